// Stand-in for MPAndroidChart com.github.mikephil.charting.data.PieData (no chart rendering), written from its callers in this app.
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels of a pie and its one data set. */
public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
