/*
 * A plain holder for a relative's name and mobile number, set in the constructor and changeable
 * through setters.
 */
package com.dornenex.view.sort;

/**
 * 老人家属的简要信息：姓名和手机号
 */
public class OldpeopleFamilySimple {

    private String relatives_name;
    private String mobile;

    /**
     * Both values are stored exactly as given; null or empty strings are not checked.
     */
    public OldpeopleFamilySimple(String relatives_name, String mobile) {
        this.relatives_name = relatives_name;
        this.mobile = mobile;
    }

    public String getRelatives_name() {
        return relatives_name;
    }

    public void setRelatives_name(String relatives_name) {
        this.relatives_name = relatives_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
