/*
 * Sends a one-byte disconnect command. On a Normal reply it queues GetTcUserRequest as the next
 * step and then closes the shared connection. On any other status it queues EndMonitorRequest
 * instead, and on an exception it clears the chain.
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
 * 下位机断开连接
 * 
 * @ClassName: DisconnectLinkRequest
 * @Description: 断开连接请求
 * 
 */
public class DisconnectLinkRequest extends BTRequest {

    public DisconnectLinkRequest(Context context) {
        super(context);
    }

    @Override
    protected byte[] getBodyByteArray() throws Exception {
        byte[] result = new byte[1];
        result[0] = BluetoothCommandId.BTReqMsgType.DisconnectLink.getBTReqMsgCmd();
        return result;
    }

    @Override
    public void execute(AbsAction action, BlockingQueue<SampleInfo> queue) {
        try {
            BTResponse response = BlueToothConnection.getInstance().request(this);
            if (BTResponse.TcErrorStatus.Normal != response.getTcErrorStatus()) {
                action.setRequest(new EndMonitorRequest(context));
            } else {
                action.setRequest(new GetTcUserRequest(context));
                // The next request is set before the close, so the chain still advances even if
                // closing throws, although the exception then replaces it with null.
                BlueToothConnection.getInstance().close();
            }
        } catch (Exception e) {
            action.setRequest(null);
        }
    }
}
