package com.dornenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The choices of a small choice dialog (e.g. 关注等级: 无, 3, 2, 1), one centred text row each. The
 * dialog's item click acts on the position. The row is built in code.
 */
public class InputDataDialogAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> titles;

	public InputDataDialogAdapter(Context context, List<String> titles) {
		this.mContext = context;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
			tv = new TextView(mContext);
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setTextColor(Color.parseColor("#333333"));
			convertView = tv;
		} else {
			tv = (TextView) convertView;
		}
		tv.setText(titles.get(position));
		return convertView;
	}
}
