/*
 * Shows a dialog with a date picker and a 24-hour time picker, and writes the chosen moment as
 * "yyyy-MM-dd HH:mm" text into a caller's TextView. Each dateTimePicKDialog overload calls
 * initView, which inflates the layout, runs init to seed both pickers from the current clock, and
 * wires the two buttons. Every picker change goes through onDateChanged, which rebuilds the value
 * from the pickers and stores it in dateTime; the confirm button only reads that field. In limited
 * mode the dates start at today; otherwise nothing later than now can be picked, and a future time
 * is pulled back to now.
 */
package com.dornenex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cylalia.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeEgressDialogUtil implements
            DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
        private DatePicker datePicker;
        private TimePicker timePicker;
        private AlertDialog ad;
        /**
         * Last formatted selection; onDateChanged keeps it current and the confirm button reads
         * it.
         */
        private String dateTime;
        /**
         * True allows today and later dates; false caps the selection at the present moment.
         */
        private boolean isLimit;
        private TextView mPositiveBtn,mNegativeBtn;
        private Activity activity;
        private String mTitle;

     
        public DateTimeEgressDialogUtil(Activity activity,String title) {
            this.activity = activity;
            mTitle = title;
            // A null or empty title falls back to a default heading.
            if (TextUtils.isEmpty(mTitle))
            	mTitle = "选择日期和时间";
        }
        @SuppressLint("NewApi")
		public void init(DatePicker datePicker, TimePicker timePicker , boolean isLimit) {
        	this.isLimit = isLimit;
            
            Calendar calendar = Calendar.getInstance();
            // Registers this object as the date listener, so each date change refreshes dateTime.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), this);
            
            if (isLimit) {
            	Calendar c = Calendar.getInstance();
            	// Only the hour and minute are cleared, so the lower bound is the start of today
            	// to the minute; seconds and milliseconds keep their current values.
            	c.set(Calendar.HOUR_OF_DAY, 0);
            	c.set(Calendar.MINUTE , 0);
				datePicker.setMinDate(c.getTimeInMillis());
			}else {
				Calendar c = Calendar.getInstance();
				// The upper bound is the present instant, so no later day can be selected.
				datePicker.setMaxDate(c.getTimeInMillis());
			}
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        }
        public AlertDialog dateTimePicKDialog(final TextView inputDate) {
        	// No preDate and no checkView, with the limit off: any day up to now.
        	return  initView(inputDate, null, null, false);
        }
        @SuppressLint("NewApi")
		public AlertDialog dateTimePicKDialog(final TextView inputDate, final String preDate) {
        	// The limit is on, and the chosen time must also be strictly later than preDate, which
        	// must parse with mFormat.
        	return  initView(inputDate, null, preDate, true);
        }
        @SuppressLint("NewApi")
		public AlertDialog dateTimePicKDialog(final TextView inputDate,final TextView checkView) {
        	// The limit is on, and a successful pick also empties checkView.
        	return  initView(inputDate, checkView, null, true);
        }
        
		/**
		 * @return ad alertDialog
		 */
		private AlertDialog initView(final TextView inputDate,
				final TextView checkView, final String preDate, boolean isLimit) {
			LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime_egress, null);
            mNegativeBtn = (TextView) dateTimeLayout.findViewById(R.id.negative_time_dialog);
            mPositiveBtn = (TextView)dateTimeLayout.findViewById(R.id.positive_time_dialog);
            datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
            timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
            // Must run before onDateChanged is first called, because that method reads both
            // pickers.
            init(datePicker, timePicker , isLimit);
            timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener(this);
            mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            	
            	@Override
            	public void onClick(View v) {
            		ad.dismiss();            		
            	}
            });
            mPositiveBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With a preDate, both times are compared as epoch millis and equal times are
					// rejected. A pick in the same minute as preDate shows the toast and leaves
					// the dialog open; a pick one minute later is accepted.
					if (!TextUtils.isEmpty(preDate)) {
						if (Utils.getLongtimeFromString(dateTime, mFormat) <= Utils.getLongtimeFromString(preDate, mFormat)) {
							ToastUtils.show(activity, "不能早于实际离院时间");
							return;
						}else {
							inputDate.setText(dateTime);
						}
					}else {
						inputDate.setText(dateTime);
						// checkView is cleared only on the branch without a preDate.
						if (checkView != null){
							checkView.setText("");
						}
					}
					ad.dismiss();
				}
			});
            ad = new AlertDialog.Builder(activity)
            .setTitle(mTitle)
            .setView(dateTimeLayout)
            .show();

            // Seeds dateTime from the initial picker values, so confirming without touching the
            // pickers still writes the current time. The arguments are ignored.
            onDateChanged(null, 0, 0, 0);
			return ad;
		}

        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            onDateChanged(null, 0, 0, 0);
        }
        /**
         * Used both for formatting and for the preDate comparison, so both sides must follow this
         * minute-precision pattern. Field initialisers run before the constructor body, so the
         * field is set before initView uses it even though it is declared lower down.
         */
        private String mFormat = "yyyy-MM-dd HH:mm";
  
        @Override
        @SuppressLint("SimpleDateFormat")
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {

            // Ignores its arguments and reads the pickers directly, which is why callers can pass
            // null and zeros.
            Calendar calendar = Calendar.getInstance();
            calendar.set(datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            // Unlimited mode clamps a future pick to now. If it is 14:30 and the user chooses
            // 16:00 today, both the time picker and the value reset to 14:30; the max date already
            // keeps the day from passing today.
            if (!isLimit) {
            	Date date = new Date();
            	if (calendar.getTime().getTime() > date.getTime()) {
            		timePicker.setCurrentHour(date.getHours());
            		timePicker.setCurrentMinute(date.getMinutes());
            		calendar.set(Calendar.HOUR_OF_DAY, date.getHours());
            		calendar.set(Calendar.MINUTE, date.getMinutes());
				}
			}
            SimpleDateFormat sdf = new SimpleDateFormat(mFormat);
            dateTime = sdf.format(calendar.getTime());
        }
        

    }
