/*
 * Lists nursing items, each shown as its name with its drawable placed above the text. Views are
 * recycled: a row layout is inflated only when none is passed in. A private ViewHolder kept in the
 * view's tag holds the title field, so findViewById runs once per row view.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.bean.NursingItem;
import com.cylalia.R;

import java.util.List;

public class OldcenterActivityAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<NursingItem> mNursingItems;

	public OldcenterActivityAdapter(Context context, List<NursingItem> lists) {
		mContext = context;
		mNursingItems = lists;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mNursingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mNursingItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false applies the parent's layout params without attaching
			// the row, since the list attaches it itself.
			convertView = mInflater.inflate(R.layout.item_oldcenter_activity, parent, false);
		}

		ViewHolder viewHolder = ViewHolder.getViewHolder(convertView, position);
		viewHolder.tv_title.setText(mNursingItems.get(position).getName());
		// The drawable goes in the top slot, and 0 in the other slots means no drawable there.
		viewHolder.tv_title.setCompoundDrawablesWithIntrinsicBounds(0, mNursingItems.get(position).getDrawableRes(), 0, 0);
		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_title;

		private ViewHolder(View convertView) {
			tv_title = (TextView) convertView.findViewById(R.id.title_item_oldcenter);

		}

		/**
		 * Creates and tags a holder the first time a view is seen; later calls on the same view
		 * return the stored holder.
		 */
		public static ViewHolder getViewHolder(View convertView, int position) {

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}

	}

}
