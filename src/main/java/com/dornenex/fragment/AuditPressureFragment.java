/*
 * Shows blood-pressure records awaiting audit in a paged, checkable list and submits the checked
 * ones as passed or not passed. getData sends a page request whose reply reaches handler_data.
 * That handler either replaces the list (refresh) or appends to it (load more), depending on the
 * loadtype set just before the request. isCheckMap holds checkbox state keyed by index into
 * tempall_list and is shared by the adapter, the item click listener, the select-all methods and
 * the audit calls. setPass and setNoPass turn the checked indexes into record ids and post them;
 * the reply reaches handler, which reloads page one on success.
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
import com.dornenex.dao.offline.PressureDataDownload;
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

/**
 * 血压数据审核界面
 */
public class AuditPressureFragment extends BaseAuditFragment {
	/**
	 * Rebuilt whenever a refresh reply arrives; a load-more reply only notifies it, so it must
	 * already exist when that reply is handled.
	 */
	AuditAdapter auditAdapter;
	List<PressureDataDownload> temp_list;
	/**
	 * Every row loaded so far; the adapter holds this same list, so positions in it are the keys
	 * of isCheckMap.
	 */
	List<PressureDataDownload> tempall_list = new ArrayList<PressureDataDownload>();
	/**
	 * Last page requested; loadmore raises it before asking, and the reply handler lowers it again
	 * when that page fails or comes back empty.
	 */
	int pageNo = 1;
	int loadtype = 1;// loadtype1表示刷新 2 表示加载更多

	@Override
	public void doSomthing() {
		// Reuses rows already loaded when the view is built again, so only a first visit fetches
		// page one.
		if (tempall_list != null && tempall_list.size() != 0) {
			auditAdapter = new AuditAdapter(tempall_list);
			customlistview.setAdapter(auditAdapter);
		} else {
			pageNo = 1;
			getData(pageNo, 1);
		}
		customlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Walks the row layout to reach its checkbox: the row is a LinearLayout whose
				// first child is a RelativeLayout holding the checkbox as its first child.
				LinearLayout linearLayout = (LinearLayout) view;
				RelativeLayout reaLayout = (RelativeLayout) linearLayout.getChildAt(0);
				CheckBox checkbox = (CheckBox) reaLayout.getChildAt(0);
				// Click positions run one ahead of data indexes, so row p toggles key p - 1; for
				// example, a click at position 3 flips the entry for tempall_list index 2.
				LogUtil.i("isCheckMap.get(position)", isCheckMap.get(position - 1) + "," + (position - 1));
				if (Boolean.TRUE.equals(isCheckMap.get(position - 1))) {
					isCheckMap.put(position - 1, false);
				} else {
					isCheckMap.put(position - 1, true);
				}
				// Lets the base class update its select-all state from the changed map.
				checkAllSelect(isCheckMap);
				if (isCheckMap.get(position - 1) == null) {
					isCheckMap.put(position - 1, false);
				}
				// Setting the checkbox also fires the change listener installed in getView, which
				// writes the same value back.
				checkbox.setChecked(isCheckMap.get(position - 1));
			}
		});
	}

	/**
	 * Receives page replies; what == 1 means success, and obj then carries the JSON text.
	 */
	private Handler handler_data = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String json = (String) msg.obj;
				Type type = new TypeToken<List<PressureDataDownload>>() {
				}.getType();
				// A refresh drops all selections and rows before filling the list, since the old
				// indexes would point at different records.
				if (loadtype == 1) {
					isCheckMap.clear();
					setSelectState(false);
					tempall_list.clear();
					temp_list = JsonUtil.jsonToList(Utils.getdataJson(json), type);
					tempall_list.addAll(temp_list);
					auditAdapter = new AuditAdapter(tempall_list);
					customlistview.setAdapter(auditAdapter);
					// Waits 300 ms before ending the refresh indicator and hiding the progress
					// dialog.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							onComplete(1);
							Utils.missProcess(getActivity());
							
						}
					}, 300);
				} else if (loadtype == 2) {
					temp_list = JsonUtil.jsonToList(Utils.getdataJson(json), type);
					// An empty or missing page means the end was reached; pageNo is stepped back
					// so a later load more asks for the same page again, e.g. page 4 returns empty
					// and pageNo goes back to 3.
					if (temp_list != null && temp_list.size() == 0 || temp_list == null) {
						ToastUtils.show(getActivity(), "没有更多数据");
						pageNo--;
					} else {
						// Appends to the list the adapter already holds, so notifying is enough
						// and existing selections keep their indexes.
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
		};
	};

	/**
	 * i chooses the mode: 1 refreshes silently, and 2 shows a progress dialog and loads more.
	 * loadtype is set first because handler_data reads it when the reply arrives. Any other value
	 * of i sends nothing.
	 */
	public void getData(int pageNo, int i) {
		map.clear();
		if (i == 1) {
			loadtype = 1;
			map.put("pageNo", pageNo + "");
			apiClient.getData(URLUtils.GETNOAUDITLIST_PRESSURE, handler_data, map, null, false);
		} else if (i == 2) {
			Utils.showProcess(getActivity(), "数据加载中");
			loadtype = 2;
			map.put("pageNo", pageNo + "");
			apiClient.getData(URLUtils.GETNOAUDITLIST_PRESSURE, handler_data, map, null, false);
		}
	}

	@Override
	public void loadmore() {
		// Advanced before the request; handler_data undoes this if the page brings nothing.
		pageNo++;
		getData(pageNo, 2);

	}

	@Override
	public void refrush() {
		pageNo = 1;
		getData(pageNo, 1);
	}

	/**
	 * Checkbox state keyed by index in tempall_list; entries are added lazily by getView,
	 * select-all and clicks.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	class AuditAdapter extends BaseAdapter {

		List<PressureDataDownload> list;

		public AuditAdapter(List<PressureDataDownload> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled when convertView is given; ViewHolder.get looks the child
				// views up from it.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_audit, null);
			}
			CheckBox checkbox = ViewHolder.get(convertView, R.id.checkbox);
			TextView tv_history_patient_date = ViewHolder.get(convertView, R.id.tv_history_patient_date);
			TextView tv_history_patient_time = ViewHolder.get(convertView, R.id.tv_history_patient_time);
			TextView tv_value_type = ViewHolder.get(convertView, R.id.tv_value_type);
			TextView tv_oldname = ViewHolder.get(convertView, R.id.tv_oldname);
			TextView tv_inspect_username = ViewHolder.get(convertView, R.id.tv_inspect_username);
			// The listener is replaced before setChecked so that, on a recycled row, the change it
			// fires is recorded under this position instead of the row's previous one.
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isCheckMap.put(position, isChecked);
					checkAllSelect(isCheckMap);
				}

			});
			
			// Rows drawn for the first time get an explicit false, so setChecked never receives
			// null.
			if (isCheckMap.get(position) == null) {
				isCheckMap.put(position, false);
			}
			checkbox.setChecked(isCheckMap.get(position));
			String longdate = Utils.dateFormatYMD_HMS(String.valueOf(list.get(position).getInspect_dt()));
			// The date is the first ten characters of the formatted text and the time is
			// characters 11 to 18; the text must be at least 19 characters long or substring
			// throws.
			String date = longdate.substring(0, 10);
			String time = longdate.substring(11, 19);
			tv_history_patient_date.setText(date);
			tv_history_patient_time.setText(time);
			// Shows high over low pressure, e.g. 120/80, and colours it through ConfigUtils from
			// both values.
			tv_value_type.setText(list.get(position).getHigh_blood_pressure() + "/" + list.get(position).getLow_blood_pressure());
			tv_oldname.setText(list.get(position).getOld_people_name());
			tv_inspect_username.setText(list.get(position).getInspect_user_name());
			ConfigUtils.showDifferentColor_pressure(getActivity(), list.get(position).getHigh_blood_pressure(), list.get(position).getLow_blood_pressure(), tv_value_type, null);
			return convertView;
		}
	}

	@Override
	public void setallselect() {
		// Marks every loaded index as checked; notifyDataSetChanged redraws the rows so getView
		// applies the new state.
		for (int i = 0; i < tempall_list.size(); i++) {
			isCheckMap.put(i, true);
		}
		if (auditAdapter != null) {
			auditAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setCancelallselect() {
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
		// Collects the record id of each checked index and skips unchecked entries.
		for (Map.Entry<Integer, Boolean> entry : isCheckMap.entrySet()) {
			if (entry.getValue()) {
				ids.add(tempall_list.get(entry.getKey()).getBlood_pressure_id());
			}
		}
		if (ids != null && ids.size() > 0) {
			Utils.showProcess(getActivity(), "审核中");
			LogUtil.i("ids", ids.toString());
			// Here idStr is the list's toString text, while setPass sends the ids as JSON.
			map.put("idStr", ids.toString());
			// Status 2 marks the batch as not passed; a null remark is sent as an empty string.
			map.put("status", "2");
			if (datavalue == null) {
				datavalue = "";
			}
			map.put("remark", datavalue);
			apiClient.getData(URLUtils.BATCHAUDIT_PRESSURE, handler, map, null, false);
		} else {
			ToastUtils.show(getActivity(), "请至少选择一个待审核数据");
		}
	}

	/**
	 * Receives the batch audit reply: success reloads page one and clears selections, and the
	 * progress dialog is hidden on every outcome.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ToastUtils.show(getActivity(), "审核成功");
				pageNo = 1;
				getData(pageNo, 1);
				isCheckMap.clear();
			}
			Utils.missProcess(getActivity());
		};
	};

	@Override
	public void setPass(String datavalue) {
		ids.clear();
		map.clear();
		for (Map.Entry<Integer, Boolean> entry : isCheckMap.entrySet()) {
			if (entry.getValue()) {
				ids.add(tempall_list.get(entry.getKey()).getBlood_pressure_id());
			}
		}
		if (ids != null && ids.size() > 0) {
			Utils.showProcess(getActivity(), "审核中");
			LogUtil.i("ttag", JsonUtil.objectToJson(ids));
			// Sends the checked ids as JSON with status 1, the pass result.
			map.put("idStr", JsonUtil.objectToJson(ids));
			map.put("status", "1");
			if (datavalue == null) {
				datavalue = "";
			}
			map.put("remark", datavalue);
			apiClient.getData(URLUtils.BATCHAUDIT_PRESSURE, handler, map, null, false);
		} else {
			ToastUtils.show(getActivity(), "请至少选择一个待审核数据");
		}

	}

	@Override
	public boolean isHaveSelect() {
		// True when at least one row is checked.
		return isCheckMap.containsValue(true);
	}

}
