/*
 * Holds one frame received from the device, split into header, body and checksum, and turns it
 * into a typed response bean. The header must be set before the body and checksum, because
 * getBodyLength reads header bytes 2 and 3. Setting the checksum calls beanFactory, which joins
 * the three parts back into one frame and picks a bean class from the command byte at header index
 * 6. getBean then returns that bean, or null for command codes that are not mapped.
 */
package com.drametia.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.drametia.bean.AutomaticMeasureResponseBean;
import com.drametia.bean.BloodPressureReceiveBean;
import com.drametia.bean.CountDownReceiveBean;
import com.drametia.bean.ExceptionReceiveBean;
import com.drametia.bean.ManualMeasureResponseBean;
import com.drametia.bean.MeasureFailReceiveBean;
import com.drametia.bean.MeasurePressureReceiveBean;
import com.drametia.bean.PowerOffReceiveBean;
import com.drametia.bean.PowerResponseBean;
import com.drametia.bean.QueryPlanResponseBean;
import com.drametia.bean.QueryResultResponseBean;
import com.drametia.bean.QueryRunStateResponseBean;
import com.drametia.bean.QueryVersionResponseBean;
import com.drametia.bean.SleepReceiveBean;
import com.drametia.bean.StateResponseBean;
import com.drametia.bean.StopMeasureResponseBean;
import com.drametia.bean.SyncTimeResponseBean;
import com.drametia.bean.ToRemindReceiveBean;
import com.drametia.bean.base.AbstractResponseBean;

public class ReceiveProtocol {

	private byte[] head;
	private byte[] body;
	private byte checkSum;
	private AbstractResponseBean bean;

	public int getBodyLength(){
		// Bytes 2 and 3 form a little-endian length (byte 3 is the high byte), and 5 is subtracted
		// from it; for example head[2]=0x0C and head[3]=0x00 give 12 - 5 = 7.
		return 256 * (head[3] & 0xff) + (head[2] & 0xff) - 3 - 2;
	}


	/**
	 * The command byte at header index 6 is what beanFactory dispatches on.
	 */
	byte getCommondFont(){
		return head[6];
	}

	public void setHead(byte[] head) {
		this.head = head;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(byte checkSum) {
		this.checkSum = checkSum;
		// The bean is rebuilt each time the checksum is set, so head and body must already be set
		// or beanFactory throws a NullPointerException when it reads their lengths.
		bean = beanFactory();
	}

	public AbstractResponseBean getBean() {
		return bean;
	}

	private AbstractResponseBean beanFactory(){
		// Reassemble the full frame (head + body + checksum) and dispatch on the command byte
		byte[] buf = new byte[head.length + body.length + 1];
		System.arraycopy(head, 0, buf, 0, head.length);
		System.arraycopy(body, 0, buf, head.length, body.length);
		buf[buf.length - 1] = checkSum;

		// Masking with 0xff compares the command as 0-255, so codes such as 0xA1 match even though
		// the byte itself is negative.
		if ((0xff & getCommondFont())  == 0xA1 ) {
			return new StateResponseBean( buf);
		}else if ((0xff & getCommondFont())  == (byte)0x0A) {
			return new PowerResponseBean( buf);
		}else if ((0xff & getCommondFont())  == 0xA2) {
			return new SyncTimeResponseBean( buf);
		}else if ((0xff & getCommondFont()) == 0xA3) {
			// Command 0xA3 produces no bean.
			return null;
		}else if ((0xff & getCommondFont()) == 0xD0) {
			return new QueryVersionResponseBean(buf);//把buf的字节数组传入QueryVersionResponseBean()
		}else if ((0xff & getCommondFont()) == 0xC0) {
			return new ManualMeasureResponseBean( buf);
		}else if ((0xff & getCommondFont()) == 0xD3) {
			// Logs the whole frame as hex before the bean is built.
			bytesToHexString(buf);
			return new StopMeasureResponseBean(buf);
		}else if ((0xff & getCommondFont())  == (byte)0x01) {
			// Builds a hex dump of the frame, padded to two digits per byte, for the log lines
			// below.
			StringBuffer sb = new StringBuffer();
			for (byte b : buf) {
				if(b>=0 && b<16){
					sb.append("0");
				}
				sb.append(Integer.toHexString(b & 0xff)+" ");
			}

			// For command 0x01, byte 7 picks the kind of data: 7 is pressure while measuring, 8 is
			// the blood pressure result, and 9 or any other value gives null.
			if((buf[7] & 0xff) == 7){
				Log.d("测量中压力数据", sb.toString());
				return new MeasurePressureReceiveBean(buf);
			}else if((buf[7] & 0xff) == 8){
				Log.d("测量血压结果数据", sb.toString());
				return new BloodPressureReceiveBean(buf);
			}else if(buf[7] == 9){

				return null;
			}
		}else if((0xff & getCommondFont()) == (byte)0x02){
			return null ;
		}else if((0xff & getCommondFont()) == 0xD1){

			return new AutomaticMeasureResponseBean( buf);
		}else if((0xff & getCommondFont()) == 0xD4){
			return new QueryPlanResponseBean( buf);
		}else if((0xff & getCommondFont()) == 0xD5){
			bytesToHexString(buf);
			return new QueryResultResponseBean( buf);

		}else if((0xff & getCommondFont()) == 0xD8){
			return new QueryRunStateResponseBean( buf);
		}else if((0xff & getCommondFont()) == (byte)0x05){
			return new PowerOffReceiveBean( buf);
		}else if((0xff & getCommondFont()) == (byte)0x07){
			return new ExceptionReceiveBean( buf);
		}else if((0xff & getCommondFont()) == (byte)0x08){
			return new ToRemindReceiveBean( buf);
		}else if((0xff & getCommondFont()) == (byte)0x09){
			return new MeasureFailReceiveBean( buf);
		}else if((0xff & getCommondFont()) == (byte)0x0B){
			return new CountDownReceiveBean( buf);
		}else if((0xff & getCommondFont()) == (byte)0x0C){
			return new SleepReceiveBean( buf);


		}

		// Any command code not matched above yields a null bean.
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if(head!=null){
			for (byte b : head) {
				sb.append(Integer.toHexString(b & 0xff)+" ");
			}
		}
		if(body!=null){
			for (byte b : body) {
				sb.append(Integer.toHexString(b & 0xff)+" ");
			}
		}
		// A checksum of zero is left out of the output.
		if(checkSum!=0){
			sb.append(Integer.toHexString(checkSum & 0xff));
		}
		return sb.toString();
	}

	@SuppressLint("DefaultLocale")
	private void bytesToHexString(byte[] buf){
		StringBuffer sb = new StringBuffer();
		for (byte b : buf) {
			// Only bytes 0-15 need a leading zero, because negative bytes mask to 0x80-0xFF, which
			// already have two hex digits.
			if(b>=0 && b<16){
				sb.append("0");
			}
			sb.append(Integer.toHexString(b & 0xff).toUpperCase()+" ");
		}
		Log.d("buf @", sb.toString());
	}
}
