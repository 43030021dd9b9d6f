/*
 * Requests stored samples for one data id and feeds them into the shared queue. It keeps resending
 * the same request while the device answers Normal with a non-zero data count, putting every
 * returned sample on the queue. After the loop, an abnormal status chains to EndMonitorRequest, a
 * normal empty batch chains to DisconnectLinkRequest, and any exception clears the chain.
 */
package com.talvaria.cgmadi.bluetooth.request;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.BluetoothCommandId;
import com.talvaria.cgmadi.bluetooth.action.AbsAction;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.bluetooth.response.DataTransferResponse;
import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;

import java.util.List;
import java.util.concurrent.BlockingQueue;

public class DataTransferRequest extends BTRequest {

    public DataTransferRequest(Context context, int dataId) {
        super(context);
        this.dataId = dataId;
    }

    /**
     * The = 0 initializer runs before the constructor body, so the dataId passed to the
     * constructor is the value kept.
     */
    private int dataId = 0;

    @Override
    protected byte[] getBodyByteArray() throws Exception {
        // Body layout is the command byte, patient id 1 as 4 bytes, then dataId as 4 bytes: 9
        // bytes in all.
        byte[] result = new byte[9];
        result[0] = BluetoothCommandId.BTReqMsgType.DataTransfer.getBTReqMsgCmd();
        byte[] patientId = BTRequestUtil.int2Byte(1, 4);
        byte[] bytesdataId = BTRequestUtil.int2Byte(dataId, 4);
        System.arraycopy(patientId, 0, result, 1, patientId.length);
        System.arraycopy(bytesdataId, 0, result,
                1 + patientId.length, bytesdataId.length);
        return result;
    }

    @Override
    public void execute(AbsAction action, BlockingQueue<SampleInfo> infoQueue) {
        try {
            BTResponse response;
            while (true) {
                response = BlueToothConnection.getInstance().request(this);
                if (BTResponse.TcErrorStatus.Normal == response.getTcErrorStatus()
                        && ((DataTransferResponse) response).getDataCount() != 0) {
                    List<SampleInfo> sampleInfoList = ((DataTransferResponse) response)
                            .getDataValues();
                    for (SampleInfo sampleInfo : sampleInfoList) {
                        // put blocks while the queue is full, so a slow consumer stalls the
                        // transfer loop instead of dropping samples.
                        infoQueue.put(sampleInfo);
                    }
                } else {
                    // This is reached either on a non-Normal status or on a Normal reply with zero
                    // samples; the check below tells the two apart.
                    break;
                }
            }
            if (BTResponse.TcErrorStatus.Normal != response.getTcErrorStatus()) {
                action.setRequest(new EndMonitorRequest(context));
            } else {
                action.setRequest(new DisconnectLinkRequest(context));
            }
        } catch (Exception e) {
            // This also catches an InterruptedException from put and a ClassCastException if a
            // Normal reply is not a DataTransferResponse.
            action.setRequest(null);
        }
    }

}
