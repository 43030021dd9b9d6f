/*
 * Adapter that draws one row per AcceptNursingTaskBean: the elder's name, today's date, a check
 * box tied to the bean's checked flag, and a nested grid of SursingOption items. Row views are
 * recycled, and each one keeps a ViewHolder in its tag that owns the grid's option list and inner
 * adapter and refills them on every bind.
 */
package com.dornenex.sendorders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dornenex.utils.Utils;
import com.dornenex.view.MyGridView;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 已接订单适配器
 *
 */
public class AcceptOrderAdapter extends BaseAdapter {
	/**
	 * The context this adapter was constructed with. The ViewHolder takes its context from the
	 * row view.
	 */
	private Context sContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list, kept by reference; changes show after notifyDataSetChanged.
	 */
	private List<AcceptNursingTaskBean> mList;

	public AcceptOrderAdapter(Context context, List<AcceptNursingTaskBean> list) {
		sContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflate only when no recycled row is offered; otherwise the old row and its holder
			// are reused.
			convertView = mInflater.inflate(R.layout.item_accept_return_order_fragment, parent, false);
		}
		ViewHolder vh = ViewHolder.getViewHolder(convertView);
		AcceptNursingTaskBean mapTitle = mList.get(position);
		vh.mElderName.setText(mapTitle.getOld_people_name());
		// Shows the current date at bind time, not a date from the bean.
		vh.mDate.setText(Utils.dateFormatYMD(new Date().getTime()));
		// The listener is replaced before setChecked, so the change that setChecked fires on a
		// recycled row writes to this position's bean and not to the row's previous bean.
		vh.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mList.get(position).setChecked(isChecked);
			}
		});
		vh.mCheck.setChecked(mapTitle.isChecked());
		vh.setOptions(mList.get(position).getOptions());
		return convertView;
	}

	private static class ViewHolder {
		public TextView mElderName;
		public TextView mDate;
		public CheckBox mCheck;
		public MyGridView mContainer;

		/**
		 * Owned by the holder; setOptions copies into it rather than keeping the bean's list.
		 */
		private List<SursingOption> mOptions;
		private AcceptOrderItemAdapter mAdapter;

		public ViewHolder(View v) {
			mElderName = (TextView) v.findViewById(R.id.name_elder_ar_fragment);
			mDate = (TextView) v.findViewById(R.id.date_ar_fragment);
			mCheck = (CheckBox) v.findViewById(R.id.check_ar_fragment);
			mContainer = (MyGridView) v.findViewById(R.id.View_container_ar_fragment);
			mOptions = new ArrayList<SursingOption>();
			mAdapter = new AcceptOrderItemAdapter(v.getContext(), mOptions);
			mContainer.setAdapter(mAdapter);
		}

		public static ViewHolder getViewHolder(View v) {
			// The holder is cached in the view's tag, so lookups by id run once per inflated row.
			ViewHolder vh = (ViewHolder) v.getTag();
			if (vh == null) {
				vh = new ViewHolder(v);
				v.setTag(vh);
			}
			return vh;
		}

		public void setOptions(List<SursingOption> options) {
			if (mOptions == null) {
				mOptions = options;
				mAdapter = new AcceptOrderItemAdapter(mContainer.getContext(), mOptions);
				mContainer.setAdapter(mAdapter);
			} else {
				// Clearing and refilling keeps the same list instance that the inner adapter was
				// built on, so notifyDataSetChanged shows the new options.
				mOptions.clear();
				mOptions.addAll(options);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
