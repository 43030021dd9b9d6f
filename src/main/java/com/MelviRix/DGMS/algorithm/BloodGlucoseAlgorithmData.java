/*
 * Holds one timed sample for BloodGlucoseAlgorithm: a calibration glucose value for the reference
 * list, or a sensor current for the reading list (extended by CalcRecord). The field a form does
 * not use is left at 0.
 */
package com.MelviRix.DGMS.algorithm;

import java.io.Serializable;
import java.util.Date;

public class BloodGlucoseAlgorithmData implements Serializable{
    private static final long serialVersionUID = 1L;
    private double bloodGlucose;
    private double current;
    private Date dateTime;
    private double temperature;
    /**
     * Static and not final: both constructors copy it, so changing it affects every instance
     * created afterwards.
     */
    private static double DEFAULT_TEMPERATURE = 32;
    /**
     * Reference form: a glucose reading, with current 0.
     */
    public BloodGlucoseAlgorithmData(Date dateTime, double bloodGlucose) {
        this.dateTime = dateTime;
        this.bloodGlucose = bloodGlucose;
        this.current = 0;
        this.temperature = DEFAULT_TEMPERATURE;
    }
    /**
     * Reading form: a current, with glucose 0. Temperature starts at DEFAULT_TEMPERATURE (the
     * temperature argument is not used) until setTemperature is called.
     */
    public BloodGlucoseAlgorithmData(Date dateTime, double current,
                                     double temperature) {
        this.dateTime = dateTime;
        this.current = current;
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
    /**
     * The Date is stored and returned by reference, not copied; mutating it later moves the
     * sample's time as seen by sorting and the window check.
     */
    public Date getDateTime() {
        return this.dateTime;
    }
    public double getBloodGlucose() {
        return this.bloodGlucose;
    }
}
