/*
 * Sends the end-monitoring command with patient id 1. The body is the command byte followed by
 * that id as 4 bytes. Whatever the device answers, execute clears the action's next request, so
 * this step always ends a chain. Both the success path and the exception path set null.
 */
package com.talvaria.cgmadi.bluetooth.request;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.BluetoothCommandId;
import com.talvaria.cgmadi.bluetooth.action.AbsAction;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;

import java.util.concurrent.BlockingQueue;

/**
 * 下位机结束监控
 * 
 * @ClassName: EndMonitorRequest
 * @Description: 关闭监控请求
 * 
 */
public class EndMonitorRequest extends BTRequest {

    public EndMonitorRequest(Context context) {
        super(context);
    }

    @Override
    protected byte[] getBodyByteArray() throws Exception {
        byte[] result = new byte[5];
        result[0] = BluetoothCommandId.BTReqMsgType.EndMonitor.getBTReqMsgCmd();
        
        byte[] patientId = BTRequestUtil.int2Byte(1, 4);
        System.arraycopy(patientId, 0, result, 1, patientId.length);
        return result;
    }

    @Override
    public void execute(AbsAction action, BlockingQueue<SampleInfo> queue) {
        try {
            // The response is deliberately not inspected; the outcome is the same whether the
            // device accepts the command or not.
            BlueToothConnection.getInstance().request(this);
            action.setRequest(null);
        } catch (Exception e) {
            action.setRequest(null);
        }
    }

}
