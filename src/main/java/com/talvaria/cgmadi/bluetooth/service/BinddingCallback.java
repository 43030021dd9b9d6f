/*
 * Receives each binding step's result in order: box parameters, then the current user, then the
 * set-user step. A step that is not Normal goes to the inherited failed method.
 */
package com.talvaria.cgmadi.bluetooth.service;

import com.talvaria.cgmadi.bluetooth.bean.TcParamBean;
import com.talvaria.cgmadi.bluetooth.bean.TcUserBean;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;

public interface BinddingCallback extends  FailedCallback{
	
	public void successGetTcParam(BTResponse.TcStatus tcStatus ,TcParamBean tcParamBean);
	
	public void successGetTcUser(BTResponse.TcStatus tcStatus ,TcUserBean tcUserBean);
	
	public void successSetTcUser(BTResponse.TcStatus tcStatus);

}
