/*
 * Hand-built blood-pressure cuff frames are fed through ReceiveProtocol the way its reader does:
 * head first, then the body it sizes, then the check byte. Each test checks which bean comes out.
 */
package com.drametia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drametia.bean.BloodPressureBean;
import com.drametia.bean.BloodPressureReceiveBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cuff's frames (55 AA | LEN | SEQ | CMD | DATA | CS) as BtInputThread hands them to ReceiveProtocol. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveProtocolTest {

	/**
	 * Splits the frame: the first seven bytes (55 AA, LEN, SEQ, CMD) go in as the head, the body
	 * is copied from byte 7 for the length the head reports, and the last byte is passed as the
	 * checksum.
	 */
	private static ReceiveProtocol receive(int... frame) {
		byte[] b = new byte[frame.length];
		for (int i = 0; i < frame.length; i++) b[i] = (byte) frame[i];
		ReceiveProtocol protocol = new ReceiveProtocol();
		byte[] head = new byte[7];
		System.arraycopy(b, 0, head, 0, 7);
		protocol.setHead(head);
		byte[] body = new byte[protocol.getBodyLength()];
		System.arraycopy(b, 7, body, 0, body.length);
		protocol.setBody(body);
		protocol.setCheckSum(b[b.length - 1]);
		return protocol;
	}

	@Test
	public void resultFrameGivesTheMeasuredValues() {
		// CMD 0x01, type 8, one record: num 1, time 0, systolic 0x0086=134, diastolic 0x0052=82, avg 99, pulse 0x48=72
		ReceiveProtocol p = receive(0x55, 0xAA, 0x14, 0x00, 0x01, 0x00, 0x01, 0x08, 0x01,
				0x01, 0, 0, 0, 0, 0x86, 0x00, 0x52, 0x00, 0x63, 0x00, 0x48, 0x00, 0x00);
		// Command 0x01 must yield a BloodPressureReceiveBean whose first record holds the
		// two-byte, low-byte-first fields decoded above.
		assertTrue(p.getBean() instanceof BloodPressureReceiveBean);
		BloodPressureBean r = ((BloodPressureReceiveBean) p.getBean()).getBloodPressureBeans().get(0);
		assertEquals(134, r.getSystolic());
		assertEquals(82, r.getDiastolic());
		assertEquals(72, r.getPulseRate());
	}

	@Test
	public void unknownCommandGivesNoBean() {
		// Command 0x02, with a one-byte body, has no bean, so getBean() returns null.
		assertNull(receive(0x55, 0xAA, 0x06, 0x00, 0x01, 0x00, 0x02, 0x00, 0x09).getBean());
	}
}
