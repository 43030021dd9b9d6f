package com.talvaria.cgmadi.bluetooth;

import com.talvaria.cgmadi.bluetooth.response.BTResponse;

/**
 * 处理蓝牙服务回调，回调结果。
 * 
 */
public interface DisposeBTCallback {
	/**
	 * 请求成功,返回指定的结果。
	 * 
	 * @param tcStatus
	 *            探头状态。
	 * @param result
	 *            返回的结果。
	 * @param requestCode
	 *            附带的整数结果（发起请求时的请求码）。
	 */
	void success(BTResponse.TcStatus tcStatus, Object result, int requestCode);

	/**
	 * 请求失败,返回指定的结果。
	 * 
	 * @param resultStatus
	 *            请求结果类型。
	 * @param errorStatus
	 *            请求失败后的错误状态。
	 */
	void failed(BTResponse.BTResultType resultStatus, BTResponse.TcErrorStatus errorStatus);

}
