/*
 * Binds a list of TaskProgressBean rows to list items, each showing the item name looked up
 * through ConfigUtils, a progress bar and a completion percentage. The list passed to the
 * constructor is held as given and read on every call, and getCount reports its size.
 */
package com.dornenex.sendorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.util.List;

public class TotaltaskProgressAdapter extends BaseAdapter {
	Context context;
	List<TaskProgressBean> taskProgressBeans;

	public TotaltaskProgressAdapter(Context context,List<TaskProgressBean> taskProgressBeans) {
		super();
		this.context = context;
		this.taskProgressBeans=taskProgressBeans;
	}

	@Override
	public int getCount() {
		return taskProgressBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return taskProgressBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids do not follow beans when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused, and a new item layout is inflated only when none is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_totalprogress_item, null);
		}
		TextView tv_nursingitem = ViewHolder.get(convertView, R.id.tv_nursingitem);
        ProgressBar pb_progressbar= ViewHolder.get(convertView, R.id.pb_progressbar);
        TextView tv_totalprogress = ViewHolder.get(convertView, R.id.tv_totalprogress);
		tv_nursingitem.setText(ConfigUtils.getDailyItemStr(context, taskProgressBeans.get(position).getNursing_item_id()));
		int finish=taskProgressBeans.get(position).getFinish();
		int total=taskProgressBeans.get(position).getTotal();
		// Float division. For example, finish 3 of total 8 gives "37.50%". A total of 0 gives
		// "0.00%".
		float progress_num=total==0?0:(float)finish/(float)total*100;
		String result=String.format("%.2f", progress_num);
		tv_totalprogress.setText(result+"%");
		// The bar's range is the raw count rather than a percentage, so a total of 8 and a finish
		// of 3 fill three eighths of the bar.
		pb_progressbar.setMax(total);
		pb_progressbar.setProgress(finish);
		return convertView;
	}

}
