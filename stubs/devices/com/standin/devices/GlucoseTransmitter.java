package com.standin.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.Context;

import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.DoubleUnaryOperator;

/**
 * Plain stand-in for the glucose-monitor transmitter (a "TC…" device with a MAC in 70:F1:A1:9C:1A:58 to
 * 70:F1:A1:AB:5C:98, PIN 9527), which can't be had here. It answers the app's frames
 * 01 01 01 | L | body | check (check = the app's BTRequestUtil check code, multibyte values high byte
 * first) with 02 01 01 | N | cmd+1, status, state, data | check: the parameters (35), the user (37),
 * set user (39), data batches from the id asked for (3F; at most 35 samples, as the length N is one
 * byte) and an empty batch past the last sample, end monitor (3D) and disconnect (48), after which it
 * opens its port for the next link.
 * <p>
 * Its sensor has recorded a number of samples, one every 11.25 s, the last one when it was set; sample i
 * carries the current of the glucose curve it is set to (15 nA per mmol/L), plus the polarisation
 * current of a fresh sensor that fades in its first hour, at 34 °C. The state it reports: polarisation
 * pending before the first sample, polarising for the first 960, then measuring. It reports the error
 * flags it is set to (1 low battery, 2 sensor fault, 4 memory full, 8 high current) in every answer.
 */
public class GlucoseTransmitter extends SppDevice {
	static final long INTERVAL = 180000 / 16;
	static final double SENSITIVITY = 15;
	/** The most samples one answer holds: its length is one byte. */
	static final int BATCH = (255 - 8) / 7;
	/** 1970-01-01 00:00 local time, the transmitter's time origin. */
	static final long EPOCH = BTRequestUtil.intBytes2Date(new byte[4]).getTimeInMillis();

	/** Glucose, mmol/L, at a number of hours after the sensor was inserted. */
	public DoubleUnaryOperator glucose = h -> 6.0;
	public int error;
	private final String name;
	private int samples;
	private long last;

	public GlucoseTransmitter(Context app, String name, String mac, int samples) {
		super(app, mac, name, "9527");
		this.name = name;
		newSensor(samples);
	}

	/** A sensor that has recorded this many samples, the last one now. */
	public void newSensor(int samples) {
		this.samples = samples;
		last = System.currentTimeMillis();
	}

	/** The time of sample id (1..samples). */
	public long time(int id) {
		return last - (samples - id) * INTERVAL;
	}

	/** What Android does while the app searches for devices: the transmitter in range is found. */
	public void inRange() {
		if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
			broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_NAME, name));
		}
	}

	@Override
	int received(byte[] b) throws IOException {
		int used = 0;
		while (b.length - used >= 4 && b.length - used >= 5 + (b[used + 3] & 0xff)) {
			byte[] frame = new byte[5 + (b[used + 3] & 0xff)];
			System.arraycopy(b, used, frame, 0, frame.length);
			used += frame.length;
			if (BTRequestUtil.checkValid(frame)) {
				answer(frame);
			}
		}
		return used;
	}

	private void answer(byte[] f) throws IOException {
		int cmd = f[4] & 0xff;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (cmd == 0x35) {
			write(data, (name + "        ").substring(0, 8).getBytes("UTF-8"));
			data.write(1);
			write(data, BTRequestUtil.int2Byte(1, 4));
		} else if (cmd == 0x37) {
			data.write(1);
			write(data, seconds(time(0)));
			write(data, BTRequestUtil.int2Byte(samples, 4));
			write(data, BTRequestUtil.int2Byte(samples, 4));
		} else if (cmd == 0x3F) {
			byte[] asked = new byte[4];
			System.arraycopy(f, 9, asked, 0, 4);
			int from = BTRequestUtil.bytesToUint(asked);
			int count = Math.max(0, Math.min(BATCH, samples - from + 1));
			write(data, BTRequestUtil.int2Byte(from, 4));
			data.write(count);
			for (int id = from; id < from + count; id++) {
				double current = SENSITIVITY * glucose.applyAsDouble(id * INTERVAL / 3600000.0)
						+ 3000 * Math.exp(-id * INTERVAL / 900000.0);
				int raw = (int) Math.max(0, Math.round(4096 - current * 1.8 / 0.30525030525030525));
				write(data, seconds(time(id)));
				write(data, new byte[] { 34, (byte) raw, (byte) (raw >> 8 & 0x0F) });
			}
		}
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		write(r, new byte[] { 2, 1, 1, (byte) (3 + data.size()), (byte) (cmd + 1), (byte) (error << 3),
				(byte) (samples == 0 ? 1 : samples < 960 ? 2 : 3) });
		write(r, data.toByteArray());
		r.write(BTRequestUtil.getCkeckCode(r.toByteArray()));
		send(r.toByteArray());
		if (cmd == 0x48) {
			listen();
		}
	}

	private static byte[] seconds(long time) {
		return BTRequestUtil.int2Byte((int) ((time - EPOCH) / 1000), 4);
	}

	private static void write(ByteArrayOutputStream out, byte[] b) {
		out.write(b, 0, b.length);
	}
}
