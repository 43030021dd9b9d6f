/*
 * Shows elderly residents in a list, one row per person. Each row shows the person's name and,
 * when a monitor level is set, that level as a number on a circle background. Rows are recycled: a
 * layout is inflated only when no old view is passed in, and the ViewHolder helper looks up the
 * two text fields.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.util.List;

public class NameAdapter extends BaseAdapter {

	public Context context;
	public List<OldPeople> oldpeoplelist;

	public NameAdapter(Context context, List<OldPeople> oldpeoplelist) {
		this.context = context;
		this.oldpeoplelist = oldpeoplelist;
	}

	@Override
	public int getCount() {
		return oldpeoplelist.size();
	}

	@Override
	public Object getItem(int position) {
		return oldpeoplelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both branches set the level field's text, background and visibility, because a recycled row
	 * may still carry the previous person's badge.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_olditem, null);

		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_level = ViewHolder.get(convertView, R.id.tv_level);
		tv_name.setText(oldpeoplelist.get(position).getElderly_name());
		// A level of 0 is treated as none; the field is made INVISIBLE rather than GONE, so it
		// keeps its space and the names stay aligned.
		if (oldpeoplelist.get(position).getMonitor_level() != 0) {
			tv_level.setText(oldpeoplelist.get(position).getMonitor_level() + "");
			tv_level.setBackgroundResource(R.drawable.circle);
			tv_level.setVisibility(View.VISIBLE);
		} else {
			tv_level.setText(" ");
			tv_level.setBackgroundResource(R.drawable.white);
			tv_level.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

}
