package com.dornenex.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * The loading dialog shown while a list loads from the server: show puts it up (replacing one
 * still up), hide takes it down and does nothing when none is up.
 */
public class HDLoadingFragmentDialog extends DialogFragment {

	private static final String TAG = "HDLoadingFragmentDialog";
	private static HDLoadingFragmentDialog sDialog;

	public static void show(FragmentManager fm) {
		hide();
		sDialog = new HDLoadingFragmentDialog();
		sDialog.show(fm, TAG);
	}

	public static void hide() {
		// A dialog whose screen has gone has no FragmentManager any more and is only dropped.
		if (sDialog != null && sDialog.getFragmentManager() != null) {
			sDialog.dismissAllowingStateLoss();
		}
		sDialog = null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
