/*
 * Shows pending blood-sugar records for audit in a paged, checkable list and sends the checked
 * ones to be passed or rejected. doSomthing, refrush and loadmore all go through getData, whose
 * reply arrives in handler_data: loadType 1 replaces the list and clears selections, and loadType
 * 2 appends the next page. Row selection lives in isCheckMap, keyed by index in tempall_list. Row
 * clicks, the adapter's checkboxes and the select-all methods all write to it. setPass and
 * setNoPass read it to build the id list, and the audit reply in handler reloads page 1.
 */
package com.dornenex.fragment;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditSugarFragment extends BaseAuditFragment {

	/**
	 * Rebuilt on each full load; it wraps tempall_list itself, so appended rows show after
	 * notifyDataSetChanged.
	 */
	AuditAdapter auditAdapter;
	ProgressDialog dialog;
	/**
	 * Page parsed from the latest reply, used only until its rows are copied into tempall_list.
	 */
	List<SugarDataDownload> temp_list;
	/**
	 * All rows loaded so far, in page order; its indexes are the keys of isCheckMap and the source
	 * of the audited ids.
	 */
	List<SugarDataDownload> tempall_list = new ArrayList<SugarDataDownload>();
	/**
	 * Page last requested; loadmore raises it before asking, and handler_data lowers it again when
	 * that page brings nothing.
	 */
	int pageNo = 1;

	@Override
	public void doSomthing() {
		// A list kept from an earlier load is shown again without a request; only an empty list
		// starts over at page 1.
		if (tempall_list != null && tempall_list.size() != 0) {
			auditAdapter = new AuditAdapter(tempall_list);
			customlistview.setAdapter(auditAdapter);
		} else {
			pageNo = 1;
			getData(pageNo, 1);
		}

		customlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// Relies on the row layout: a LinearLayout whose first child is a
						// RelativeLayout whose first child is the checkbox.
						LinearLayout linearLayout = (LinearLayout) view;
						RelativeLayout reaLayout = (RelativeLayout) linearLayout
								.getChildAt(0);
						CheckBox checkbox = (CheckBox) reaLayout.getChildAt(0);

						LogUtil.i("isCheckMap.get(position)",
								isCheckMap.get(position - 1) + "," + (position - 1));

						// The click position is one higher than the data index, so position - 1
						// addresses isCheckMap; a missing entry counts as unchecked and becomes
						// true, e.g. a first click on position 3 sets index 2 to true.
						if (Boolean.TRUE.equals(isCheckMap.get(position - 1))) {
							isCheckMap.put(position - 1, false);
						} else {
							isCheckMap.put(position - 1, true);
						}

						checkAllSelect(isCheckMap);

						if (isCheckMap.get(position - 1) == null) {
							isCheckMap.put(position - 1, false);
						}
						// Setting the checkbox also fires the listener attached in getView, which
						// stores the same value again.
						checkbox.setChecked(isCheckMap.get(position - 1));

					}
				});
	}

	/**
	 * Both load types send the page number as a string under pageNo to the same list endpoint;
	 * type 1 is silent while type 2 shows a loading dialog first. Any other loadType only clears
	 * map and sends nothing. loadtype records which kind of load the pending reply belongs to.
	 */
	public void getData(int pageNo, int loadType) {
		map.clear();
		if (loadType == 1) {
			loadtype = 1;
			map.put("pageNo", new StringBuilder(String.valueOf(pageNo))
					.toString());
			apiClient.getData(URLUtils.GETNOAUDITLIST_SUGAR, handler_data, map,
					null, false);
		} else if (loadType == 2) {
			Utils.showProcess(getActivity(), "数据加载中");
			loadtype = 2;
			map.put("pageNo", new StringBuilder(String.valueOf(pageNo))
					.toString());
			apiClient.getData(URLUtils.GETNOAUDITLIST_SUGAR, handler_data, map,
					null, false);
		}

	}

	private Handler handler_data = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// On success obj holds the JSON text; Utils.getdataJson extracts the part that is
				// parsed into records.
				String json = (String) msg.obj;
				Type type = new TypeToken<List<SugarDataDownload>>() {
				}.getType();
				if (loadtype == 1) {

					// A full load starts a fresh selection, because old indexes would point at
					// different rows.
					isCheckMap.clear();
					setSelectState(false);

					tempall_list.clear();
					temp_list = JsonUtil
							.jsonToList(Utils.getdataJson(json), type);
					tempall_list.addAll(temp_list);
					auditAdapter = new AuditAdapter(tempall_list);
					customlistview.setAdapter(auditAdapter);

					// Posted as a Runnable, so it runs on handler without reaching its
					// handleMessage; after 300 ms it dismisses the dialog and ends the refresh.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Utils.missProcess(getActivity());
							onComplete(1);
						}
					}, 300);

				} else if (loadtype == 2) {
					temp_list = JsonUtil
							.jsonToList(Utils.getdataJson(json), type);
					// Because && binds tighter than ||, this is true for an empty or a null page;
					// the page then steps back, e.g. from 3 to 2, so the next loadmore asks for 3
					// again.
					if (temp_list != null && temp_list.size() == 0
							|| temp_list == null) {
						ToastUtils.show(getActivity(), "没有更多数据");
						pageNo--;
					} else {
						tempall_list.addAll(temp_list);
						auditAdapter.notifyDataSetChanged();
					}

					Utils.missProcess(getActivity());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							onComplete(2);
						}
					}, 300);
				}
			} else {
				// A failed load more asks for the same page again next time.
				if (loadtype == 2) {
					pageNo--;
				}
				Utils.missProcess(getActivity());
				onComplete(loadtype);
			}
		}
	};

	/**
	 * 数据审核成功时回调
	 */
	private Handler handler = new Handler() {

		// A what of 1 means the batch audit succeeded, so page 1 is reloaded and the selection
		// dropped; any other result only dismisses the progress dialog.
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				ToastUtils.show(getActivity(), "审核成功");
				pageNo = 1;
				getData(pageNo, 1);
				// 清空选择之后的状态
				isCheckMap.clear();

			}
			Utils.missProcess(getActivity());
		}
	};

	@Override
	public void loadmore() {
		pageNo++;
		getData(pageNo, 2);
	}

	@Override
	public void refrush() {
		pageNo = 1;
		getData(pageNo, 1);
	}

	@Override
	public void setallselect() {
		// Marks every loaded index checked, then redraws so the checkboxes follow the map; with no
		// adapter yet, only the map changes.
		for (int i = 0; i < tempall_list.size(); i++) {
			isCheckMap.put(i, true);
		}
		if (auditAdapter != null) {
			auditAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setCancelallselect() {
		// Writes false for every index rather than clearing, so each row keeps an explicit entry.
		for (int i = 0; i < tempall_list.size(); i++) {
			isCheckMap.put(i, false);
		}
		if (auditAdapter != null) {
			auditAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setNoPass(String datavalue) {
		// ids and map are shared with earlier requests, so both are emptied before this rejection
		// request is built.
		ids.clear();
		map.clear();
		for (Map.Entry<Integer, Boolean> entry : isCheckMap.entrySet()) {
			// 将选中的数据的id保存在集合里面
			if (entry.getValue()) {
				// Keys are indexes into tempall_list, so each checked key yields the id of the row
				// at that index.
				ids.add(tempall_list.get(entry.getKey()).getBlood_sugar_id());
			}
		}

		// With nothing checked, no request is made and a toast asks for a selection.
		if (ids != null && ids.size() > 0) {
			Utils.showProcess(getActivity(), "审核中");
			LogUtil.i("ttag", JsonUtil.objectToJson(ids));
			map.put("idStr", JsonUtil.objectToJson(ids));
			// Rejection is sent as status 2, while setPass sends 1.
			map.put("status", "2");
			// A null remark is sent as an empty string, so the remark parameter is always present.
			datavalue = (datavalue == null ? "" : datavalue);
			map.put("remark", datavalue);
			apiClient.getData(URLUtils.BATCHAUDIT_SUGAR, handler, map, null,
					true);
		} else {
			ToastUtils.show(getActivity(), "请至少选择一个待审核数据");
		}
	}

	@Override
	public void setPass(String datavalue) {
		ids.clear();
		map.clear();
		for (Map.Entry<Integer, Boolean> entry : isCheckMap.entrySet()) {
			// 将选中的数据的id保存在集合里面
			if (entry.getValue()) {
				ids.add(tempall_list.get(entry.getKey()).getBlood_sugar_id());
			}
		}

		if (ids != null && ids.size() > 0) {
			Utils.showProcess(getActivity(), "审核中");
			LogUtil.i("ttag", JsonUtil.objectToJson(ids));
			map.put("idStr", JsonUtil.objectToJson(ids));
			// Approval is sent as status 1; the rest matches setNoPass.
			map.put("status", "1");
			datavalue = (datavalue == null ? "" : datavalue);
			map.put("remark", datavalue);
			apiClient.getData(URLUtils.BATCHAUDIT_SUGAR, handler, map, null,
					true);
		} else {
			ToastUtils.show(getActivity(), "请至少选择一个待审核数据");
		}
	}

	@Override
	public boolean isHaveSelect() {
		// True when at least one row is checked, and false for an empty map.
		return isCheckMap.containsValue(true);
	}

	/**
	 * Maps row index to checked state; a missing key counts as unchecked and is filled with false
	 * when its row is drawn.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	class AuditAdapter extends BaseAdapter {

		List<SugarDataDownload> list;

		public AuditAdapter(List<SugarDataDownload> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			// Rows are recycled: a view is inflated only when none is passed in, and
			// ViewHolder.get finds its child views.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_audit, null);
			}

			CheckBox checkbox = ViewHolder.get(convertView, R.id.checkbox);
			TextView tv_history_patient_date = ViewHolder.get(convertView,
					R.id.tv_history_patient_date);
			TextView tv_history_patient_time = ViewHolder.get(convertView,
					R.id.tv_history_patient_time);

			TextView tv_value_type = ViewHolder
					.get(convertView, R.id.tv_value_type);
			TextView tv_oldname = ViewHolder.get(convertView, R.id.tv_oldname);
			TextView tv_inspect_username = ViewHolder.get(convertView,
					R.id.tv_inspect_username);

			// The listener is replaced before setChecked below, so a recycled row's old listener
			// cannot fire and store this row's state under its previous index.
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					isCheckMap.put(position, isChecked);
					checkAllSelect(isCheckMap);

				}
			});

			// Fills a missing entry so that unboxing in setChecked never meets null.
			if (isCheckMap.get(position) == null) {
				isCheckMap.put(position, false);
			}
			checkbox.setChecked(isCheckMap.get(position));

			String longdate = Utils.dateFormatYMD_HMS(String
					.valueOf(list.get(position).getInspect_dt()));
			// The first ten characters become the date and characters 11 to 18 the time, skipping
			// index 10, so the formatted string must be at least 19 characters long.
			String date = longdate.substring(0, 10);
			String time = longdate.substring(11, 19);

			tv_history_patient_date.setText(date);
			tv_history_patient_time.setText(time);
			tv_value_type
					.setText(new StringBuilder(String.valueOf(list.get(position)
							.getBlood_sugar())).toString());

			tv_oldname.setText(list.get(position).getOld_people_name());
			tv_inspect_username.setText(list.get(position)
					.getInspect_user_name());

			// Colours the value text according to the sugar reading.
			ConfigUtils.showDifferentColor_sugar(getActivity(),
					list.get(position).getBlood_sugar(), tv_value_type, null);

			return convertView;
		}

	}

}
