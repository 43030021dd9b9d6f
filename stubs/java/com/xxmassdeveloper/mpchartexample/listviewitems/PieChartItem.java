// Stand-in for the MPAndroidChart example's PieChartItem (pie data shown as text, no chart rendering), written from its callers in this app.
package com.xxmassdeveloper.mpchartexample.listviewitems;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.PieData;

public class PieChartItem extends ChartItem {
    private final PieData data;
    private final String title;

    public PieChartItem(PieData data, String title, Context c) {
        this.data = data;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return TYPE_PIECHART;
    }

    @Override
    public View getView(int position, View convertView, Context c) {
        return buildView(convertView, c, title, data.getDataSet().getLabel(), data.getXVals(),
                data.getDataSet().getYVals(), data.getDataSet().getColors());
    }
}
