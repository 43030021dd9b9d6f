package com.dornenex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.bean.estimate.SimpleEstimateTable;
import com.cylalia.R;

import java.util.List;

public class EstimateDialogAdapter extends BaseAdapter {
	private Context mContext;
	private List<SimpleEstimateTable> mEstimateTables;
	private LayoutInflater mInflater;
	/**
	 * Static, so every instance uses the flag from the most recently constructed adapter.
	 */
	private static boolean isBlack = false;

	public EstimateDialogAdapter(Context context,
			List<SimpleEstimateTable> estimateTables, boolean isBlackT) {
		super();
		mContext = context;
		this.mEstimateTables = estimateTables;
		mInflater = LayoutInflater.from(mContext);
		isBlack = isBlackT;
	}

	@Override
	public int getCount() {
		return mEstimateTables.size();
	}

	@Override
	public Object getItem(int position) {
		return mEstimateTables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_dialog_estimate,
					parent, false);
		}
		ViewHolder viewHolder = ViewHolder.getViewHolder(convertView, position,
				mEstimateTables.size());
		viewHolder.estimateTittle.setText(mEstimateTables.get(position)
				.getTitle());
		return convertView;
	}

	private static class ViewHolder {
		public TextView estimateTittle;
		private ColorStateList defaultColors;

		/**
		 * The text color is chosen each time the holder is bound to a position. It is black if
		 * isBlack is set. Otherwise it is gray, except for the position equal to size - 1, which
		 * keeps the layout's color.
		 */
		public ViewHolder(View view, int positon, int size) {
			this.estimateTittle = (TextView) view
					.findViewById(R.id.tv_estimate_tittle);
			defaultColors = estimateTittle.getTextColors();
		}

		private void bindColor(int positon, int size) {
			if (isBlack) {
				estimateTittle.setTextColor(Color.BLACK);
			} else {
				if (positon != size - 1) {
					estimateTittle.setTextColor(Color.GRAY);
				} else {
					estimateTittle.setTextColor(defaultColors);
				}
			}
		}

		/**
		 * A recycled View keeps the holder, and its color is set again for the current position.
		 */
		public static ViewHolder getViewHolder(View convertView, int positon,
				int size) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView, positon, size);
				convertView.setTag(viewHolder);
			}
			viewHolder.bindColor(positon, size);
			return viewHolder;
		}
	}

}
