/*
 * Lists pulse readings awaiting audit page by page, lets the user check rows, and sends the
 * checked records' ids as a passed or not-passed batch. Page replies reach handler_data, which
 * uses loadtype, set by getData just before each request, to either rebuild the list or append to
 * it. isCheckMap stores checkbox state per index in tempall_list. It is read and written by the
 * adapter, the row click listener, the select-all methods and both audit calls. Audit replies
 * reach handler, which reloads page one after a success.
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
import com.dornenex.dao.offline.PulseDataDownload;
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
 * 脉搏数据审核界面
 */
public class AuditPulseFragment extends BaseAuditFragment {
	/**
	 * Created anew on each refresh; a load-more reply only calls notifyDataSetChanged on it.
	 */
	AuditAdapter auditAdapter;
	List<PulseDataDownload> temp_list;
	/**
	 * All rows loaded so far, shared with the adapter; its indexes are the keys of isCheckMap.
	 */
	List<PulseDataDownload> tempall_list = new ArrayList<PulseDataDownload>();
	/**
	 * Page last asked for; loadmore increments it, and handler_data decrements it when that page
	 * fails or is empty.
	 */
	int pageNo = 1;
	int loadtype = 1;// loadtype1表示刷新 2 表示加载更多
	/**
	 * Request parameters for this fragment's calls, cleared at the start of every request.
	 */
	Map<String, String> map = new HashMap<String, String>();

	@Override
	public void doSomthing() {
		// Shows rows still held from an earlier load instead of fetching; otherwise asks for the
		// first page.
		if (tempall_list != null && tempall_list.size() != 0) {
			auditAdapter = new AuditAdapter(tempall_list);
			customlistview.setAdapter(auditAdapter);
		} else {
			getData(pageNo, 1);
		}

		customlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LinearLayout linearLayout = (LinearLayout) view;
				RelativeLayout reaLayout = (RelativeLayout) linearLayout.getChildAt(0);
				// Reaches the checkbox as the first child of the row's first child.
				CheckBox checkbox = (CheckBox) reaLayout.getChildAt(0);
				// The data index is the click position minus one, so clicking position 1 toggles
				// index 0.
				LogUtil.i("isCheckMap.get(position)", isCheckMap.get(position - 1) + "," + (position - 1));
				if (Boolean.TRUE.equals(isCheckMap.get(position - 1))) {
					isCheckMap.put(position - 1, false);
				} else {
					isCheckMap.put(position - 1, true);
				}
				checkAllSelect(isCheckMap);
				if (isCheckMap.get(position - 1) == null) {
					isCheckMap.put(position - 1, false);
				}
				// This also triggers the checkbox listener set in getView, which stores the same
				// value again.
				checkbox.setChecked(isCheckMap.get(position - 1));
			}
		});
	}

	private Handler handler_data = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String json = (String) msg.obj;
				Type type = new TypeToken<List<PulseDataDownload>>() {
				}.getType();
				// A refresh clears selections and rows first, as the old indexes would no longer
				// match the new records.
				if (loadtype == 1) {
					isCheckMap.clear();
					setSelectState(false);
					tempall_list.clear();
					temp_list = JsonUtil.jsonToList(Utils.getdataJson(json), type);
					tempall_list.addAll(temp_list);
					auditAdapter = new AuditAdapter(tempall_list);
					customlistview.setAdapter(auditAdapter);
					// Ends the refresh indicator and hides the progress dialog after 300 ms.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							onComplete(1);
							Utils.missProcess(getActivity());
						}
					}, 300);
				} else if (loadtype == 2) {
					temp_list = JsonUtil.jsonToList(Utils.getdataJson(json), type);
					// When no rows come back, it shows a toast and rolls pageNo back by one, so
					// the next load more repeats that page.
					if (temp_list != null && temp_list.size() == 0 || temp_list == null) {
						ToastUtils.show(getActivity(), "没有更多数据");
						pageNo--;
					} else {
						// Appending keeps existing indexes, so current selections stay valid.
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

	public void getData(int pageNo, int i) {
		map.clear();
		// Mode 1 refreshes without a dialog and always requests page 1, whatever pageNo holds;
		// mode 2 shows a dialog and requests pageNo. loadtype is set before sending because the
		// reply handler branches on it.
		if (i == 1) {
			loadtype = 1;
			map.put("pageNo", 1 + "");
			apiClient.getData(URLUtils.GETNOAUDITLIST_PULSE, handler_data, map, null, false);
		} else if (i == 2) {
			Utils.showProcess(getActivity(), "数据加载中");
			loadtype = 2;
			map.put("pageNo", pageNo + "");
			apiClient.getData(URLUtils.GETNOAUDITLIST_PULSE, handler_data, map, null, false);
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

	/**
	 * Checkbox state per tempall_list index; getView fills in false for rows it draws first, and a
	 * missing key reads as unchecked where Boolean.TRUE.equals is used.
	 */
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	class AuditAdapter extends BaseAdapter {

		List<PulseDataDownload> list;

		public AuditAdapter(List<PulseDataDownload> list) {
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
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_audit, null);
			}
			CheckBox checkbox = ViewHolder.get(convertView, R.id.checkbox);
			TextView tv_history_patient_date = ViewHolder.get(convertView, R.id.tv_history_patient_date);
			TextView tv_history_patient_time = ViewHolder.get(convertView, R.id.tv_history_patient_time);
			TextView tv_value_type = ViewHolder.get(convertView, R.id.tv_value_type);
			TextView tv_oldname = ViewHolder.get(convertView, R.id.tv_oldname);
			TextView tv_inspect_username = ViewHolder.get(convertView, R.id.tv_inspect_username);
			// Set before setChecked so the event from a recycled row is stored under the current
			// position.
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isCheckMap.put(position, isChecked);
					checkAllSelect(isCheckMap);
				}

			});
			if (isCheckMap.get(position) == null) {
				isCheckMap.put(position, false);
			}
			checkbox.setChecked(isCheckMap.get(position));
			String longdate = Utils.dateFormatYMD_HMS(String.valueOf(list.get(position).getInspect_dt()));
			// Splits the formatted timestamp into characters 0 to 9 as the date and 11 to 18 as
			// the time.
			String date = longdate.substring(0, 10);
			String time = longdate.substring(11, 19);
			tv_history_patient_date.setText(date);
			tv_history_patient_time.setText(time);
			// Shows the pulse count as text and colours it by its value through ConfigUtils.
			tv_value_type.setText(list.get(position).getPulse_number() + "");
			tv_oldname.setText(list.get(position).getOld_people_name());
			tv_inspect_username.setText(list.get(position).getInspect_user_name());
			ConfigUtils.showDifferentColor_pulse(getActivity(), list.get(position).getPulse_number(), tv_value_type, null);
			return convertView;
		}
	}

	@Override
	public void setallselect() {
		// Checks every loaded index, then redraws so each visible checkbox follows the map.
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
		// Gathers the pulse id of every checked index.
		for (Map.Entry<Integer, Boolean> entry : isCheckMap.entrySet()) {
			if (entry.getValue()) {
				ids.add(tempall_list.get(entry.getKey()).getPulse_id());
			}
		}
		if (ids != null && ids.size() > 0) {
			Utils.showProcess(getActivity(), "审核中");
			LogUtil.i("ttag", JsonUtil.objectToJson(ids));
			// The ids go out as JSON; status 2 is the not-passed result, and a null remark becomes
			// an empty string.
			map.put("idStr", JsonUtil.objectToJson(ids));
			map.put("status", "2");
			if (datavalue == null) {
				datavalue = "";
			}
			map.put("remark", datavalue);
			apiClient.getData(URLUtils.BATCHAUDIT_PULSE, handler, map, null, false);
		} else {
			ToastUtils.show(getActivity(), "请至少选择一个待审核数据");
		}
	}

	/**
	 * Handles the audit reply: on success it reloads page one and clears selections, and the
	 * progress dialog closes either way.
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
				ids.add(tempall_list.get(entry.getKey()).getPulse_id());
			}
		}
		if (ids != null && ids.size() > 0) {
			Utils.showProcess(getActivity(), "审核中");
			LogUtil.i("ttag", JsonUtil.objectToJson(ids));
			map.put("idStr", JsonUtil.objectToJson(ids));
			// Status 1 is the passed result.
			map.put("status", "1");
			if (datavalue == null) {
				datavalue = "";
			}
			map.put("remark", datavalue);
			apiClient.getData(URLUtils.BATCHAUDIT_PULSE, handler, map, null, false);
		} else {
			ToastUtils.show(getActivity(), "请至少选择一个待审核数据");
		}

	}

	@Override
	public boolean isHaveSelect() {
		// True as soon as any row is checked.
		return isCheckMap.containsValue(true);
	}
}
