/*
 * Lists past assessment records, one row per EstimateTable, showing the inspecting user's name,
 * the sum score and the update time formatted by Utils.dateFormatYMD_HMS. Rows are recycled with a
 * ViewHolder stored in the view's tag, so the three TextViews are looked up once per inflated
 * view. The list is held by reference, not copied.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.bean.estimate.EstimateTable;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.List;

public class EstimateHistoryFragmentAdapter extends BaseAdapter {
	private List<EstimateTable> mEstimateHistoryContents;
	private LayoutInflater mInflater;

	public EstimateHistoryFragmentAdapter( Context context,
			List<EstimateTable> estimateTables) {
		super();
		mEstimateHistoryContents = estimateTables;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mEstimateHistoryContents.size();
	}

	@Override
	public Object getItem(int position) {
		return mEstimateHistoryContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_history_estimate_fragment, parent, false);
		}
		ViewHolder viewHolder = ViewHolder.getViewHolder(convertView);
		EstimateTable estimateTable =mEstimateHistoryContents.get(position);

		viewHolder.tv_estimate_man.setText(estimateTable.getInspect_user_name());
		// Concatenating with "" makes the value a String, so the CharSequence overload of setText
		// is used whatever type getSum returns.
		viewHolder.tv_estimate_score.setText(estimateTable.getSum()+"");
		viewHolder.tv_estimate_date.setText(Utils.dateFormatYMD_HMS(estimateTable.getUpdateTime()+""));
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_estimate_man;
		public TextView tv_estimate_score;
		public TextView tv_estimate_date;

		public ViewHolder(View view) {
			this.tv_estimate_man=(TextView)view.findViewById(R.id.tv_estimate_man);
			this.tv_estimate_score=(TextView)view.findViewById(R.id.tv_estimate_score);
			this.tv_estimate_date=(TextView)view.findViewById(R.id.tv_estimate_date);

		}

		/**
		 * Returns the holder from the tag, creating and attaching one on the first bind of a newly
		 * inflated view.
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
