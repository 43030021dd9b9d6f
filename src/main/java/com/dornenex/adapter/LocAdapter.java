/*
 * Backs a list of regions in which each row shows a region's name. Callers can swap the whole
 * region list through setData, and clickItem copies a chosen region's name into a text view they
 * pass in.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.bean.info.RegionInfo;
import com.cylalia.R;

import java.util.ArrayList;

public class LocAdapter extends BaseAdapter {

	ArrayList<RegionInfo> mlocChose;
	Context mContext;

	public LocAdapter(ArrayList<RegionInfo> locchose, Context context) {
		this.mlocChose = locchose;
		this.mContext = context;
	}

	/**
	 * Replaces the list reference and asks attached views to redraw, so getCount and getView read
	 * the new data on the next layout pass.
	 */
	public void setData(ArrayList<RegionInfo> item) {
		this.mlocChose = item;
		this.notifyDataSetChanged();
	}

	/**
	 * The view passed in must be a TextView or the cast fails; its text colour is set to opaque
	 * black.
	 */
	public void clickItem(int position, View tv) {
		((TextView) tv).setText(mlocChose.get(position).getRegion_name() + "");
		((TextView) tv).setTextColor(Color.parseColor("#000000"));
	}

	@Override
	public int getCount() {
		return mlocChose.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates a new row on every call instead of reusing convertView, then puts the region name
	 * into the row's text field.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.chose_loc, null);
		TextView tv = (TextView) view.findViewById(R.id.chose_loc);
		tv.setText(mlocChose.get(position).getRegion_name());
		view.setTag(view);
		return view;
	}

}
