// Stand-in for MPAndroidChart com.github.mikephil.charting.data.BarDataSet (no chart rendering), written from its callers in this app.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The bars of a bar chart with their label and colors. */
public class BarDataSet {
    private final List<BarEntry> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private int valueTextColor;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }
}
