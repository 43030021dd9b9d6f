/*
 * Binds one list row per configured daily nursing item, each showing the item's name and an
 * editable count in a plus/minus control, and writes what the user types back into the
 * NursingTaskBean at the same position. Rows are recycled: each bind removes the TextWatcher left
 * by the previous bind, sets the text, then attaches a fresh watcher, so setting the text never
 * triggers a write. Which row's field holds focus is kept in the beans' focus flags, so getView
 * can restore focus and the cursor after the list scrolls or redraws.
 */
package com.dornenex.sendorders;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.bean.DailyNursing;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.view.CustomPlusOrSubView;
import com.cylalia.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NursingInputAdapter extends BaseAdapter {

	Context context;
	List<DailyNursing> dailyNursings;
	List<NursingTaskBean> nursingTaskBeans;
	Holder holder;
	/**
	 * Keys are list positions and values are each bean's count as it was when the adapter was
	 * built.
	 */
	Map<Integer, Long> map_religion = new LinkedHashMap<Integer, Long>();
	
	public NursingInputAdapter(Context context,List<NursingTaskBean> nursingTaskBeans) {
		this.context = context;
		// The row count follows this config list, while getView reads nursingTaskBeans by the same
		// position, so the bean list needs at least as many entries as the config list.
		dailyNursings = ConfigUtils.getdailynursingConfig(context);
		this.nursingTaskBeans = nursingTaskBeans;
		for (int i = 0; i < nursingTaskBeans.size(); i++) {
			map_religion.put(i, nursingTaskBeans.get(i).getNumber_nursing());
		}
		
	}

	@Override
	public int getCount() {
		return dailyNursings.size();
	}

	@Override
	public Object getItem(int position) {
		return dailyNursings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup)
	{
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_nursinginput_item, null);
			holder.tv_nursingitem = (TextView) convertView.findViewById(R.id.tv_nursingitem);
			holder.customplussubview = (CustomPlusOrSubView) convertView.findViewById(R.id.customplusOrsubView);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Captured as final so the touch listener and watcher created below act on this row's
		// bean.
		final NursingTaskBean nursingTaskBean = nursingTaskBeans.get(position);
		// 移除复用视图上之前绑定的监听
		if (holder.customplussubview.getEdit_times().getTag() instanceof TextWatcher) {
			holder.customplussubview.getEdit_times().removeTextChangedListener((TextWatcher) holder.customplussubview.getEdit_times().getTag());
		}
		holder.customplussubview.getEdit_times().setTag(position+".");
		if (TextUtils.isEmpty(nursingTaskBean.getNumber_nursing()+"")) {
			holder.customplussubview.getEdit_times().setText("");
		}else{
			holder.customplussubview.getEdit_times().setText(nursingTaskBean.getNumber_nursing()+"");
		}
		// Restores focus to the row marked by check(); the cursor goes to the end of the text, so
		// a count of 12 gives text "12" and a selection index of 2.
		if(nursingTaskBean.isFocus()){
			if (!holder.customplussubview.getEdit_times().isFocused()) {
				holder.customplussubview.getEdit_times().requestFocus();
			}
			
			String item_value= nursingTaskBean.getNumber_nursing()+"";
			   holder.customplussubview.getEdit_times().setSelection(
					   TextUtils.isEmpty(item_value)?0:item_value.length());
			}else{
				if(holder.customplussubview.getEdit_times().isFocused()){
					holder.customplussubview.getEdit_times().clearFocus();
				}
			}
		
		// On ACTION_UP this row becomes the only focused bean; returning false lets the EditText
		// still handle the touch itself.
		holder.customplussubview.getEdit_times().setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					boolean selfCurrentState = nursingTaskBean.isFocus();
					check(position);
					// Focus is requested only when the row was not already the focused one and the
					// view does not hold focus, so tapping inside a focused field does not
					// re-request it.
					if (!selfCurrentState && !v.isFocused()) {
						v.requestFocus();
						v.onWindowFocusChanged(true);
						
					}
				}
				return false;
			}
		});
		// Empty text stores 0; otherwise the trimmed text is parsed, so "07" stores 7, and text
		// Long.parseLong cannot parse throws NumberFormatException, which nothing here catches.
		TextWatcher watcher=new SimpeTextWather(){
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s)){
					nursingTaskBean.setNumber_nursing(0);
				}else {
					String nursing_times = s.toString().trim();
					LogUtil.i("nursing_times", nursing_times);
					if(nursing_times!=null && !"".equals(nursing_times)){
						// This local shadows the captured bean and is fetched again by position,
						// then stored back at that same index together with the current time in
						// milliseconds.
						NursingTaskBean nursingTaskBean = nursingTaskBeans.get(position);
						nursingTaskBean.setNumber_nursing(Long.parseLong(nursing_times));
						nursingTaskBean.setUpdate_time(System.currentTimeMillis());
						nursingTaskBeans.set(position, nursingTaskBean);
					}
				}
			}
		};
		holder.customplussubview.getEdit_times().addTextChangedListener(watcher);
		// Keeping the watcher as the tag is what lets the next bind of this recycled view find and
		// remove it.
		holder.customplussubview.getEdit_times().setTag(watcher);
		
		holder.tv_nursingitem.setText(ConfigUtils.getDailyItemStr(context, nursingTaskBeans.get(position).getNursing_item_id()));
		
		return convertView;
	}

	/**
	 * Clearing every flag before setting one leaves at most one bean focused.
	 */
	private void check(int position) {
		for (NursingTaskBean bean : nursingTaskBeans) {
			bean.setFocus(false);
		}
		nursingTaskBeans.get(position).setFocus(true);
	}

	class Holder {
		TextView tv_nursingitem, tv_unit;
		CustomPlusOrSubView customplussubview;
	}
}
