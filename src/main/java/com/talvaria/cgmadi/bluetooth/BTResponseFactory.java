/*
 * Maps a response command type to a new response object bound to the given Context;
 * BlueToothConnection.request calls it with the type read from a frame's command byte, then has
 * the object parse that frame.
 */
package com.talvaria.cgmadi.bluetooth;

import android.content.Context;

import com.talvaria.cgmadi.bluetooth.BluetoothCommandId.BTRespMsgType;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.bluetooth.response.DataTransferResponse;
import com.talvaria.cgmadi.bluetooth.response.DisconnectLinkResponse;
import com.talvaria.cgmadi.bluetooth.response.EndMonitorResponse;
import com.talvaria.cgmadi.bluetooth.response.GetTcParamResponse;
import com.talvaria.cgmadi.bluetooth.response.GetTcUserResponse;
import com.talvaria.cgmadi.bluetooth.response.SetTcUserResponse;

/**
 * 根据响应命令类型创建对应的蓝牙响应对象
 *
 */
public class BTResponseFactory {
    public static BTResponse createResponse(Context c, BTRespMsgType respType) {
        BTResponse response = null;
        // Switching on a null respType, which getServerRespMsgType returns for an unknown byte,
        // throws NullPointerException before any case runs.
        switch (respType) {
            case GetTcParamsAnswer:
                response = new GetTcParamResponse(c);
                break;
            case GetTcUserInfoAnswer:
                response = new GetTcUserResponse(c);
                break;
            case SetTcUserInfoAnswer:
                response = new SetTcUserResponse(c);
                break;
            case EndMonitorAnswer:
                response = new EndMonitorResponse(c);
                break;
            case DataTransferAnswer:
                response = new DataTransferResponse(c);
                break;
            case DisconnectLinkAnswer:
                response = new DisconnectLinkResponse(c);
                break;

            // ClearTcUserInfoAnswer and PhoneShutdownAnswer land here, so the method returns null
            // for them.
            default:
                break;
        }
        return response;
    }
}
