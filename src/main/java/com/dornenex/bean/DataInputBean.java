package com.dornenex.bean;

import com.dornenex.dao.offline.BaseData;

/**
 * 数据录入界面相关动态平台获取的数据
 *
 * 
 */

public class DataInputBean extends BaseData {

    /**
     * Record id as a long. Each reading below has its own inspection time field.
     */
    private long id;

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 老人姓名
     */

    private String elderly_name;

    /**
     * @return the elderly_name
     */
    public String getElderly_name() {
        return elderly_name;
    }

    /**
     * @param elderly_name the elderly_name to set
     */
    public void setElderly_name(String elderly_name) {
        this.elderly_name = elderly_name;
    }

    /**
     * 当前观察等级，初始值0
     */

    private int monitor_level = 0;

    /**
     * 最新血压值，高值
     */

    private int high_blood_pressure;
    /**
     * 血糖值
     */

    private double blood_sugar;
    /**
     * 脉搏次数
     */
    private int pulse_number;
    /**
     * 体温
     */
    private double temperature;
    /**
     * 排便次数
     */
    private int defecation_times = -1;
    /**
     * 呼吸次数
     */
    private int breathing_times = -1;

    /**
     * 排便次数测量时间
     */
    private long defecation_times_inspect_dt;
    /**
     * 呼吸次数测量时间
     */
    private long breathing_times_inspect_dt;
    /**
     * 血压测量时间
     */
    private long pressure_inspect_dt;

    /**
     * 血糖测量时间
     */
    private long sugar_inspect_dt;


    /**
     * 体温测量时间
     */
    private long temp_inspect_dt;

    /**
     * 脉搏测量时间
     */
    private long pulse_inspect_dt;

    /**
     * @return the defecation_times_inspect_dt
     */
    public long getDefecation_times_inspect_dt() {
        // Every *_inspect_dt field is a long defaulting to 0, which is also what an unset time
        // reads as.
        return defecation_times_inspect_dt;
    }

    /**
     * @param defecation_times_inspect_dt the defecation_times_inspect_dt to set
     */
    public void setDefecation_times_inspect_dt(long defecation_times_inspect_dt) {
        this.defecation_times_inspect_dt = defecation_times_inspect_dt;
    }

    /**
     * @return the breathing_times_inspect_dt
     */
    public long getBreathing_times_inspect_dt() {
        return breathing_times_inspect_dt;
    }

    /**
     * @param breathing_times_inspect_dt the breathing_times_inspect_dt to set
     */
    public void setBreathing_times_inspect_dt(long breathing_times_inspect_dt) {
        this.breathing_times_inspect_dt = breathing_times_inspect_dt;
    }

    /**
     * @return the pressure_inspect_dt
     */
    public long getPressure_inspect_dt() {
        return pressure_inspect_dt;
    }

    /**
     * @param pressure_inspect_dt the pressure_inspect_dt to set
     */
    public void setPressure_inspect_dt(long pressure_inspect_dt) {
        this.pressure_inspect_dt = pressure_inspect_dt;
    }

    /**
     * @return the sugar_inspect_dt
     */
    public long getSugar_inspect_dt() {
        return sugar_inspect_dt;
    }

    /**
     * @param sugar_inspect_dt the sugar_inspect_dt to set
     */
    public void setSugar_inspect_dt(long sugar_inspect_dt) {
        this.sugar_inspect_dt = sugar_inspect_dt;
    }

    /**
     * @return the temp_inspect_dt
     */
    public long getTemp_inspect_dt() {
        return temp_inspect_dt;
    }

    /**
     * @param temp_inspect_dt the temp_inspect_dt to set
     */
    public void setTemp_inspect_dt(long temp_inspect_dt) {
        this.temp_inspect_dt = temp_inspect_dt;
    }

    /**
     * @return the pulse_inspect_dt
     */
    public long getPulse_inspect_dt() {
        return pulse_inspect_dt;
    }

    /**
     * @param pulse_inspect_dt the pulse_inspect_dt to set
     */
    public void setPulse_inspect_dt(long pulse_inspect_dt) {
        this.pulse_inspect_dt = pulse_inspect_dt;
    }

    /**
     * @return the high_blood_pressure
     */
    public int getHigh_blood_pressure() {
        // High and low pressure share pressure_inspect_dt; there is no separate time for each.
        return high_blood_pressure;
    }

    /**
     * @param high_blood_pressure the high_blood_pressure to set
     */
    public void setHigh_blood_pressure(int high_blood_pressure) {
        this.high_blood_pressure = high_blood_pressure;
    }

    /**
     * @return the low_blood_pressure
     */
    public int getLow_blood_pressure() {
        // low_blood_pressure is declared further down, after these accessors. Java allows a method
        // to use a field declared later.
        return low_blood_pressure;
    }

    /**
     * @param low_blood_pressure the low_blood_pressure to set
     */
    public void setLow_blood_pressure(int low_blood_pressure) {
        this.low_blood_pressure = low_blood_pressure;
    }

    /**
     * @return the blood_sugar
     */
    public double getBlood_sugar() {
        // Sugar and temperature are doubles, while pressures, pulse and the counts are ints.
        return blood_sugar;
    }

    /**
     * @param blood_sugar the blood_sugar to set
     */
    public void setBlood_sugar(double blood_sugar) {
        this.blood_sugar = blood_sugar;
    }

    /**
     * 最新血压值，低值
     */

    private int low_blood_pressure;

    /**
     * @return the pulse_number
     */
    public int getPulse_number() {
        // Pulse defaults to 0, unlike the -1 used for the two counts.
        return pulse_number;
    }

    /**
     * @param pulse_number the pulse_number to set
     */
    public void setPulse_number(int pulse_number) {
        this.pulse_number = pulse_number;
    }

    /**
     * @return the temperature
     */
    public double getTemperature() {
        return temperature;
    }

    /**
     * @param temperature the temperature to set
     */
    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    /**
     * @return the defecation_times
     */
    public int getDefecation_times() {
        // Defaults to -1 while the other readings default to 0, so a recorded 0 differs from a
        // count never set.
        return defecation_times;
    }

    /**
     * @param defecation_times the defecation_times to set
     */
    public void setDefecation_times(int defecation_times) {
        this.defecation_times = defecation_times;
    }

    /**
     * @return the breathing_times
     */
    public int getBreathing_times() {
        // Also -1 until set, matching defecation_times.
        return breathing_times;
    }

    /**
     * @param breathing_times the breathing_times to set
     */
    public void setBreathing_times(int breathing_times) {
        this.breathing_times = breathing_times;
    }

    /**
     * @return the monitor_level
     */
    public int getMonitor_level() {
        // Starts at 0 from its field initializer; the setter accepts any int without a range
        // check.
        return monitor_level;
    }

    /**
     * @param monitor_level the monitor_level to set
     */
    public void setMonitor_level(int monitor_level) {
        this.monitor_level = monitor_level;
    }

    @Override
    public String toString() {
        // Omits id, elderly_name and monitor_level, so beans for different elders can print
        // identically.
        return "DataInputBean [high_blood_pressure=" + high_blood_pressure
                + ", low_blood_pressure=" + low_blood_pressure
                + ", blood_sugar=" + blood_sugar
                + ", pulse_number=" + pulse_number
                + ", temperature=" + temperature
                + ", defecation_times=" + defecation_times
                + ", breathing_times=" + breathing_times
                + ", pressure_inspect_dt=" + pressure_inspect_dt
                + ", sugar_inspect_dt=" + sugar_inspect_dt + ", temp_inspect_dt=" + temp_inspect_dt
                + ", pulse_inspect_dt=" + pulse_inspect_dt + ", defecation_times_inspect_dt=" + defecation_times_inspect_dt
                + ", breathing_times_inspect_dt=" + breathing_times_inspect_dt + "]";
    }
}
