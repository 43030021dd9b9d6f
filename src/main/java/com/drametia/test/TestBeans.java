/*
 * Builds a state request from set(...) with header chars 0x55, 0xAA, then prints its one-byte
 * checksum and its debug text; nothing is asserted, so the test only shows output.
 */
package com.drametia.test;

import com.drametia.bean.StateRequestBean;
import com.drametia.event.IListener;

import org.junit.Before;
import org.junit.Test;

public class TestBeans {
	private StateRequestBean  bluetouchStatusRequestBean;
	IListener iListener;
	@Before
	public void init() {
		bluetouchStatusRequestBean = new StateRequestBean();
	}

	 @Test
	public void testBluetouchStatusRequestBean() {
		bluetouchStatusRequestBean.set(new char[]{0x55,0xAA}, (short) 6, (short) 0, (byte) 0);

		byte[] bytes = bluetouchStatusRequestBean.toBytes();
		
		byte []checkSum = bluetouchStatusRequestBean.checkSum(bytes, 1);
		System.out.println(checkSum[0]);

		System.out.println(bluetouchStatusRequestBean.debug());

	}
	
}
