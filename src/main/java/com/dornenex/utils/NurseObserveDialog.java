/*
 * Builds and shows a non-cancelable observation dialog with a remark box, a title made of job and
 * date, and a photo grid backed by PicDialogAdapter. Subclasses decide what the photo, album and
 * save buttons do. The constructor always posts a "clear" MyEvent first. It then returns early
 * when Utils.isNotShowDialog is true, leaving mDialog and picAdapter null. Otherwise it builds,
 * shows and fills the dialog. Callers later push photo lists through refreshPic and close the
 * dialog with dissmiss or closeDialog.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dornenex.adapter.PicDialogAdapter;
import com.dornenex.bean.MyEvent;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class NurseObserveDialog {
	private int mAccur;
	private Context mContext;
	private Dialog mDialog;
	PicDialogAdapter picAdapter;

	public void dissmiss() {
		mDialog.dismiss();
	}

	@SuppressLint("NewApi")
	public NurseObserveDialog(final Activity context,String job,String dataime,final List<String> datas,String observe) {
		this.mContext = context;
		//发送这个事件是为了清楚上一次的数据
		EventBus.getDefault().post(new MyEvent("clear"));
		boolean notShowDialog = Utils.isNotShowDialog(context);
		if(notShowDialog){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
		// Back is handled here because setCancelable(false) stops the dialog from cancelling
		// itself. The listener dismisses the dialog and returns true to consume the key.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				boolean b = false;
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					b = true;
				}
				return b;
			}
		});
		builder.setCancelable(false);
		mDialog = builder.create();
		View view = mDialog.getLayoutInflater().inflate(R.layout.nurseobserve_dialog, null);
		final EditText edit_remark = (EditText) view.findViewById(R.id.edit_remark);
		// An empty previous observation leaves the remark box as inflated.
		if(!"".equals(observe)){
			edit_remark.setText(observe);
		}
		TextView tv_takephoto = (TextView) view.findViewById(R.id.tv_takephoto);
		TextView tv_selectalbum = (TextView) view.findViewById(R.id.tv_selectalbum);
		TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
		TextView health_title = (TextView) view.findViewById(R.id.health_title);
		GridView photos = (GridView) view.findViewById(R.id.dialog_photos_gridView);
		picAdapter = new PicDialogAdapter(mContext,datas,R.layout.grid_item,datas);
		photos.setAdapter(picAdapter);
		health_title.setText(job + " " +dataime);
		view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		//长按图片进入删除状态
		photos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				picAdapter.setDelete(true);
				return true;
			}
		});
		tv_takephoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takephoto();
			}
		});
		tv_selectalbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The album button calls startCamera, while the photo button calls takephoto.
				startCamera();
			}
		});
		tv_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The remark is trimmed before the subclass receives it.
				saveData(edit_remark.getText().toString().trim());
			}
		});
		mDialog.show();
		// The layout is set after show(), so it replaces the content the AlertDialog installs when
		// it is shown.
		mDialog.setContentView(view);
		mDialog.getWindow().clearFlags(131072);
	}
	
	public void closeDialog(){
		mDialog.dismiss();
	}
	
	public abstract void takephoto();
	public abstract void startCamera();
	public abstract void saveData(String remark);
	
/**刷新图片*/
	public void refreshPic(List<String> datas,boolean isAdd) {
		// The adapter's list is updated first; notifyDataSetChanged then makes the grid redraw
		// from it.
		picAdapter.setDatas(datas, isAdd);
		picAdapter.notifyDataSetChanged();
	}
}
