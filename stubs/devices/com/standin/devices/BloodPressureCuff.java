package com.standin.devices;

import android.content.Context;

import com.drametia.utils.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Plain stand-in for the Bluetooth blood-pressure cuff "TKBPH01" (PIN 919290), which can't be had here. It
 * reads the frames the app writes, 55 AA | LEN | SEQ | CMD | DATA | CS (LEN and SEQ two bytes low byte
 * first, LEN counting LEN to DATA, CS the low byte of their sum), and answers as the cuff does:
 * D2 (measure) with C0 (accepted), then the result 01/8 with the systolic, diastolic and pulse it is set to,
 * or the failure 09 when it is set to fail, and its battery 0A; D3 (stop) with D3. switchOff() sends the
 * power-off report 05. Frames are built with the app's ByteUtil, so both sides agree on the byte order.
 */
public class BloodPressureCuff extends SppDevice {
	public static final String NAME = "TKBPH01";

	/** What the next measurement gives, mmHg and beats per minute. */
	public int systolic = 120, diastolic = 80, pulse = 72;
	/** Battery charge, percent. */
	public int battery = 80;
	/** Not 0: the next measurement fails with this failure code (255: the cuff is not on an arm). */
	public int failure;
	private boolean on = true;
	private short seq;

	public BloodPressureCuff(Context app, String mac) {
		super(app, mac, NAME, "919290");
	}

	/** The cuff is switched off: it reports it and answers nothing more. */
	public void switchOff() throws IOException {
		send(frame(0x05, 0x06));
		on = false;
	}

	@Override
	int received(byte[] b) throws IOException {
		int used = 0;
		while (b.length - used >= 4) {
			if ((b[used] & 0xff) != 0x55 || (b[used + 1] & 0xff) != 0xAA) {
				used++;
				continue;
			}
			int end = used + 2 + ByteUtil.getInt(new byte[] { b[used + 2], b[used + 3], 0, 0 }) + 1;
			if (end > b.length) {
				break;
			}
			if (on && b[end - 1] == sum(b, used + 2, end - 1)) {
				seq = (short) ByteUtil.getInt(new byte[] { b[used + 4], b[used + 5], 0, 0 });
				answer(b[used + 6] & 0xff);
			}
			used = end;
		}
		return used;
	}

	private void answer(int cmd) throws IOException {
		if (cmd == 0xD2) {
			send(frame(0xC0, 1));
			if (failure != 0) {
				send(frame(0x09, failure));
			} else {
				ByteArrayOutputStream r = new ByteArrayOutputStream();
				write(r, new byte[] { 8, 1, 1 });
				write(r, ByteUtil.getBytes((int) (System.currentTimeMillis() / 1000)));
				int average = diastolic + (systolic - diastolic) / 3;
				for (int v : new int[] { systolic, diastolic, average, pulse }) {
					write(r, ByteUtil.getBytes((short) v));
				}
				send(frame(0x01, r.toByteArray()));
			}
			ByteArrayOutputStream power = new ByteArrayOutputStream();
			write(power, ByteUtil.getBytes((short) 1000));
			write(power, ByteUtil.getBytes((short) (battery * 10)));
			send(frame(0x0A, power.toByteArray()));
		} else if (cmd == 0xD3) {
			send(frame(0xD3, 1));
		}
	}

	private byte[] frame(int cmd, int... data) {
		byte[] b = new byte[data.length];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) data[i];
		}
		return frame(cmd, b);
	}

	private byte[] frame(int cmd, byte[] data) {
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		write(f, ByteUtil.getBytes((char) 0x55));
		write(f, ByteUtil.getBytes((char) 0xAA));
		write(f, ByteUtil.getBytes((short) (5 + data.length)));
		write(f, ByteUtil.getBytes(seq));
		f.write(cmd);
		write(f, data);
		byte[] b = f.toByteArray();
		f.write(sum(b, 2, b.length));
		return f.toByteArray();
	}

	private static byte sum(byte[] b, int from, int to) {
		int s = 0;
		for (int i = from; i < to; i++) {
			s += b[i] & 0xff;
		}
		return (byte) s;
	}

	private static void write(ByteArrayOutputStream out, byte[] b) {
		out.write(b, 0, b.length);
	}
}
