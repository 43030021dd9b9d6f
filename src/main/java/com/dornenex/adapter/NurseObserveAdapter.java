/*
 * Shows a list for nursing observation with one row per elderly person; inside each row is a
 * horizontal strip of cells, one per help item. Tapping a cell opens a NurseObserveDialog for that
 * person and item. The dialog's photo, camera and save actions are posted as MyEvent objects on
 * the default EventBus for a subscriber to handle. The adapter keeps the last dialog it opened so
 * the host can refresh its photos or close it. Positions in oldPeoples and datalist must line up,
 * and each datalist row must hold at least as many records as there are help items.
 */
package com.dornenex.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DailyNursingRecordDownload;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.utils.NurseObserveDialog;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class NurseObserveAdapter extends BaseAdapter {
	private Context context;
	private Activity activity;
	/**
	 * The outer index is the row (the person) and the inner index is the help item column.
	 */
	private List<List<DailyNursingRecordDownload>> datalist;
	/**
	 * Filled once in the constructor from helpInfos; its size sets how many cells each newly
	 * inflated row gets.
	 */
	private List<String> nursestr_list = new ArrayList<String>();
	private BodyDataDao bodyDataDao;
	private List<OldPeople> oldPeoples;
	private List<HelpInfo> helpInfos;
	private PermissionUtils permissionUtils;
	File picFile;
	String param_date;
	File currentPicFile;
	/**
	 * Shared across getView calls; it holds the holder of the row currently being bound.
	 */
	ViewHolder holder;
	/**
	 * The most recently opened dialog, or null until a cell has been tapped.
	 */
	NurseObserveDialog nurseDialog = null;
	String current_date;
	LinearLayout liner_guide;
	Handler handler;
	Message msg;
	EventBus eventBus;
	List<String> pathes;

	public NurseObserveAdapter(Context context, Activity activity, List<OldPeople> oldPeoples,
			List<List<DailyNursingRecordDownload>> datalist, List<HelpInfo> helpInfos, List<String> pathes) {
		this.context = context;
		this.activity = activity;
		this.oldPeoples = oldPeoples;
		this.datalist = datalist;
		this.helpInfos = helpInfos;
		// A null helpInfos leaves nursestr_list empty, so new rows get no cells, but getView still
		// calls helpInfos.size.
		if (helpInfos != null)
			for (int i = 0; i < helpInfos.size(); i++) {
				nursestr_list.add(helpInfos.get(i).getNursing_content());
			}
		this.bodyDataDao = BodyDataDao.getInstance(context);
		this.eventBus = EventBus.getDefault();
		this.pathes = pathes;
	}

	/**
	 * Relies on a dialog having been opened; before the first tap nurseDialog is null.
	 */
	public void dissmissDialog() {

		nurseDialog.dissmiss();
	}

	@Override
	public int getCount() {

		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Forwards new photo paths to the open dialog and does nothing if none has been opened yet.
	 */
	public void refreshPhotos(List<String> photoPaths, boolean isAdd) {
		if (nurseDialog != null)
			nurseDialog.refreshPic(photoPaths, isAdd);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated, then one cell per help item is added to the strip. The code
		// reaches the strip as the first child of the HorizontalScrollView, which is the layout's
		// second child. A recycled row keeps the cells it already has.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_nurseobserve_five_item, null);
			HorizontalScrollView horizon1 = (HorizontalScrollView) ((LinearLayout) convertView).getChildAt(1);
			final LinearLayout liner_total = (LinearLayout) horizon1.getChildAt(0);
			for (int i = 0; i < nursestr_list.size(); i++) {

				final View view_child = LayoutInflater.from(context).inflate(R.layout.liner_cell, null);

				liner_total.addView(view_child);

			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The holder's fields are looked up again on every bind, so the tag only saves creating a
		// new holder object.
		holder.tv_old = (TextView) convertView.findViewById(R.id.tv_old);
		holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
		holder.liner_total = (LinearLayout) convertView.findViewById(R.id.liner_total);

		holder.tv_old.setText(oldPeoples.get(position).getElderly_name());
		if (oldPeoples.get(position).getMonitor_level() != 0) {
			holder.tv_level.setText(oldPeoples.get(position).getMonitor_level() + "");
			holder.tv_level.setBackgroundResource(R.drawable.circle);
			holder.tv_level.setVisibility(View.VISIBLE);
		} else {
			holder.tv_level.setText(" ");
			holder.tv_level.setBackgroundResource(R.drawable.white);
			holder.tv_level.setVisibility(View.INVISIBLE);
		}

		// Cell i is tagged with i, and its click handler reads the tag back as the help item
		// index; position is final so the handler can capture it. For example, tapping the third
		// cell of row 1 opens a dialog for helpInfos.get(2) and oldPeoples.get(1).
		for (int i = 0; i < helpInfos.size(); i++) {
			final LinearLayout liner_c = (LinearLayout) holder.liner_total.getChildAt(i);
			liner_c.setTag(i);
			LinearLayout liner_tv = (LinearLayout) liner_c.getChildAt(0);
			final TextView tv_view = (TextView) liner_tv.getChildAt(0);
			tv_view.setText("" + position + "," + (Integer) liner_c.getTag() + datalist.get(position).get(i).getNursing_dt());
			tv_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int index = (Integer) liner_c.getTag();
					Toast.makeText(context, "" + position + "," + index, Toast.LENGTH_SHORT).show();

					// Opening a dialog replaces the stored one, so dissmissDialog and
					// refreshPhotos reach only the latest dialog.
					nurseDialog = new NurseObserveDialog(activity, helpInfos.get(index).getNursing_content(), oldPeoples.get(position)
							.getElderly_name(), pathes, "") {

						@Override
						public void takephoto() {

							MyEvent myevent = new MyEvent("getPhoto");
							myevent.setOldPeople(oldPeoples.get(position));
							myevent.setHelpInfo(helpInfos.get(index));
							eventBus.post(myevent);
						}

						@Override
						public void saveData(String remark) {

							// The save event carries the remark typed in the dialog, and the
							// dialog is closed right after the event is posted.
							MyEvent myevent = new MyEvent("save");
							myevent.setOldPeople(oldPeoples.get(position));
							myevent.setHelpInfo(helpInfos.get(index));
							myevent.setContent(remark);
							eventBus.post(myevent);
							nurseDialog.dissmiss();

						}

						@Override
						public void startCamera() {

							MyEvent myevent = new MyEvent("camera");
							myevent.setOldPeople(oldPeoples.get(position));
							myevent.setHelpInfo(helpInfos.get(index));
							eventBus.post(myevent);
						}
					};

				}
			});
		}
		return convertView;
	}

	/**
	 * Caches a row's name field, level field and cell strip.
	 */
	static class ViewHolder {

		LinearLayout liner_total;
		TextView tv_old;
		TextView tv_level;

	}

}
