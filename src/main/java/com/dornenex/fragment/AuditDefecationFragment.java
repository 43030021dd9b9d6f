/*
 * Shows a paged list of defecation records not yet audited, lets the user tick rows, and sends the
 * ticked ids for batch approval or rejection. refrush and loadmore set pageNo and call getData,
 * which records loadtype before requesting. handler_data replaces tempall_list and rebuilds the
 * adapter for a refresh, or appends for a load more, then ends the list's loading state after 300
 * ms. isCheckMap keys a row's tempall_list index to its tick state, kept by checkboxes, item
 * clicks and select-all. A successful batch result reloads page one.
 */
package com.dornenex.fragment;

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
import com.dornenex.dao.offline.DataDownload;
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

public class AuditDefecationFragment extends BaseAuditFragment {

	AuditAdapter	auditAdapter;
	List<DataDownload> temp_list = new ArrayList<DataDownload>();
	/**
	 * Every row loaded so far, in display order; its indexes are the keys of isCheckMap.
	 */
	List<DataDownload> tempall_list = new ArrayList<DataDownload>();
	/**
	 * The last page requested; a refresh resets it to 1.
	 */
	int pageNo = 1;

	@Override
	public void doSomthing() {
		// Nothing loaded yet starts a first-page request directly; otherwise the cached rows are
		// rebound and existing ticks survive.
		if (tempall_list == null || tempall_list.size() == 0) {
			getData(pageNo, 1);
		} else {
			auditAdapter = new AuditAdapter(tempall_list);
			customlistview.setAdapter(auditAdapter);

		}

		customlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Relies on the row being a LinearLayout whose first child is a RelativeLayout
				// holding the CheckBox first.
				LinearLayout ll = (LinearLayout) view;
				final RelativeLayout rela = (RelativeLayout) ll.getChildAt(0);
				CheckBox checkbox = (CheckBox) rela.getChildAt(0);

				LogUtil.i("isCheckMap.get(position)", isCheckMap.get(position - 1) + "," + (position - 1));
				// List positions run one ahead of data indexes, so position 1 toggles index 0; an
				// absent entry counts as unticked and becomes ticked.
				if (Boolean.TRUE.equals(isCheckMap.get(position - 1))) {
					isCheckMap.put(position - 1, false);
				} else {
					isCheckMap.put(position - 1, true);
				}
				checkAllSelect(isCheckMap);
				if (isCheckMap.get(position - 1) == null) {
					isCheckMap.put(position - 1, false);
				}

				// A changed state also fires the getView listener, which records the same value.
				checkbox.setChecked(isCheckMap.get(position - 1));

			}
		});
	}

	/**
	 * A refresh always asks for page "1", whatever pageNo is passed; a load more sends pageNo and
	 * shows a progress dialog.
	 */
	public void getData(int pageNo, int loadType) {
		map.clear();
		if (loadType == 1) {
			loadtype = 1;
			map.put("pageNo", new StringBuilder(String.valueOf(1)).toString());
			apiClient.getData(URLUtils.GETNOAUDITLIST_DEFECATION, handler_data, map, null, false);
		} else if (loadType == 2) {
			Utils.showProcess(getActivity(), "数据加载中");
			loadtype = 2;
			map.put("pageNo", new StringBuilder(String.valueOf(pageNo)).toString());
			apiClient.getData(URLUtils.GETNOAUDITLIST_DEFECATION, handler_data, map, null, false);
		}
	}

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

	private Handler	handler_data	= new Handler() {
										@SuppressWarnings({ "unchecked", "rawtypes" })
										@Override
										public void handleMessage(final Message msg) {
											switch (msg.what) {
											case 1:
												String json = (String) msg.obj;

												Type type = new TypeToken<List<DataDownload>>() {
												}.getType();
												// A refresh invalidates index-keyed ticks, so they
												// and the select-all state are cleared before the
												// list is replaced.
												if (loadtype == 1) {
													isCheckMap.clear();
													setSelectState(false);
													tempall_list.clear();
													temp_list = JsonUtil.jsonToList(Utils.getdataJson(json), type);
													tempall_list.addAll(temp_list);
													auditAdapter = new AuditAdapter(tempall_list);
													customlistview.setAdapter(auditAdapter);

													// Here the dialog is hidden before onComplete(1),
													// both run 300 ms later on the other handler's
													// queue.
													handler.postDelayed(new Runnable() {

														public void run() {
															Utils.missProcess(getActivity());
															onComplete(1);
															
														}
													}, 300);

												} else if (loadtype == 2) {

													temp_list = JsonUtil.jsonToList(Utils.getdataJson(json), type);

													// An empty or null page steps pageNo back, e.g. 5
													// raised by loadmore returns to 4, so the next load
													// more retries that page.
													if (temp_list != null && temp_list.size() == 0 || temp_list == null) {
														ToastUtils.show(getActivity(), "没有更多数据");
														pageNo--;
													} else {

														// Appending leaves earlier indexes, and their ticks,
														// unchanged.
														tempall_list.addAll(temp_list);
														auditAdapter.notifyDataSetChanged();
													}
													Utils.missProcess(getActivity());
													handler.postDelayed(new Runnable() {

														public void run() {
															onComplete(2);
														}
													}, 300);
												}

												break;

											default:
												// A failed load more asks for the same page again next time.
												if (loadtype == 2) {
													pageNo--;
												}
												Utils.missProcess(getActivity());
												onComplete(loadtype);
												break;
											}
										}
									};

	/**
	 * Handles the batch audit reply: on what 1 it shows success, reloads page one and clears
	 * ticks, and in every case hides the dialog.
	 */
	private Handler	handler			= new Handler() {
										@Override
										public void handleMessage(final Message msg) {
											switch (msg.what) {
											case 1:
												ToastUtils.show(getActivity(), "审核成功");
												pageNo = 1;
												getData(pageNo, 1);
												isCheckMap.clear();
												break;

											default:
												break;
											}
											Utils.missProcess(getActivity());
										}
									};

	@Override
	public void setallselect() {
		// Ticks one index per loaded row, 0 to size-1, then redraws.
		for (int i = 0; i < tempall_list.size(); i++) {
			isCheckMap.put(i, true);
		}
		if (auditAdapter != null) {
			auditAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setCancelallselect() {
		// Stores false for each loaded index rather than emptying the map.
		for (int i = 0; i < tempall_list.size(); i++) {
			isCheckMap.put(i, false);
		}
		if (auditAdapter != null) {
			auditAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setNoPass(String datavalue) {
		ids.clear();
		map.clear();

		for (Map.Entry<Integer, Boolean> entry : isCheckMap.entrySet()) {
			if (entry.getValue()) {
				ids.add(tempall_list.get(entry.getKey()).getId());
			}
		}

		if (ids != null && ids.size() > 0) {
			Utils.showProcess(getActivity(), "审核中");
			LogUtil.i("ttag", JsonUtil.objectToJson(ids));
			map.put("idStr", JsonUtil.objectToJson(ids));
			map.put("status", "2");
			datavalue = datavalue == null ? "" : datavalue;

			map.put("remark", datavalue);
			apiClient.getData(URLUtils.BATCHAUDIT_DEFECATION, handler, map, null, false);
		} else {
			ToastUtils.show(getActivity(), "请至少选择一个待审核数据");
		}

	}

	@Override
	public void setPass(String datavalue) {
		ids.clear();
		map.clear();
		for (Map.Entry<Integer, Boolean> entry : isCheckMap.entrySet()) {
			if (entry.getValue()) {
				ids.add(tempall_list.get(entry.getKey()).getId());
			}
		}

		if (ids != null && ids.size() > 0) {
			Utils.showProcess(getActivity(), "审核中");
			LogUtil.i("ttag", JsonUtil.objectToJson(ids));
			map.put("idStr", JsonUtil.objectToJson(ids));

			map.put("status", "1");

			datavalue = datavalue == null ? "" : datavalue;
			map.put("remark", datavalue);
			apiClient.getData(URLUtils.BATCHAUDIT_DEFECATION, handler, map, null, false);
		} else {
			ToastUtils.show(getActivity(), "请至少选择一个待审核数据");
		}

	}

	// 用来记录CheckBox的选中状态设置Map集合
	private Map<Integer, Boolean>	isCheckMap	= new HashMap<Integer, Boolean>();

	/**
	 * Binds tempall_list itself, so rows appended later show after notifyDataSetChanged.
	 */
	class AuditAdapter extends BaseAdapter {
		List<DataDownload> list;

		public AuditAdapter(List<DataDownload> list) {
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
		public long getItemId(int patient) {
			return patient;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_audit, null);
			}

			CheckBox checkbox = ViewHolder.get(convertView, R.id.checkbox);
			TextView tv_history_patient_date = ViewHolder.get(convertView, R.id.tv_history_patient_date);
			TextView tv_history_patient_time = ViewHolder.get(convertView, R.id.tv_history_patient_time);
			TextView tv_value_type = ViewHolder.get(convertView, R.id.tv_value_type);
			TextView tv_oldname = ViewHolder.get(convertView, R.id.tv_oldname);
			TextView tv_inspect_username = ViewHolder.get(convertView, R.id.tv_inspect_username);

			// Setting the listener before setChecked keeps a recycled row's previous listener from
			// writing this row's state under the old position.
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isCheckMap.put(position, isChecked);// 将CheckBox的选中状况记录下来
					checkAllSelect(isCheckMap);
				}
			});
			// 根据isCheckMap来设置checkbox的选中状况
			if (isCheckMap.get(position) == null) {
				// Stores unseen rows as unticked so setChecked never unboxes null.
				isCheckMap.put(position, false);
			}

			checkbox.setChecked(isCheckMap.get(position));

			String longdate = Utils.dateFormatYMD_HMS(String.valueOf(list.get(position).getInspect_dt()));
			// Takes characters 0–9 as date and 11–18 as time, so fewer than 19 characters makes
			// substring throw.
			String date = longdate.substring(0, 10);
			String time = longdate.substring(11, 19);
			tv_history_patient_date.setText(date);
			tv_history_patient_time.setText(time);
			tv_value_type.setText(String.valueOf(list.get(position).getDefecation_times()));
			tv_oldname.setText(list.get(position).getOld_people_name());
			tv_inspect_username.setText(list.get(position).getInspect_user_name());
			// Hands the defecation count and its view to ConfigUtils, which may restyle the value.
			ConfigUtils.showDifferentColor_defecation(getActivity(), list.get(position).getDefecation_times(), tv_value_type, null);
			return convertView;
		}
	}

	@Override
	public boolean isHaveSelect() {
		// True only if at least one row is ticked.
		return isCheckMap.containsValue(true);
	}
}
