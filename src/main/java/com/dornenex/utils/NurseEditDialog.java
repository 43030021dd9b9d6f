/*
 * Abstract dialog for a nursing record: it takes a remark and shows photos in a grid, and leaves
 * photo capture, album selection, saving and previewing to subclasses. The constructor posts a
 * "clear" event on the default EventBus, then builds and shows the dialog unless
 * Utils.isNotShowDialog says not to. Subclasses feed chosen photos back through refreshPic and
 * close the dialog with closeDialog or dissmiss.
 */
package com.dornenex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dornenex.adapter.PicDialogAdapter;
import com.dornenex.bean.MyEvent;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class NurseEditDialog {
	private Context mContext;
	private Dialog mDialog;
	private int mAccur;
	PicDialogAdapter picAdapter;
	@SuppressLint("NewApi")
	public NurseEditDialog(Activity activity,String title,String oldname) {
		mContext = activity;
		{
			EventBus eventBus = EventBus.getDefault();
			// Posted before the show check, so subscribers receive it even when no dialog appears.
			eventBus.post(new MyEvent("clear"));
		}
		boolean isNotShow = Utils.isNotShowDialog(activity);
		if (isNotShow) {
			// After this early return, mDialog and picAdapter stay null, so closeDialog, dissmiss
			// and refreshPic need the dialog to have been built.
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.dialog);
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
		View v = mDialog.getLayoutInflater()
				.inflate(R.layout.nurse_edit_dialog, null);
		final EditText edit_remark = (EditText) v.findViewById(R.id.edit_remark);
		TextView tv_takephoto = (TextView) v.findViewById(R.id.tv_takephoto);
		TextView tv_selectalbum = (TextView) v.findViewById(R.id.tv_selectalbum);
		TextView tv_save = (TextView) v.findViewById(R.id.tv_save);
		TextView health_title = (TextView) v.findViewById(R.id.health_title);
		TextView view = (TextView) v.findViewById(R.id.remove_photo);
		GridView photos = (GridView) v.findViewById(R.id.dialog_photos_gridView);
		// Starts with an empty photo list, which refreshPic later fills.
		picAdapter = new PicDialogAdapter(mContext, new ArrayList<String>(), R.layout.grid_item, null);
		photos.setAdapter(picAdapter);
		// Joins the title and the old name with a space.
		health_title.setText(title +" "+ oldname);
		v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		photos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A long press on any photo puts the adapter into delete mode.
				picAdapter.setDelete(true);
				return true;
			}
		});
		tv_takephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takephoto();
			}
		});

		tv_selectalbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The album button calls startCamera, while the photo button calls takephoto.
				startCamera();
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String remark = edit_remark.getText().toString().trim();
				// Passes only the trimmed remark; the dialog stays open.
				saveData(remark);
			}
		});
		mDialog.show();
		mDialog.setContentView(v);
		// Clears the flag that keeps the soft keyboard from showing, so the user can type into the
		// remark field.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	public void closeDialog() {
		mDialog.dismiss();
	}

	public abstract void takephoto();

	public abstract void startCamera();
	public abstract void saveData(String remark);
	
	public abstract void lookPic(Dialog dialog);
	
	public void refreshPic(List<String> datas,boolean isAdd){
		// isAdd is passed through to the adapter's setDatas, and then the grid is redrawn.
		picAdapter.setDatas(datas, isAdd);
		picAdapter.notifyDataSetChanged();
	}
	
	public void dissmiss()
	{
		mDialog.dismiss();
	}
}
