/*
 * Confirmation dialog like ConfirmDialog, except that the dialog and both buttons are kept in
 * fields so callers can change the dialog after it has been built. In the four-argument
 * constructor, the confirm button does not close the dialog. The dialog stays open until cancel is
 * pressed or the caller passes true to `setBtn_confirmVisible`. `setCloseCancel` can hide the
 * cancel button, and `getCreate` exposes the dialog.
 */
package com.dornenex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylalia.R;

@SuppressLint("NewApi")
public abstract class ConfirmDialog2 {

	@SuppressLint("NewApi")
	public ConfirmDialog2(Activity act) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act,
				R.style.dialog);
		builder.setCancelable(false);
		// The dialog is stored in a field rather than a local variable; the click listeners,
		// `setBtn_confirmVisible` and `getCreate` all read it later.
		create = builder.create();
		View layout = create.getLayoutInflater().inflate(
				R.layout.confirm_dialog, null);
		TextView content = (TextView) layout.findViewById(R.id.confirm_name);
		// This constructor assigns create and the button fields, so getCreate() returns the dialog
		// for instances built this way.
		btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
		content.setText(Html.fromHtml(getContent()));
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				create.dismiss();
			}

		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirm();
				create.dismiss();
			}

		});
		create.show();
		create.setContentView(layout);
	}

	public abstract String getContent();
	/**
	 * Holds the dialog built by whichever constructor ran; both constructors assign it before
	 * calling `show()`.
	 */
	Dialog create;
	@SuppressLint("NewApi")
	public ConfirmDialog2(Activity act, String titles, String okname,
			String cancelname) {
		super();
		AlertDialog.Builder builder = new AlertDialog.Builder(act,
				R.style.dialog);
		builder.setCancelable(false);
		create = builder.create();
		View layout = create.getLayoutInflater().inflate(
				R.layout.confirm_dialog, null);
		TextView titlebar = (TextView) layout.findViewById(R.id.title);
		titlebar.setText(titles);
		TextView content = (TextView) layout.findViewById(R.id.confirm_name);
		btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
		if (!"".equals(okname)) {
			btn_confirm.setText(okname);
		}
		btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
		if (!"".equals(cancelname)) {
			btn_cancel.setText(cancelname);
		}
		content.setText(Html.fromHtml(getContent()));
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				create.dismiss();
			}

		});
		// 确认时不关闭窗口，由 setBtn_confirmVisible 决定
		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirm();
			}

		});
		create.show();
		create.setContentView(layout);
	}
	/**
	 * Kept as fields so `setCloseCancel` can change the cancel button after the dialog is already
	 * showing.
	 */
	Button btn_cancel,btn_confirm;
	public abstract void confirm();

	public abstract void cancel();
	
	public void setCloseCancel(){
		// GONE removes the button from the layout; the dialog is not cancelable, so in the
		// four-argument form it can then close only through `setBtn_confirmVisible(true)`.
		btn_cancel.setVisibility(View.GONE);
	}
	
	/**
	 * Passing true dismisses the dialog; passing false changes nothing.
	 */
	public void setBtn_confirmVisible(boolean visible){
		if(visible){
			create.dismiss();
		}
	}
	public Dialog getCreate(){
		return create;
	}

}
