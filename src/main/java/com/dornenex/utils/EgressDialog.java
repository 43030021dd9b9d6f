/*
 * Abstract dialog for entering an actual return time. It shows the current time as "yyyy-MM-dd
 * HH:mm", lets the user change it through DateTimeEgressDialogUtil, and passes the text to
 * saveData on save. The constructor builds and shows the dialog; subclasses supply saveData and
 * call closeDialog when they are done, because saving does not dismiss it.
 */
package com.dornenex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylalia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class EgressDialog implements View.OnClickListener{

	private Activity mActivity;
	private Dialog mDialog;
	private TextView mTitle;
	private ImageView mClose;
	private TextView mDate;
	private TextView mCancelBtn;
	private TextView mSaveBtn;
	@SuppressLint({"NewApi", "SimpleDateFormat"})
	public EgressDialog(Activity activity) {
		this.mActivity = activity;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.dialog);
		// setCancelable(false) stops back-key and outside-touch cancelling, but this listener
		// still closes the dialog on the back key, so only outside touches are ignored.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					return true;
				}
				return false;
			}
		});
		builder.setCancelable(false);
		mDialog = builder.create();
		View v = mDialog.getLayoutInflater().inflate(R.layout.egress_dialog, null);
		mTitle = (TextView) v.findViewById(R.id.health_title_egress);
		mClose = (ImageView) v.findViewById(R.id.close_egress);
		mDate = (TextView) v.findViewById(R.id.data_value_egress);
		mCancelBtn = (TextView) v.findViewById(R.id.cancel_egress);
		mSaveBtn = (TextView) v.findViewById(R.id.save_egress);
		
		mTitle.setText("实际返回日期");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Starts at the current time, in the same format the picker writes.
		mDate.setText(sdf.format(new Date().getTime()));
		
		mClose.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mDate.setOnClickListener(this);
		mDialog.show();
		// The layout is set after show() so that it replaces the content AlertDialog installs when
		// it is first shown.
		mDialog.setContentView(v);
	}
	public void closeDialog() {
		mDialog.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_value_egress:
			DateTimeEgressDialogUtil pickDialog = new DateTimeEgressDialogUtil(mActivity, "选择实际返回时间");
			// Uses the overload without a limit, so the picker allows nothing later than now and
			// writes straight into mDate.
			pickDialog.dateTimePicKDialog(mDate);
			break;
		case R.id.cancel_egress:
		case R.id.close_egress:
			mDialog.dismiss();
			break;
		case R.id.save_egress:
			// Saves whatever text mDate shows, trimmed; the dialog stays open.
			String date = mDate.getText().toString().trim();
			saveData(date);
			break;
		}
		
	}
	
	// 具体保存实现
	public abstract void saveData(String date);
	
}
