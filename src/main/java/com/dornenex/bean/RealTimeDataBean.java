/*
 * Maps one row of the RealTimeDataBean table for the xUtils database layer: a key _id, a type
 * code, an agency id, two text descriptions, a percentage, and used and total counts. The count
 * setters take doubles and store the long that Utils.getformatdata derives from the value's string
 * form.
 */
package com.dornenex.bean;

import com.dornenex.utils.LogUtil;
import com.dornenex.utils.Utils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "RealTimeDataBean")
public class RealTimeDataBean implements Serializable {
    /**
     * _id is the primary key, stored in column _id. It has no getter or setter here.
     */
    @Id(column = "_id")
    private int _id;
    @Column
    private int type;
    @Column
    private int agency_id;
    @Column
    private String intro;
    @Column
    private String useIntro;
    @Column
    private double percent;
    @Column
    private long useCount;
    @Column
    private long totalCount;

    public int getAgency_id() {
        return agency_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAgency_id(int agency_id) {
        this.agency_id = agency_id;
    }

    public String getUseIntro() {
        return useIntro;
    }

    public void setUseIntro(String useIntro) {
        this.useIntro = useIntro;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public long getUseCount() {
        return useCount;
    }

    /**
     * useCount + "" renders the double as text, so 12.0 becomes "12.0", and Utils.getformatdata
     * turns that text into the stored long. The raw value is also logged under the tag "tag".
     */
    public void setUseCount(double useCount) {
        this.useCount = Utils.getformatdata(useCount + "");
        LogUtil.i("tag", useCount + "");
    }

    public long getTotalCount() {
        return totalCount;
    }

    /**
     * Uses the same string-based conversion as setUseCount, without the log line.
     */
    public void setTotalCount(double totalCount) {
        this.totalCount = Utils.getformatdata(totalCount + "");
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

}
