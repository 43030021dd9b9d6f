package com.dornenex.bean;

public class HealthData {
    private String name;
    private String titlevalue;
    private boolean isShowDevice;//是否是展示设备
    private int title;
    private String value;
    private String rowUnit;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the titlevalue
     */
    public String getTitlevalue() {
        return titlevalue;
    }

    /**
     * @param titlevalue the titlevalue to set
     */
    public void setTitlevalue(String titlevalue) {
        this.titlevalue = titlevalue;
    }

    /**
     * @return the title
     */
    public int getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(int title) {
        this.title = title;
    }

    /**
     * @return the value
     */
    public String getValue() {
        // Null until setValue is called, since no constructor assigns it.
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the rowUnit
     */
    public String getRowUnit() {
        return rowUnit;
    }

    /**
     * @param rowUnit the rowUnit to set
     */
    public void setRowUnit(String rowUnit) {
        this.rowUnit = rowUnit;
    }

    /**
     * @return the isShowDevice
     */
    public boolean isShowDevice() {
        // These accessors follow the boolean bean pattern, so reflection-based tools see the
        // property as showDevice, not isShowDevice.
        return isShowDevice;
    }

    /**
     * @param isShowDevice the isShowDevice to set
     */
    public void setShowDevice(boolean isShowDevice) {
        this.isShowDevice = isShowDevice;
    }

    /**
     * Leaves titlevalue, name and value null.
     */
    public HealthData(boolean isShowDevice, int title, String rowUnit) {
        super();
        this.isShowDevice = isShowDevice;
        this.title = title;
        this.rowUnit = rowUnit;
    }

    /**
     * The only constructor that sets name; value stays null here as in the others.
     */
    public HealthData(boolean isShowDevice, int title, String titlevalue, String rowUnit, String name) {
        super();
        this.isShowDevice = isShowDevice;
        this.title = title;
        this.titlevalue = titlevalue;
        this.rowUnit = rowUnit;
        this.name = name;
    }


    /**
     * Same as the five-argument form without name, which stays null.
     */
    public HealthData(boolean isShowDevice, int title, String titlevalue, String rowUnit) {
        super();
        this.isShowDevice = isShowDevice;
        this.title = title;
        this.titlevalue = titlevalue;
        this.rowUnit = rowUnit;
    }
}
