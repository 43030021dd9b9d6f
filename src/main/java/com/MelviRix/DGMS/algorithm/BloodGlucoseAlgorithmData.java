package com.MelviRix.DGMS.algorithm;

import java.io.Serializable;
import java.util.Date;

public class BloodGlucoseAlgorithmData implements Serializable{
    private static final long serialVersionUID = 1L;
    private double bloodGlucose;
    private double current;
    private Date dateTime;
    private double temperature;
    private static double DEFAULT_TEMPERATURE = 32;
    /**
     * Reference form: batchValue is a glucose reading and current is 0.
     */
    public BloodGlucoseAlgorithmData(Date dateTime, double batchValue) {
        this.dateTime = dateTime;
        this.bloodGlucose = batchValue;
        this.current = 0;
        this.temperature = DEFAULT_TEMPERATURE;
    }
    /**
     * Reading form: batchValue is a current and glucose is 0. Temperature starts at
     * DEFAULT_TEMPERATURE until setTemperature is called.
     */
    public BloodGlucoseAlgorithmData(Date dateTime, double batchValue,
                                     double batchTemp) {
        this.dateTime = dateTime;
        this.current = batchValue;
        this.bloodGlucose = 0;
        this.temperature = DEFAULT_TEMPERATURE;
    }
    public void setCurrent(double cur) {
        this.current = cur;
    }
    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }
    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }
    public void setBloodGlucose(double bloodGlucose) {
        this.bloodGlucose = bloodGlucose;
    }
    public double getCurrent() {
        return this.current;
    }
    public double getTemperature() {
        return this.temperature;
    }
    public Date getDateTime() {
        return this.dateTime;
    }
    public double getBloodGlucose() {
        return this.bloodGlucose;
    }
}
