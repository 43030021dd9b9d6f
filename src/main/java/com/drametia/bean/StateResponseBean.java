/*
 * Classifies the replying device from byte 7 of content as a blood pressure device, an ECG device
 * or unknown, once in the constructor and again whenever setDeviceType is called.
 */
package com.drametia.bean;

import com.drametia.bean.base.AbstractResponseBean;

/**
 * 解析从血压机返回的状态，第7字节为设备类型
 */
public class StateResponseBean extends AbstractResponseBean {
    private static final long serialVersionUID = -1343843162000398553L;
    /**
     * 血压计
     */
    public static final int BLOODPRESSURE = 6;
    /**
     * 心电图
     */
    public static final int ECG = 7;

    public static final int UNKONW = -1;

    private int deviceType;

    public StateResponseBean(byte[] contect) {
        // content has to be assigned before setDeviceType, which reads index 7 and so needs at
        // least 8 bytes.
        this.content = contect;
        setDeviceType();
    }

    /**
     * 得到设备类型
     *
     * @return 设备类型
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * 设置设备类型
     */
    public void setDeviceType() {
        // The byte is masked to 0-255 before comparing: 6 gives BLOODPRESSURE, 7 gives ECG, and
        // any other value, for example 0x80 read as 128, gives UNKONW (-1). The constants equal
        // the raw byte values.
        if ((content[7] & 0xFF) == 6) {
            deviceType = BLOODPRESSURE;
        } else if ((content[7] & 0xFF) == 7) {
            deviceType = ECG;
        } else {
            deviceType = UNKONW;
        }
    }

    @Override
    public String toString() {
        return "StatusResponseBean [deviceType=" + deviceType + "]";
    }
}
