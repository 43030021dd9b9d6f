/*
 * Carries running state between algorithm instances: the accumulated current sum, the last two
 * records and the total record count, as produced by getInitAlgorithmData and checked by
 * initAlgorithm.
 */
package com.MelviRix.DGMS.algorithm;

import java.io.Serializable;
import java.util.ArrayList;

public class InitAlgorithmData implements Serializable{
    private static final long serialVersionUID = 1L;
    private double plValue;
    private ArrayList dataArray;
    private int blCount;
    public InitAlgorithmData(double plValue, ArrayList dataArray,int blCount) {
        this.plValue = plValue;
        // The list is kept as given, not copied.
        this.dataArray = dataArray;
        this.blCount = blCount;
    }
    public double getPlValue() {
        return plValue;
    }
    public ArrayList getDataArray() {
        return dataArray;
    }
    public int getBlCount() {
        return blCount;
    };
}
