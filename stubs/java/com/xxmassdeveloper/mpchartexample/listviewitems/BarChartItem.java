// Stand-in for the MPAndroidChart example's BarChartItem (bar data shown as text, no chart rendering), written from its callers in this app.
package com.xxmassdeveloper.mpchartexample.listviewitems;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

public class BarChartItem extends ChartItem {
    private final BarData data;
    private final String title;

    public BarChartItem(BarData data, String title, Context c) {
        this.data = data;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return TYPE_BARCHART;
    }

    /** Shows the first data set (the app gives one per chart). */
    @Override
    public View getView(int position, View convertView, Context c) {
        BarDataSet set = data.getDataSets().get(0);
        return buildView(convertView, c, title, set.getLabel(), data.getXVals(), set.getYVals(), set.getColors());
    }
}
