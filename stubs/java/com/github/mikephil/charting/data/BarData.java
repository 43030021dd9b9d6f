// Stand-in for MPAndroidChart com.github.mikephil.charting.data.BarData (no chart rendering), written from its callers in this app.
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels of a bar chart and its data sets. */
public class BarData {
    private final List<String> xVals;
    private final List<BarDataSet> dataSets;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }
}
