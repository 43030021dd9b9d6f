/*
 * Lists the settings entries as icon-and-title rows built in code, reusing recycled rows through a
 * ViewHolder kept in the row's tag. Each SettingData supplies its own icon, title and handleMsg.
 * The adapter therefore stays the same when entries are added to or removed from the caller's
 * list.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.bean.SettingData;

import java.util.List;

/**
 * Rows of the settings tab: icon and title of each SettingData. Tapping a row runs that entry's
 * handleMsg. The row is built in code.
 */
public class SettingAdapter extends BaseAdapter {

	private List<SettingData> datas;
	private Context mContext;

	public SettingAdapter(List<SettingData> datas, Context context) {
		this.datas = datas;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			float density = mContext.getResources().getDisplayMetrics().density;
			int pad = (int) (14 * density);
			// Side of the icon, 24 dp in pixels (48 at density 2.0); the icon is added with this
			// square size.
			int icon = (int) (24 * density);
			holder = new ViewHolder();
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			holder.iv_icon = new ImageView(mContext);
			row.addView(holder.iv_icon, new LinearLayout.LayoutParams(icon, icon));
			holder.tv_title = new TextView(mContext);
			holder.tv_title.setTextSize(16);
			holder.tv_title.setTextColor(Color.parseColor("#333333"));
			// Left padding only, so the title sits pad pixels to the right of the icon.
			holder.tv_title.setPadding(pad, 0, 0, 0);
			row.addView(holder.tv_title);
			convertView = row;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture it.
		final SettingData data = datas.get(position);
		holder.iv_icon.setImageResource(data.getDrawableRes());
		holder.tv_title.setText(data.getTitle());
		// Set on every call, so a recycled row's old listener is replaced and a tap always runs
		// the entry now shown at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				data.handleMsg();
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_icon;
		TextView tv_title;
	}
}
