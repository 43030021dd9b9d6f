/*
 * Sets the user on the device. The body is a command byte, patient id 1 as 4 bytes, and the bytes
 * from date2IntByteArray. On a Normal reply, execute chains to GetTcUserRequest. Any other status
 * chains to EndMonitorRequest, and an exception clears the chain.
 */
package com.talvaria.cgmadi.bluetooth.request;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BlueToothConnection;
import com.talvaria.cgmadi.bluetooth.BluetoothCommandId;
import com.talvaria.cgmadi.bluetooth.action.AbsAction;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;

import java.util.concurrent.BlockingQueue;

/**
 * @ClassName: SetTcUserRequest
 * @Description: 设置患者ID和时间
 * 
 */
public class SetTcUserRequest extends BTRequest {

    public SetTcUserRequest(Context context) {
        super(context);
    }

    @Override
    protected byte[] getBodyByteArray() throws Exception {
        byte[] result = new byte[9];
        result[0] = BluetoothCommandId.BTReqMsgType.SetTcUserInfo.getBTReqMsgCmd();
        byte[] patientId = BTRequestUtil.int2Byte(1, 4);
        byte[] date = BTRequestUtil.date2IntByteArray();
        System.arraycopy(patientId, 0, result, 1, patientId.length);
        // Only 4 bytes remain after the command and patient id, so a date array longer than 4
        // makes arraycopy throw; a shorter one leaves the trailing bytes as 0.
        System.arraycopy(date, 0, result, 1 + patientId.length, date.length);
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
            }
        } catch (Exception e) {
            action.setRequest(null);
        }
    }
}
