/*
 * Builds a 5-byte body, the command byte plus id 1 encoded in the remaining 4 bytes. execute is
 * empty: it sends nothing and leaves the action's next request as it was.
 */
package com.talvaria.cgmadi.bluetooth.request;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BluetoothCommandId;
import com.talvaria.cgmadi.bluetooth.action.AbsAction;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;

import java.util.concurrent.BlockingQueue;

/**
 * 读取下位机用户信息
 * 
 * @ClassName: GetTcUserRequest
 * @Description: 读取下位机用户信息
 * 
 */
public class GetTcUserRequest extends BTRequest {

    public GetTcUserRequest(Context context) {
        super(context);
    }

    @Override
    protected byte[] getBodyByteArray() throws Exception {
        byte[] result = new byte[5];
        result[0] = BluetoothCommandId.BTReqMsgType.GetTcUserInfo.getBTReqMsgCmd();
        // The id width is derived from the buffer, 5 minus 1 gives 4, so resizing the body also
        // resizes the id.
        byte[] id = BTRequestUtil.int2Byte(1, result.length - 1);
        System.arraycopy(id, 0, result, 1, id.length);
        return result;
    }

    @Override
    public void execute(AbsAction action, BlockingQueue<SampleInfo> queue) {
    }
}
