/*
 * Binds a list of nursing tasks to list rows that show old_people_name, worker_name and
 * number_current/number_nursing. It stores the list reference it is given, so rows the activity
 * appends to that list appear after notifyDataSetChanged.
 */
package com.dornenex.sendorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.util.List;

public class TaskProgressAdapter extends BaseAdapter {

	Context context;
	List<NursingTaskBean> nursingTaskBeans;

	/**
	 * The list must not be null, since getCount calls size on it.
	 */
	public TaskProgressAdapter(Context context,
			List<NursingTaskBean> nursingTaskBeans) {
		super();
		this.context = context;
		this.nursingTaskBeans = nursingTaskBeans;
	}

	@Override
	public int getCount() {
		return nursingTaskBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return nursingTaskBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and a new one is inflated only when none is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_taskprogress_item, null);
		}
		TextView tv_oldname, tv_operatepeople, tv_nums;
		tv_oldname = (TextView) ViewHolder
				.get(convertView, R.id.tv_oldname);
		tv_operatepeople = (TextView) ViewHolder.get(convertView,
				R.id.tv_operatepeople);
		tv_nums = (TextView) ViewHolder.get(convertView, R.id.tv_nums);
		tv_oldname.setText(nursingTaskBeans.get(position).getOld_people_name());
		tv_operatepeople.setText(nursingTaskBeans.get(position).getWorker_name());
		// Shown as current over total: for example, 2 and 5 give "2/5".
		tv_nums.setText(nursingTaskBeans.get(position).getNumber_current()
				+ "/" + nursingTaskBeans.get(position).getNumber_nursing());
		return convertView;
	}

}
