/*
 * Serializable holder for one sample in a batch that TcCommunicationImpl receives from
 * DataTransferResponse.getDataValues and passes on through TcCommunicationCallback.transferSample.
 * It is a plain getter/setter bean with no validation.
 */
package com.talvaria.cgmadi.bluetooth.bean;

import java.io.Serializable;
import java.util.Date;

public class SampleInfo implements Serializable {

    private static final long serialVersionUID = -4219619028042138100L;
    /**
     * Until a setter runs, sampleValue, sampleElectric and sampleTemperature stay at -1, dataid
     * stays at 1 and sampleTime stays null.
     */
    private int sampleValue = -1;
    private double sampleElectric = -1.0;
    private int sampleTemperature = -1;
    private Date sampleTime;
    private int dataid = 1;

    public int getDataid() {
        return dataid;
    }

    public void setDataid(int dataid) {
        this.dataid = dataid;
    }

    public int getSampleValue() {
        return sampleValue;
    }

    public void setSampleValue(int sampleValue) {
        this.sampleValue = sampleValue;
    }

    public double getSampleElectric() {
        return sampleElectric;
    }

    public void setSampleElectric(double sampleElectric) {
        this.sampleElectric = sampleElectric;
    }

    public int getSampleTemperature() {
        return sampleTemperature;
    }

    public void setSampleTemperature(int sampleTemperature) {
        this.sampleTemperature = sampleTemperature;
    }

    public Date getSampleTime() {
        return sampleTime;
    }

    public void setSampleTime(Date sampleTime) {
        this.sampleTime = sampleTime;
    }

}
