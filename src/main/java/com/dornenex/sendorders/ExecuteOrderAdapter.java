/*
 * Adapter that shows one row per AcceptNursingTaskBean, with the elder's name, today's date, a
 * grid of the bean's options, a label for save_type 1 and a checkbox. Checkbox states are kept in
 * isCheckMap, keyed by row position, so callers can read which rows are selected. Tapping any grid
 * cell opens InputDataDailyServeActivity with that row's bean as a Serializable extra.
 */
package com.dornenex.sendorders;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dornenex.utils.Utils;
import com.dornenex.view.MyGridView;
import com.cylalia.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExecuteOrderAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<AcceptNursingTaskBean> acceptNursingTaskBeans;
	/**
	 * Checked state per row position, filled as rows are first shown; a row never displayed has no
	 * entry.
	 */
	public Map<Integer, Boolean> isCheckMap;

	public ExecuteOrderAdapter(Context context, List<AcceptNursingTaskBean> acceptNursingTaskBeans) {
		super();
		this.isCheckMap=new HashMap<Integer, Boolean>();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.acceptNursingTaskBeans=acceptNursingTaskBeans;

	}

	@Override
	public int getCount() {
		return acceptNursingTaskBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return acceptNursingTaskBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_execute_order_activity, parent, false);
		}
		final ViewHolder viewHolder= ViewHolder.getViewHolder(convertView);
		viewHolder.name_elder_ar_fragment.setText( acceptNursingTaskBeans.get(position).getOld_people_name());
		// The date is the device's current time at bind time, not a value from the bean.
		viewHolder.date_ar_fragment.setText(Utils.dateFormatYMD(System.currentTimeMillis()));
		final MyGridViewAdapter myGridViewAdapter= new MyGridViewAdapter(context, acceptNursingTaskBeans.get(position).getOptions());
		viewHolder.gridView.setAdapter(myGridViewAdapter);
		// A save_type other than 0 or 1 leaves tv_type as the recycled view last set it.
		if (acceptNursingTaskBeans.get(position).getSave_type()==0) {
			viewHolder.tv_type.setVisibility(View.GONE);
		}else if(acceptNursingTaskBeans.get(position).getSave_type()==1){
			viewHolder.tv_type.setVisibility(View.VISIBLE);
			viewHolder.tv_type.setText("自己添加的");
		}
		// The listener for this position is set before setChecked below, so the change that call
		// fires is stored under this row and not under the row the recycled view showed before.
		viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});
		// A row shown for the first time counts as unchecked, which also keeps setChecked from
		// unboxing a null.
		if (isCheckMap.get(position)==null) {
			isCheckMap.put(position, false);
		}
		viewHolder.checkbox.setChecked(isCheckMap.get(position));
		viewHolder.gridView.setTag(position);
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row index is read from the grid's tag, because this method's position
				// parameter is the grid cell index and hides the row position.
				int listviewpos = (Integer) viewHolder.gridView.getTag();
				Intent intent=new Intent(context, InputDataDailyServeActivity.class);
				Bundle bundle=new Bundle();
				// The cast needs the bean to implement Serializable, or it throws
				// ClassCastException at click time.
				bundle.putSerializable("acceptNursingTaskBean", (Serializable) acceptNursingTaskBeans.get(listviewpos));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	

	private static class ViewHolder {
		public TextView name_elder_ar_fragment;
		public TextView date_ar_fragment;
		private CheckBox checkbox ;
		public MyGridView gridView;
		public TextView tv_type;

		public  ViewHolder(View convertView) {
			name_elder_ar_fragment= (TextView) convertView.findViewById(R.id.name_elder_ar_fragment);
			date_ar_fragment=(TextView) convertView.findViewById(R.id.date_ar_fragment);
			gridView=(MyGridView) convertView.findViewById(R.id.gridView);
			// A transparent selector hides the grid's default cell highlight.
			gridView.setSelector(new ColorDrawable(0));
			tv_type=(TextView) convertView.findViewById(R.id.tv_type);
			checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
		}


		/**
		 * The holder is cached in the row view's tag, so each inflated row looks up its children
		 * only once.
		 */
		public static ViewHolder getViewHolder(View convertView) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}

	}

}
