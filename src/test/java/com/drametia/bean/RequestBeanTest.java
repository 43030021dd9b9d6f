package com.drametia.bean;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

/** The cuff's request frames as TKBloodPressure sends them: 55 AA | LEN | SEQ | CMD | DATA | sum of the body. */
@RunWith(RobolectricTestRunner.class) // the plan bean logs through android.util.Log
public class RequestBeanTest {

	@Test
	public void measureAndStopFrames() {
		assertArrayEquals(bytes(0x55, 0xAA, 0x06, 0x00, 0x01, 0x00, 0xD2, 0x00, 0xD9), new ManualMeasureRequestBean().toBytes());
		assertArrayEquals(bytes(0x55, 0xAA, 0x06, 0x00, 0x01, 0x00, 0xD3, 0x00, 0xDA), new StopMeasureRequestBean().toBytes());
	}

	@Test
	public void planAndSyncTimeFramesCarryAllFourTimeBytes() {
		Date now = new Date();
		int s = (int) (now.getTime() / 1000);
		byte[] time = bytes(s, s >> 8, s >> 16, s >> 24); // low byte first
		byte[] plan = new AutomaticMeasureRequestBean(now, 30, new short[] { 0, 30, 60 }).toBytes();
		assertArrayEquals(time, Arrays.copyOfRange(plan, 11, 15)); // 55 AA | LEN SEQ CMD COUNT INTERVAL | TIME
		byte[] sync = new SyncTimeRequestBean(now).toBytes();
		assertArrayEquals(time, Arrays.copyOfRange(sync, 7, 11)); // 55 AA | LEN SEQ CMD | TIME
	}

	private static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
		return b;
	}
}
