/*
 * Feeds a grid with one cell per SursingOption, showing its name and its num text. The list passed
 * in is kept as the same object, so changes to it show after notifyDataSetChanged.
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

/**
 * Grid cell per nursing item of a dispatched order: the item name and its progress, done/total.
 */
public class AcceptOrderItemAdapter extends BaseAdapter {

	private Context context;
	private List<SursingOption> sursingOptions;

	public AcceptOrderItemAdapter(Context context, List<SursingOption> sursingOptions) {
		this.context = context;
		this.sursingOptions = sursingOptions;
	}

	@Override
	public int getCount() {
		// A null list throws here, so the constructor must be given a list, even an empty one.
		return sursingOptions.size();
	}

	@Override
	public Object getItem(int position) {
		return sursingOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when the grid has no recycled cell to reuse; false leaves attaching
			// the cell to the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.mygrid_item, parent, false);
		}
		TextView tv_nursing_item = ViewHolder.get(convertView, R.id.tv_nursing_item);
		TextView tv_meassure = ViewHolder.get(convertView, R.id.tv_meassure);
		tv_nursing_item.setText(sursingOptions.get(position).getName());
		// With num "2/3" the cell reads "2/3 次".
		tv_meassure.setText(sursingOptions.get(position).getNum() + " 次");
		return convertView;
	}
}
