/*
 * Glucose-transmitter frames are checked in both directions through BTRequestUtil. The app's
 * request beans must give frames with a valid XOR check and the current time. Parsed replies must
 * count as valid only while their check byte matches. Replies are built by frame(), which appends
 * the check code, and parse() hands each one to the response class for its command byte.
 */
package com.talvaria.cgmadi.bluetooth.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dornenex.AppHarness;
import com.talvaria.cgmadi.bluetooth.BTResponseFactory;
import com.talvaria.cgmadi.bluetooth.BluetoothCommandId.BTRespMsgType;
import com.talvaria.cgmadi.bluetooth.request.GetTcParamRequest;
import com.talvaria.cgmadi.bluetooth.request.SetTcUserRequest;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.bluetooth.response.GetTcUserResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The glucose transmitter's frames: phone id, box id, link id, length, message, XOR check. */
public class BTRequestUtilTest extends AppHarness {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void requestFramesCarryLengthXorAndTheTimeNow() throws Exception {
		// The phone, box and link ids are all 1, the length is 1 and the message is 0x35. The
		// check is the XOR of these bytes: the four ones cancel out, which leaves 0x35.
		assertArrayEquals(new byte[] { 1, 1, 1, 1, 0x35, 0x35 }, new GetTcParamRequest(ctx).getSocketReqMsg());

		byte[] frame = new SetTcUserRequest(ctx).getSocketReqMsg();
		assertTrue(BTRequestUtil.checkValid(frame));
		// Bytes 9 to 12 hold the time the request was built, in seconds; a two-second tolerance
		// allows for the test run.
		long sent = BTRequestUtil.intBytes2Date(Arrays.copyOfRange(frame, 9, 13)).getTimeInMillis();
		assertEquals(System.currentTimeMillis(), sent, 2000);
		// Flipping one bit changes the XOR, so the same frame must now fail the check.
		frame[6] ^= 0x10;
		assertFalse(BTRequestUtil.checkValid(frame));
	}

	@Test
	public void userReplyGivesTheBoxTimeAndIdsOnlyWhenIntact() {
		byte[] time = BTRequestUtil.date2IntByteArray();
		// Reply to 0x37: the length 16 counts the bytes from the command to the last data byte.
		// Status 0 and state 3 follow; after one more byte come the box time, then measure data id
		// 0x102 and transfer data id 5, each four bytes with the high byte first.
		List<Byte> reply = frame(2, 1, 1, 16, 0x38, 0, 3, 1, time[0], time[1], time[2], time[3], 0, 0, 1, 2, 0, 0, 0, 5);
		GetTcUserResponse r = (GetTcUserResponse) parse(reply);
		assertTrue(r.isValid());
		assertEquals(BTResponse.TcStatus.Measuring, r.getTcStatus());
		assertEquals(System.currentTimeMillis(), r.getTime().getTimeInMillis(), 2000);
		assertEquals(0x102, r.getMeasureDataId());
		assertEquals(5, r.getTransferDataId());

		// Byte 13 lies inside the measure data id and changes without a new check code, so the
		// response must report itself invalid.
		reply.set(13, (byte) 9);
		assertFalse(parse(reply).isValid());
	}

	private BTResponse parse(List<Byte> reply) {
		// Byte 4 carries the command, which picks the response class before the whole list is
		// parsed.
		BTResponse r = BTResponseFactory.createResponse(ctx, BTRespMsgType.getServerRespMsgType(reply.get(4)));
		r.parseByte(reply);
		return r;
	}

	private static List<Byte> frame(int... bytes) {
		byte[] b = new byte[bytes.length];
		List<Byte> out = new ArrayList<Byte>();
		for (int i = 0; i < bytes.length; i++) {
			b[i] = (byte) bytes[i];
			out.add(b[i]);
		}
		// The check code is computed over every byte before it and appended last, as the
		// transmitter sends it.
		out.add(BTRequestUtil.getCkeckCode(b));
		return out;
	}
}
