/*
 * Shows a list of strings, one per row in sortbyfloor_item; getItem returns the string and the
 * position serves as the item id.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.util.List;

public class SortByFloorAdapter extends BaseAdapter {

	private List<String> deBedInfos;
	private Context context;

	public SortByFloorAdapter(Context context, List<String> deBedInfos) {
		this.context = context;
		this.deBedInfos = deBedInfos;
	}

	@Override
	public int getCount() {

		return deBedInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return deBedInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; the text is set on every bind, so a reused
		// row never keeps an old value.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sortbyfloor_item, null);
		}
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		tv_content.setText(deBedInfos.get(position));

		return convertView;
	}
}
