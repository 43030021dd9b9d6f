/*
 * Asks the device for its parameters with a one-byte command. On a Normal reply, execute chains to
 * SetTcUserRequest, so the usual sequence is GetTcParam, then SetTcUser, then GetTcUser. Any other
 * status chains to EndMonitorRequest, and an exception clears the chain.
 */
package com.talvaria.cgmadi.bluetooth.request;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.BluetoothCommandId;
import com.talvaria.cgmadi.bluetooth.action.AbsAction;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;

import java.util.concurrent.BlockingQueue;

/**
 * 获取下位机参数
 * 
 * @ClassName: GetTcParamRequest
 * @Description: 获取下位机参数
 * 
 */
public class GetTcParamRequest extends BTRequest {

    public GetTcParamRequest(Context context) {
        super(context);
    }

    @Override
    protected byte[] getBodyByteArray() throws Exception {
        byte[] result = new byte[1];
        result[0] = BluetoothCommandId.BTReqMsgType.GetTcParams.getBTReqMsgCmd();
        return result;
    }

    @Override
    public void execute(AbsAction action, BlockingQueue<SampleInfo> queue) {
        try {
            BTResponse response = BlueToothConnection.getInstance().request(this);
            if (BTResponse.TcErrorStatus.Normal != response.getTcErrorStatus()) {
                action.setRequest(new EndMonitorRequest(context));
            } else {
                action.setRequest(new SetTcUserRequest(context));
            }
        } catch (Exception e) {
            action.setRequest(null);
        }
    }
}
