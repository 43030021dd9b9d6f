/*
 * Grid adapter for nursing options, where each cell shows the option name and a count. The cell's
 * colours switch between a highlighted round shape and a plain white style depending on its remark
 * and how much of it is done.
 */
package com.dornenex.sendorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.utils.LogUtil;
import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter{
	private Context context;
	public List<SursingOption> sursingOptions;	
	public MyGridViewAdapter(Context context, List<SursingOption> sursingOptions) {
		this.context = context;
		this.sursingOptions = sursingOptions;
	}

	@Override
	public int getCount() {
		return sursingOptions.size();
	}

	@Override
	public Object getItem(int position) {
		return sursingOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			// Inflating with the parent but not attaching it gives the cell the grid's layout
			// params.
			convertView=LayoutInflater.from(context).inflate(R.layout.mygrid_item, parent,false);
		}
		LinearLayout liner_total=ViewHolder.get(convertView, R.id.liner_total);
		TextView tv_nursing_item=ViewHolder.get(convertView, R.id.tv_nursing_item);
		TextView tv_meassure=ViewHolder.get(convertView, R.id.tv_meassure);

		tv_nursing_item.setText(sursingOptions.get(position).getName());
		long allnum=sursingOptions.get(position).getAllNum();
		long finishnum=sursingOptions.get(position).getFinashNum();
		sursingOptions.get(position).getSave_type();
		String remark=sursingOptions.get(position).getRemark();
		
		// When allNum is positive the text shows getNum(), and when it is zero it shows the
		// finished count. A negative allNum sets no text, so a recycled cell keeps its old text.
		if (allnum>0) {
			tv_meassure.setText(sursingOptions.get(position).getNum()+" 次");
		} else if (allnum==0) {
			tv_meassure.setText(finishnum+" 次");
		}
		// A non-empty remark always highlights the cell. Without one, a cell with a positive
		// allNum is highlighted only when finished (e.g. 3 of 3) and stays plain when not (2 of
		// 3). A cell whose allNum is zero or less is highlighted.
		if (remark!=null && !"".equals(remark)) {
			tv_nursing_item.setTextColor(context.getResources().getColor(R.color.white));
			tv_meassure.setTextColor(context.getResources().getColor(R.color.white));
			liner_total.setBackgroundResource(R.drawable.shape_maincolor_circular);
		} else {
			if (allnum>0) {
				if (finishnum>=allnum) {
					LogUtil.i("tag", "save_type==0"+"finishnum>=allnum");
					tv_nursing_item.setTextColor(context.getResources().getColor(R.color.white));
					tv_meassure.setTextColor(context.getResources().getColor(R.color.white));
					liner_total.setBackgroundResource(R.drawable.shape_maincolor_circular);
				} else {
					LogUtil.i("tag", "save_type==0"+"finishnum<allnum");
					tv_nursing_item.setTextColor(context.getResources().getColor(R.color.txtgray));
					tv_meassure.setTextColor(context.getResources().getColor(R.color.statusbar_color));
					liner_total.setBackgroundResource(R.color.white);
				}				
			} else {
				tv_nursing_item.setTextColor(context.getResources().getColor(R.color.white));
				tv_meassure.setTextColor(context.getResources().getColor(R.color.white));
				liner_total.setBackgroundResource(R.drawable.shape_maincolor_circular);
			}
		}
		return convertView;
	}	
}
