/*
 * Lists organisations by agency name only, one text row each; setData replaces the held list
 * reference and redraws.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.bean.OrgInfo;
import com.cylalia.R;

import java.util.ArrayList;

public class RestAdapter extends BaseAdapter {
	ArrayList<OrgInfo> OldRest;
	Context mContext;

	/**
	 * Keeps the caller's list by reference; it must be non-null before getCount is called.
	 */
	public RestAdapter(ArrayList<OrgInfo> org, Context context) {
		this.OldRest = org;
		mContext = context;

	}
	
	public void setData(ArrayList<OrgInfo> OldRest){
		this.OldRest = OldRest;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return OldRest.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View ConvertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (ConvertView == null) {

			ConvertView = View.inflate(mContext, R.layout.chose_rest, null);
			holder = new ViewHolder();
			ConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) ConvertView.getTag();
		}
		// The TextView is looked up again on every bind, whether the row is recycled or not, and
		// stored in the holder before its text is set.
		holder.tv = (TextView) ConvertView.findViewById(R.id.tv_rest);
		holder.tv.setText(OldRest.get(position).getAgency_name());

		return ConvertView;
	}

	class ViewHolder {
		TextView tv;

	}
}
