package com.drametia.bean;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The cuff's request frames as TKBloodPressure sends them: 55 AA | LEN | SEQ | CMD | DATA | sum of the body. */
public class RequestBeanTest {

	@Test
	public void measureAndStopFrames() {
		assertArrayEquals(bytes(0x55, 0xAA, 0x06, 0x00, 0x01, 0x00, 0xD2, 0x00, 0xD9), new ManualMeasureRequestBean().toBytes());
		assertArrayEquals(bytes(0x55, 0xAA, 0x06, 0x00, 0x01, 0x00, 0xD3, 0x00, 0xDA), new StopMeasureRequestBean().toBytes());
	}

	private static byte[] bytes(int... v) {
		byte[] b = new byte[v.length];
		for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
		return b;
	}
}
