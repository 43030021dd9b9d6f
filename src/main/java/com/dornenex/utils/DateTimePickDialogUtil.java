package com.dornenex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date-and-time picker dialog. It starts on initDateTime ("yyyy年MM月dd日 HH:mm", now if the text
 * is no such date), allows no day after today, shows the picked value as its title and writes it
 * to the TextView on "设置" in the same form.
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	protected Activity activity;
	private String initDateTime;
	private String outFormat;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this(activity, initDateTime, "yyyy年MM月dd日 HH:mm");
	}

	protected DateTimePickDialogUtil(Activity activity, String initDateTime, String outFormat) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.outFormat = outFormat;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(activity);
		timePicker = new TimePicker(activity);
		layout.addView(datePicker);
		layout.addView(timePicker);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(layout);

		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		datePicker.setMaxDate(System.currentTimeMillis());
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);

		ad = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(scrollView)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onCancel(inputDate);
					}
				}).show();
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	/** Called when the user cancels; the TextView keeps its text. */
	protected void onCancel(TextView inputDate) {
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	/** Reads both pickers, whatever the arguments. */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		dateTime = new SimpleDateFormat(outFormat).format(calendar.getTime());
		// The date picker may report a change while it is set up, before the dialog exists.
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
