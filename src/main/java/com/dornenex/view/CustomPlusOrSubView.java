/*
 * A stepper that inflates custom_plusorsub into itself and wires its minus and plus labels to
 * change the integer in edit_times. Each click parses the current text into measure_nums and
 * writes the new value back, so the text field is the only state kept between clicks. Callers read
 * and write the value through the interface methods.
 */
package com.dornenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalia.R;

public class CustomPlusOrSubView extends LinearLayout implements CustomPlusOrSubViewInterface{
    TextView tv_plus;
    TextView tv_sub;
    /**
     * Holds the value parsed on the most recent click; it is overwritten on every click.
     */
    int measure_nums = 0;

    public EditText getEdit_times() {
        return edit_times;
    }

    EditText edit_times;

    public CustomPlusOrSubView(Context context) {
        this(context, null);
    }

    public CustomPlusOrSubView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_plusorsub,this, true);
        tv_sub = (TextView) findViewById(R.id.tv_sub);
        tv_plus = (TextView) findViewById(R.id.tv_plus);
        edit_times = (EditText) findViewById(R.id.edit_times);

        tv_sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String edit_content  = edit_times.getText().toString().trim();

                // When the field is empty, minus does nothing.
                if (edit_content == null || "".equals(edit_content)) {
                }else {
                    // Text that is not a plain integer makes parseInt throw NumberFormatException.
                    measure_nums = Integer.parseInt(edit_content);
                    measure_nums--;

                    // The value is clamped at zero: "0" becomes -1 and is shown as "0".
                    if (measure_nums < 0) {
                        edit_times.setText("0");
                    }else {
                        edit_times.setText(measure_nums + "");
                    }
                }
            }
        });

        tv_plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String edit_content  = edit_times.getText().toString().trim();

                // When the field is empty, plus starts at 1.
                if (edit_content == null || "".equals(edit_content)) {
                    edit_times.setText("1");
                }else {
                    measure_nums = Integer.parseInt(edit_content);
                    // For example, "4" becomes "5". No upper limit is applied.
                    measure_nums++;
                    edit_times.setText(measure_nums + "");
                }
            }
        });
    }

    @Override
    public int getDataValue() {
        // Throws NumberFormatException when the field is empty or holds anything other than an
        // integer.
        return Integer.parseInt(edit_times.getText().toString().trim());
    }

    @Override
    public void setDataValue(String value) {
        // The text is set as given, with no check that it parses.
        edit_times.setText(value);
    }
}
