package com.dornenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.bean.OlderEgress;
import com.dornenex.utils.Utils;

import java.util.List;

/**
 * 在外老人: one row per leave that is still open, with the elder's name, the time of leaving and
 * the expected return time. The row is built in code.
 */
public class BeingOlderEgressFragmentAdapter extends BaseAdapter {

	static final String FORMAT = "yyyy-MM-dd HH:mm";
	private Context mContext;
	/** The fragment's own list: it refills it and calls notifyDataSetChanged. */
	private List<OlderEgress> mList;

	public BeingOlderEgressFragmentAdapter(Context context, List<OlderEgress> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = holder.build(mContext);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OlderEgress egress = mList.get(position);
		holder.tv_name.setText(egress.getElderly_name());
		holder.tv_out.setText("外出时间：" + Utils.getYMD(egress.getLeave_hospital_dt(), FORMAT));
		holder.tv_back.setText(backText(egress));
		return convertView;
	}

	/** The row's last line: when the elder is expected back. */
	String backText(OlderEgress egress) {
		return "预计返回：" + Utils.getYMD(egress.getExpected_return_dt(), FORMAT);
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_out;
		TextView tv_back;

		View build(Context context) {
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			tv_name = new TextView(context);
			tv_name.setTextSize(16);
			tv_name.setTextColor(Color.parseColor("#333333"));
			tv_out = new TextView(context);
			tv_out.setTextSize(13);
			tv_out.setTextColor(Color.parseColor("#666666"));
			tv_back = new TextView(context);
			tv_back.setTextSize(13);
			tv_back.setTextColor(Color.parseColor("#666666"));
			row.addView(tv_name);
			row.addView(tv_out);
			row.addView(tv_back);
			return row;
		}
	}
}
