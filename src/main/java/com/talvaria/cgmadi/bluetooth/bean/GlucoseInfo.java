/*
 * Serializable data holder for one glucose reading: the reading's glucose and electric values, the
 * emitter, sensor and user ids it belongs to, and its collect and send times. It has no logic.
 * Each field starts at Java's default (null, or 0.0 for the doubles) until its setter is called.
 */
package com.talvaria.cgmadi.bluetooth.bean;

import java.io.Serializable;
import java.util.Date;

public class GlucoseInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps already-serialized objects readable after compatible changes
     * to the field list; changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 7040745942107508385L;
    private Date collectTime;
    private double electricValue;
    private String emitterId;
    private double glucoseValue;
    private Date sendTime;
    private String sensorId;
    private String userUid;

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getEmitterId() {
        return emitterId;
    }

    public void setEmitterId(String emitterId) {
        this.emitterId = emitterId;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public Date getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Date collectTime) {
        this.collectTime = collectTime;
    }

    public double getElectricValue() {
        return electricValue;
    }

    public void setElectricValue(double electricValue) {
        this.electricValue = electricValue;
    }

    public double getGlucoseValue() {
        return glucoseValue;
    }

    public void setGlucoseValue(double glucoseValue) {
        this.glucoseValue = glucoseValue;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

}
