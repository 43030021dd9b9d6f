package com.dornenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.dao.offline.HelpInfo;

import java.util.List;

/**
 * The care items of the 护理月报 dialog, one text row per HelpInfo. The dialog's item click reads
 * the item id from the same list, by position. The row is built in code.
 */
public class DailyServeDialogAdapter extends BaseAdapter {

	private Context mContext;
	private List<HelpInfo> helpInfos;

	public DailyServeDialogAdapter(Context context, List<HelpInfo> helpInfos) {
		this.mContext = context;
		this.helpInfos = helpInfos;
	}

	@Override
	public int getCount() {
		return helpInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return helpInfos.get(position);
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
		tv.setText(helpInfos.get(position).getNursing_content());
		return convertView;
	}
}
