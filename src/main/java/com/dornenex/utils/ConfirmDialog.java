/*
 * Abstract confirmation dialog that is built and shown entirely inside its constructor, with
 * subclasses (usually anonymous) supplying the text through `getContent` and the button actions
 * through `confirm` and `cancel`. Because `getContent` is called from the constructor, it runs
 * before a subclass's own field initializers. Each button first runs its callback and then
 * dismisses the dialog.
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
public abstract class ConfirmDialog {

	@SuppressLint("NewApi")
	public ConfirmDialog(Activity act) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act,
				R.style.dialog);
		// Because the dialog cannot be cancelled, the back key and outside touches do not close
		// it; only the two buttons do.
		builder.setCancelable(false);
		final Dialog create = builder.create();
		View layout = create.getLayoutInflater().inflate(
				R.layout.confirm_dialog, null);
		TextView content = (TextView) layout.findViewById(R.id.confirm_name);
		Button btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
		final Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
		// The text from `getContent` is parsed as HTML, so markup in it is rendered rather than
		// shown literally.
		content.setText(Html.fromHtml(getContent()));
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback runs before the dismiss, so it can still use the dialog's context.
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
	 * Does the same work as the one-argument constructor, and also sets the title and, when they
	 * are given, the button labels.
	 */
	public ConfirmDialog(Activity act, String titles, String okname,
			String cancelname) {
		super();
		AlertDialog.Builder builder = new AlertDialog.Builder(act,
				R.style.dialog);
		builder.setCancelable(false);
		final Dialog create = builder.create();
		View layout = create.getLayoutInflater().inflate(
				R.layout.confirm_dialog, null);
		TextView titlebar = (TextView) layout.findViewById(R.id.title);
		titlebar.setText(titles);
		TextView content = (TextView) layout.findViewById(R.id.confirm_name);
		Button btn_confirm = (Button) layout.findViewById(R.id.btn_confirm);
		// An empty label leaves the button text defined in the layout unchanged; the cancel label
		// follows the same rule.
		if (!"".equals(okname)) {
			btn_confirm.setText(okname);
		}
		final Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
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

	public abstract void confirm();

	public abstract void cancel();
}
