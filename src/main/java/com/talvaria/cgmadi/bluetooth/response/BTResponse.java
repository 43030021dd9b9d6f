/*
 * Parses a reply frame from the data box. parseByte checks the whole frame, reads a four-byte head
 * and passes the rest to parseBody. Subclasses extend parseBody after calling the base version,
 * which decodes the result type, the error flags and the box state. A body is parsed only when the
 * frame check passes and the head's first byte is 2. On a rejected frame every decoded field stays
 * null and isValid is false. Subclasses can store a parsed bean with setResultBean, and callers
 * read it through getResultBean.
 */
package com.talvaria.cgmadi.bluetooth.response;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;
import com.talvaria.cgmadi.util.DataFormatUtil;

import java.util.List;

public abstract class BTResponse {

	// 操作结果类型
	private BTResultType btResultType;
	// TCC状态
	private TcStatus tcStatus;
	// TCC错误状态
	private TcErrorStatus tcErrorStatus;
	// 是否有效
	private boolean isValid;
	// 手机端帧号
	private byte phoneFrameId;
	private byte tcFrameId  ;
	// 返回的对象
	private Object objBean;
	protected Context  context;

	public BTResponse(Context context) {
		this.context = context;
	}
	
	
	
	// =============================get method================================

	public BTResultType getBtResultType() {
		return btResultType;
	}

	public TcStatus getTcStatus() {
		return tcStatus;
	}

	public TcErrorStatus getTcErrorStatus() {
		return tcErrorStatus;
	}

	public boolean isValid() {
		return isValid;
	}
	
	public byte getPhoneFrameId() {
		return phoneFrameId;
	}
	
	public byte getTcFrameId() {
		return tcFrameId;
	}
	
	
	
	// =============================parse response================================

	public void parseByte(List<Byte> bytes) {
		// The head is bytes 0 to 3 and the body is everything from index 4 on, so a frame shorter
		// than four bytes makes subList throw.
		if (BTRequestUtil.checkValid(DataFormatUtil.getByteArrayFromByteList(bytes))) {
			isValid = true;
			this.parseHead(DataFormatUtil.getByteArrayFromByteList(
					bytes.subList(0, 4)));
			// parseHead overwrites the flag set just above, so a head whose first byte is not 2
			// stops body parsing.
			if (isValid) {
				this.parseBody(DataFormatUtil.getByteArrayFromByteList(bytes
						.subList(4, bytes.size())));
			}
		} else {
			isValid = false;
		}
	}

	private void parseHead(byte[] bytesHead) {
		phoneFrameId = bytesHead[0];
		tcFrameId = bytesHead[1];
		// 返回帧的手机端帧号应为 2
		if (2 ==phoneFrameId) {
			isValid = true;
		} else {
			isValid = false;
		}
	}

	protected void parseBody(byte[] bytesBody) {
		// Byte 1 carries both codes: the low three bits give the result type and the upper five
		// bits give the error flags. For example, 0x0A gives ErrorUserId and LowBattery, while
		// 0x00 gives Normal for both.
		btResultType=BTResultType.getBTResultType(bytesBody[1]);
		tcErrorStatus=TcErrorStatus.getTcErrorStatus(bytesBody[1]);
		// Only the low nibble of byte 2 counts, and values 5 to 15 match no state, so they give
		// null.
		tcStatus=TcStatus.getTcStatus(bytesBody[2]);
	}
	
	

	/**
	 * 对应后台的蓝牙操作结果定义。
	 */
	public static enum BTResultType {
		Normal(0),// 正常。
		SnNotMatching(1),// 用户卡与蓝牙节点卡序列号不匹配。
		ErrorUserId(2),// 手机以错误的用户 Id 来读取数据。
		IllegalCommand(3),// 非常规定时无法执行的命令。
		IllegalParam(4),// 非法参数（例如命令包内指定数据 id 错误）。
		NoUserId(5);// 处于保留状态。

		BTResultType(int result) {
			this.result = result;
		}

		private int result;

		public static BTResultType getBTResultType(byte b) {
			// Masked values 6 and 7 match no constant, so this returns null for them.
			int result=b&0x07;
			for (BTResultType t : BTResultType.values()) {
				if (t.result == result) {
					return t;
				}
			}
			return null;
		}

	}

	/**
	 * 数据盒子错误状态。
	 */
	public static enum TcErrorStatus {
		Normal(0x0),// 正常。
		LowBattery(0x01),// 低电压。
		AbnormalSensor(0x02),// 传感器异常。
		MemoryFull(0x04),// 存储空间不足。
		NoState(0x08),// 无状态。
		SystemError(0x10);// 系统内部错误

		TcErrorStatus(int state) {
			this.state = state;
		}

		private int state;

		public static TcErrorStatus getTcErrorStatus(byte b) {
			// A mix of flags such as 0x03 matches no single constant, so it gives null.
			int state = (b & 0xFF) >> 3;
			for (TcErrorStatus t : TcErrorStatus.values()) {
				if (t.state == state) {
					return t;
				}
			}
			return null;
		}
	}

	/**
	 * tc状态。
	 */
	public static enum TcStatus {
		Idle(0x00), // 空闲状态。
		PolarizePreparing(0x01), // 极化准备中。
		Polarizing(0x02), // 极化过程中。
		Measuring(0x03), // 测量过程中。
		MeasureFinished(0x04);// 测量结束，等待发送。

		TcStatus(int state) {
			this.state = state;
		}

		private int state;

		public static TcStatus getTcStatus(byte b) {
			int state = b & 0x0F;
			for (TcStatus t : TcStatus.values()) {
				if (t.state == state) {
					return t;
				}
			}
			return null;
		}
	}
	public   Object getResultBean(){
		return objBean;
	}

	
	public void setResultBean(Object objBean){
		 this.objBean=objBean;
	}

	

}
