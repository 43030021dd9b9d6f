package com.dornenex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.bean.HealthData;
import com.cylalia.R;

/**
 * Entry dialog for one sign value (type 1 temperature, 2 blood pressure as "high/low", 3 blood
 * sugar, 4 heart rate, 5 defecation, 6 breathing). The constructor shows it. What it shows comes
 * from getHealthData(); a value that passes the format and range checks goes to saveData and the
 * dialog closes. The device button is shown only when the HealthData asks for it and calls
 * device with this dialog.
 */
public abstract class HealthDialog {

	private Dialog mDialog;
	private Activity mActivity;

	@SuppressLint("NewApi")
	public HealthDialog(Activity activity) {
		mActivity = activity;
		if (Utils.isNotShowDialog(activity)) {
			return;
		}
		final HealthData healthData = getHealthData();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog);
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
		View view = mDialog.getLayoutInflater().inflate(R.layout.healthdialog, null);
		TextView title = (TextView) view.findViewById(R.id.health_title);
		title.setText(healthData.getTitlevalue());
		TextView rowName = (TextView) view.findViewById(R.id.rowname);
		rowName.setText(healthData.getTitlevalue());
		TextView unit = (TextView) view.findViewById(R.id.data_unit);
		unit.setText(healthData.getRowUnit());
		final EditText dataValue = (EditText) view.findViewById(R.id.data_value);
		if (healthData.getTitle() == 2) {
			// Blood pressure is typed as "high/low".
			dataValue.setInputType(InputType.TYPE_CLASS_TEXT);
			dataValue.setHint("高压/低压");
		} else if (healthData.getTitle() == 1 || healthData.getTitle() == 3) {
			dataValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else {
			dataValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if (healthData.getValue() != null) {
			dataValue.setText(healthData.getValue());
			dataValue.setSelection(dataValue.getText().length());
		}
		TextView device = (TextView) view.findViewById(R.id.device);
		device.setText("设备");
		device.setVisibility(healthData.isShowDevice() ? View.VISIBLE : View.GONE);
		device.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				device(mDialog);
			}
		});
		TextView save = (TextView) view.findViewById(R.id.savedata);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check(dataValue.getText().toString().trim(), healthData.getTitle());
			}
		});
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
		mDialog.setContentView(view);
		// let the soft keyboard appear for the EditText inside the dialog
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	/**
	 * The value must have the form of its type: "int/int" for blood pressure, a whole number for
	 * heart rate, defecation and breathing, a decimal number for temperature and blood sugar.
	 * Then checkSignsData decides: 2 saves, 3 asks for confirmation in red first.
	 */
	private void check(final String value, int type) {
		String pattern;
		if (type == 2) {
			pattern = "\\d+/\\d+";
		} else if (type == 1 || type == 3) {
			pattern = "\\d+(\\.\\d+)?";
		} else {
			pattern = "\\d+";
		}
		if (!value.matches(pattern)) {
			ToastUtils.show(mActivity, "请填写正确数据");
			return;
		}
		int state = ConfigUtils.checkSignsData(mActivity, value, type);
		if (state == 2) {
			save(value);
		} else if (state == 3) {
			new ConfirmDialog(mActivity) {

				@Override
				public String getContent() {
					return "你测量的值是: <font color='red'>" + value + "</font>";
				}

				@Override
				public void confirm() {
					save(value);
				}

				@Override
				public void cancel() {
				}
			};
		} else {
			ToastUtils.show(mActivity, "请填写正确数据");
		}
	}

	private void save(String value) {
		saveData(value);
		mDialog.dismiss();
	}

	public abstract HealthData getHealthData();

	public abstract void saveData(String datavalue);

	public abstract void device(Dialog dialog);
}
