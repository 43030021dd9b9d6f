// Stand-in for the MPAndroidChart example's ChartItem (a list item showing chart data as text, no chart rendering), written from its callers in this app.
package com.xxmassdeveloper.mpchartexample.listviewitems;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A list item of the statistics screen. Instead of a chart it shows, as text, the item title,
 * the data set label and each x label with its value.
 */
public abstract class ChartItem {
    static final int TYPE_BARCHART = 0;
    static final int TYPE_PIECHART = 1;

    public abstract int getItemType();

    public abstract View getView(int position, View convertView, Context c);

    /** Fills convertView (when it is one of these layouts) or a new vertical LinearLayout. */
    View buildView(View convertView, Context c, String title, String label, List<String> xVals,
                   List<? extends Entry> entries, List<Integer> colors) {
        LinearLayout layout;
        if (convertView instanceof LinearLayout) {
            layout = (LinearLayout) convertView;
            layout.removeAllViews();
        } else {
            layout = new LinearLayout(c);
            layout.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
        }
        TextView titleView = new TextView(c);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(16);
        layout.addView(titleView);
        TextView labelView = new TextView(c);
        labelView.setText(label);
        layout.addView(labelView);
        DecimalFormat format = new DecimalFormat("0.#");
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            int x = e.getXIndex();
            String xLabel = x >= 0 && x < xVals.size() ? xVals.get(x) : String.valueOf(x);
            TextView row = new TextView(c);
            row.setText(xLabel + ": " + format.format(e.getVal()));
            if (colors != null && !colors.isEmpty()) {
                row.setTextColor(colors.get(i % colors.size()));
            }
            layout.addView(row);
        }
        return layout;
    }
}
