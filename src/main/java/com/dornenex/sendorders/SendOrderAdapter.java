/*
 * Adapts a list of SendOrderBean records to rows showing the task date, the order count and a
 * colored state label. Rows reuse convertView and look up their fields through ViewHolder. The
 * context must be an Activity, since the constructor casts it and color resources are read from
 * it.
 */
package com.dornenex.sendorders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.util.List;

public class SendOrderAdapter extends BaseAdapter{


	Context context;
	List<SendOrderBean> sendOrderBeans;
	Activity activity;
	
	public SendOrderAdapter(Context context,
							List<SendOrderBean> sendOrderBeans) {
		this.context = context;
		this.sendOrderBeans = sendOrderBeans;
		activity = (Activity)context;
	}

	@Override
	public int getCount() {
		return sendOrderBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return sendOrderBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_sendorder_item, null);
		}
		TextView tv_date = (TextView) ViewHolder.get(convertView, R.id.tv_date);
		TextView tv_ordernums = (TextView) ViewHolder.get(convertView, R.id.tv_ordernums);
		TextView tv_orderstatus = (TextView) ViewHolder.get(convertView, R.id.tv_orderstatus);
		tv_date.setText(Utils.dateFormatYMD(sendOrderBeans.get(position).getTask_time()));
		// State 0 shows unpublished in red, 1 shows executing in gray, and 2 shows completed in
		// the status bar color; any other state keeps the recycled view's text and color.
		if(0 == sendOrderBeans.get(position).getTask_state()){
			tv_orderstatus.setText("未发布");
			tv_orderstatus.setTextColor(Color.parseColor("#ff343f"));
		}else if(1==sendOrderBeans.get(position).getTask_state()){
			tv_orderstatus.setText("执行中");
			tv_orderstatus.setTextColor(activity.getResources().getColor(R.color.txtgray));
		}else if(2 == sendOrderBeans.get(position).getTask_state()){
			tv_orderstatus.setText("已完成");
			tv_orderstatus.setTextColor(activity.getResources().getColor(R.color.statusbar_color));
		}

		tv_ordernums.setText(sendOrderBeans.get(position).getTask_number()+"单");
		return convertView;
	}


}
