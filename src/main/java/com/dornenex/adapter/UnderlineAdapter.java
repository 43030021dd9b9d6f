/*
 * Backs the underline life list, where each row shows a picture, theme, reserved text, agency name
 * and hold time from an UnderlineLife. Rows reuse an inner ViewHolder stored as the view tag, and
 * pictures load through a BitmapUtils obtained from YunUtils for the context.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.bean.UnderlineLife;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.YunUtils;
import com.cylalia.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * custom adapter used to show the underline life list
 * 
 */
public class UnderlineAdapter extends BaseAdapter {

	ArrayList<UnderlineLife> data;
	Context mContext;
	BitmapUtils bitmapUtil;

	public UnderlineAdapter(Context context, ArrayList<UnderlineLife> data) {
		this.mContext = context;
		this.data = data;

		bitmapUtil = YunUtils.getBitmapUtil(context);
	}

	public void setData(ArrayList<UnderlineLife> data) {
		// Copies the new items into the list held since construction instead of replacing it, so
		// the list the caller passed to the constructor is emptied and refilled too.
		this.data.clear();
		this.data.addAll(data);
		Log.e("underlineAdapterData", (this.data.size() + data.size()) + "");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.underline_item, null);
			holder = new ViewHolder();
			
			holder.img = (ImageView) convertView.findViewById(R.id.underline_lv_item_iv);
			holder.title = (TextView) convertView.findViewById(R.id.underline_lv_item_title);
			holder.desc = (TextView) convertView.findViewById(R.id.underline_lv_item_content);
			holder.tv_agencyname = (TextView) convertView.findViewById(R.id.tv_agencyname);
			holder.tv_holdtime = (TextView) convertView.findViewById(R.id.tv_holdtime);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String pic = data.get(position).getPic();

		// The stored pic is appended to URLUtils.lefuUrl after a slash; for example "img/a.jpg"
		// becomes URLUtils.lefuUrl + "/img/a.jpg".
		bitmapUtil.display(holder.img, URLUtils.lefuUrl + "/" + pic);
		holder.title.setText(data.get(position).getTheme());
		holder.desc.setText(data.get(position).getReserved());
		holder.tv_agencyname.setText(data.get(position).getAgency_name());
		holder.tv_holdtime.setText(data.get(position).getHoldTimeView());

		return convertView;
	}

	/**
	 * Holds the five child views found once when a row is inflated, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {

		ImageView img;
		TextView title;
		TextView desc;
		TextView tv_agencyname;
		TextView tv_holdtime;
	}

}
