/*
 * Shows a modal text-entry dialog with two action labels and passes the trimmed text to the
 * subclass's agree or disagree. The constructor builds and shows the dialog at once, unless
 * Utils.isNotShowDialog returns true for the activity, in which case nothing is created. Neither
 * action closes the dialog, so subclasses call closeDialog when they are done.
 */
package com.dornenex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cylalia.R;

public abstract class AuditDialog {

	/**
	 * Stays null when the constructor skips the dialog, so closeDialog is usable only after a
	 * dialog was built.
	 */
	private Dialog mDialog;
	
	@SuppressLint("NewApi") 
	public AuditDialog(Activity activity, String tittle,String data_value, String data_show) {
		boolean showDialog = Utils.isNotShowDialog(activity);
		if (!showDialog)
		{
			AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(activity, R.style.dialog);
			mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// setCancelable(false) blocks the usual back handling, so this listener is
					// what lets the back key dismiss the dialog.
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						return true;
					} else {
						return false;
					}
				}
			});
			mAlertDialog.setCancelable(false);
			mDialog = mAlertDialog.create();
			View mView = mDialog.getLayoutInflater().inflate(R.layout.healthdialog, null);
			TextView health_title = (TextView) mView.findViewById(R.id.health_title);
			health_title.setText(tittle);
			TextView tv_row_name = (TextView) mView.findViewById(R.id.rowname);
			tv_row_name.setVisibility(View.GONE);
			TextView tv_data_unit_name = (TextView) mView.findViewById(R.id.data_unit);
			tv_data_unit_name.setVisibility(View.GONE);
			final EditText dataValue = (EditText) mView.findViewById(R.id.data_value);
			dataValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			// Entry is capped at 1000 characters.
			dataValue.setFilters(new InputFilter[]
			{ new InputFilter.LengthFilter(1000) });
			TextView device = (TextView) mView.findViewById(R.id.device);
			device.setText(data_show);
			TextView savedata = (TextView) mView.findViewById(R.id.savedata);
			savedata.setText(data_value);
			mView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mDialog.dismiss();
				}
			});
			savedata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String data = dataValue.getText().toString().trim();
					   agree(data);
				}
			});
			device.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					String data = dataValue.getText().toString().trim();
					disagree(data);
				}
			});
			mDialog.setOnShowListener(new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface dialog)
				{
					final InputMethodManager inputManager = (InputMethodManager) dataValue.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(dataValue, 1);
				}
			});
			mDialog.show();
			// Set after show, because the AlertDialog installs its own layout while it is first
			// shown, which would replace a view set earlier.
			mDialog.setContentView(mView);
			// let the soft keyboard appear for the EditText inside the dialog
			mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		}

	}

	/**
	 * Only hides the dialog; agree and disagree are not called.
	 */
	public void closeDialog() {
		mDialog.dismiss();
	}

	public abstract void agree(String result);
	public abstract void disagree(String result);
}
