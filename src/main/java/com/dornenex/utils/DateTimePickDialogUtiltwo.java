package com.dornenex.utils;

import android.app.Activity;
import android.widget.TextView;

/**
 * The date picker of the sign-entry dialogs: it starts on initDateTime ("yyyy年MM月dd日 HH:mm")
 * and writes "yyyy-MM-dd HH:mm". tag "0" is a new record, tag "1" an edit, where cancelling puts
 * back oldDate, the date the record had.
 */
public class DateTimePickDialogUtiltwo extends DateTimePickDialogUtil {

	private String tag;
	private String oldDate;

	public DateTimePickDialogUtiltwo(Activity activity, String initDateTime, String tag, String oldDate) {
		super(activity, initDateTime, "yyyy-MM-dd HH:mm");
		this.tag = tag;
		this.oldDate = oldDate;
	}

	@Override
	protected void onCancel(TextView inputDate) {
		if ("1".equals(tag)) {
			inputDate.setText(oldDate);
		}
	}
}
