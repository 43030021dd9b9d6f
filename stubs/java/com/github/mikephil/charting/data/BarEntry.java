// Stand-in for MPAndroidChart com.github.mikephil.charting.data.BarEntry (no chart rendering), written from its callers in this app.
package com.github.mikephil.charting.data;

/** One bar's value, at the index of its x label. */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
