package com.dornenex.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the image grids: inflates layoutId once per cell through ViewHolder and lets the
 * subclass fill the cell in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/** The caller's list, kept by reference (a removal here shows in the caller's list). */
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	/**
	 * isAdd appends the given items; otherwise the given list replaces the current one (kept by
	 * reference, not copied). The caller calls notifyDataSetChanged.
	 */
	public void setDatas(List<T> datas, boolean isAdd) {
		if (isAdd) {
			mDatas.addAll(datas);
		} else {
			mDatas = datas;
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item, int position);
}
