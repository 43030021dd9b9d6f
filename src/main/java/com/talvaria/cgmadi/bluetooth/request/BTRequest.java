/*
 * Base for outgoing request frames. Subclasses supply the body bytes. getSocketReqMsg wraps that
 * body in a 4-byte header and appends a one-byte check code. execute sends the request and stores
 * the next request in the chain on the given action. success and failed post results to the main
 * thread, where the stored context is cast to DisposeBTCallback.
 */
package com.talvaria.cgmadi.bluetooth.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvaria.cgmadi.bluetooth.DisposeBTCallback;
import com.talvaria.cgmadi.bluetooth.action.AbsAction;
import com.talvaria.cgmadi.bluetooth.bean.SampleInfo;
import com.talvaria.cgmadi.bluetooth.response.BTResponse;
import com.talvaria.cgmadi.bluetooth.util.BTRequestUtil;
import com.talvaria.cgmadi.util.DataFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * @ClassName: BTRequest
 * @Description: 蓝牙请求实体抽象类
 * 
 * @提交请求数据帧格式: 发送方流水号 接收方流水号 连接标识 消息长度 消息内容 检验码 <br>
 * 
 */
public abstract class BTRequest {
    protected Context context;
    /**
     * Bound to the main looper, so success and failed always deliver on the UI thread whichever
     * thread sends the request.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    public BTRequest(Context context) {
        this.context = context;
    }

    private byte tcFrameId = (byte) 0x01;

    /**
     * This is only correct after getSocketReqMsg has set it from the body; the header reads it.
     */
    private int msgBodyLength;

    /**
     * Returns the application context, not the stored one, so callers cannot reach the activity
     * through this getter.
     */
    public Context getContext() {
        return context.getApplicationContext();
    }

    /**
     * @Title: getHeadByteArray
     * @Description: 获取请求数据消息头
     * @return
     */
    private byte[] getHeadByteArray() {
        byte[] bytesPhoneFrameId = new byte[] { 1 };
        byte[] bytesTcFrameId = new byte[] { tcFrameId };
        byte[] bytesLinkId = new byte[] { 1 };
        // The cast keeps only the low 8 bits, so a 256-byte body would be encoded as 0; the bodies
        // built in this package are 1 to 9 bytes.
        byte[] bytesMsgBodyLength = new byte[] { (byte) msgBodyLength };

        // Header layout is phone frame id 1, device frame id, link id 1, body length. For a 9-byte
        // body this gives {1, 1, 1, 9}.
        byte[] result = new byte[4];
        System.arraycopy(bytesPhoneFrameId, 0, result, 0,
                bytesPhoneFrameId.length);
        System.arraycopy(bytesTcFrameId, 0, result, bytesPhoneFrameId.length,
                bytesTcFrameId.length);
        System.arraycopy(bytesLinkId, 0, result, bytesPhoneFrameId.length
                + bytesTcFrameId.length, bytesLinkId.length);
        System.arraycopy(bytesMsgBodyLength, 0, result, bytesPhoneFrameId.length
                + bytesTcFrameId.length + bytesLinkId.length,
                bytesMsgBodyLength.length);
        return result;
    }

    /**
     * @Title: getSocketReqMsg
     * @Description: 返回组装的byte数组的数据结构
     * @return
     * @throws Exception
     */
    public byte[] getSocketReqMsg() throws Exception {
        List<byte[]> frame = new ArrayList<byte[]>();
        byte[] bytesBody = getBodyByteArray();
        // This must come before getHeadByteArray, or the header carries the previous call's length
        // (0 on first use).
        msgBodyLength = bytesBody.length;
        byte[] bytesHead = getHeadByteArray();
        frame.add(bytesHead);
        frame.add(bytesBody);
        // The check code is computed over header plus body only, and is then appended as the final
        // byte.
        byte[] bytesCheck = { BTRequestUtil.getCkeckCode(DataFormatUtil
                .assemblyByteArrays(frame)) };
        frame.add(bytesCheck);
        byte[] result = DataFormatUtil.assemblyByteArrays(frame);
        // Returns null rather than throwing when the assembled frame fails validation, so callers
        // must handle a null frame.
        if (!BTRequestUtil.checkValid(result))
            result = null;
        return result;
    }

    /**
     * 获取请求数据body区字节数组
     */
    protected abstract byte[] getBodyByteArray() throws Exception;

    /**
     * 执行请求并设置下一个请求
     */
    public abstract void execute(AbsAction action, BlockingQueue<SampleInfo> queue);

    /**
     * The cast inside requires the context to implement DisposeBTCallback, which the facade's type
     * bound enforces for contexts passed through it.
     */
    public void success(final BTResponse.TcStatus tcStatus, final Object obj,
            final int requestCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    ((DisposeBTCallback) context).success(tcStatus, obj, requestCode);
                }
            }
        });
    }

    public void failed(final BTResponse.BTResultType btResultType,
            final BTResponse.TcErrorStatus tcErrorStatus) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    ((DisposeBTCallback) context).failed(btResultType,
                            tcErrorStatus);
                }
            }
        });
    }

}
