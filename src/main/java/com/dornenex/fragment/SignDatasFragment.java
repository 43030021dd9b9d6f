/*
 * Shows one elder's history of one kind of vital sign as a paged list and lets each row be edited
 * in place. The kind code (1 temperature, 2 blood pressure, 3 blood sugar, 4 pulse, 5 defecation,
 * 6 breathing) picks three things: the DAO query in getdata, the record cast in onClickOfEditView
 * and the row layout in the inner adapter. getdata loads page one into a fresh adapter and appends
 * later pages to the same shared list. The list view's load-more callback drives that paging. A
 * row's edit icon builds a dialog whose saved value goes through onClickOfEditView to the DAO; on
 * success the row text is updated and an event is posted on the EventBus.
 */
package com.dornenex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.bean.HealthData;
import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.HealthDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SignDataInputUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Typed by the record class of the chosen kind; the lists are cast to List<T> unchecked, so T
 * matches the records only when the kind code and the DAO query agree. The lint suppression covers
 * the extra constructor, while the no-arg one plus the arguments bundle keep recreation working.
 */
@SuppressLint("ValidFragment")
public class SignDatasFragment<T> extends Fragment {
	/**
	 * Kind code, 1 to 6; any other value makes getdata set no adapter and makes the edit path
	 * return 0.
	 */
	int uid;
	OldPeople oldPeople;
	/**
	 * Last page asked for, counting from 1; the load-more callback bumps it before each fetch.
	 */
	int pageNo = 1;
	int loadtype = 1;
	CustomListView listview;
	BodyDataDao bodyDataDao;
	/**
	 * Replaced in onCreateView by the application context, which inflates rows and colors the kind
	 * 5 and 6 values.
	 */
	Context context;
	View view;

	/**
	 * Rebuilt on every first-page load; later pages only call notifyDataSetChanged on it, so it
	 * must exist before any load-more fetch.
	 */
	SignDatasFragment<T>.SignDatasAdapter signDatasAdapter;

	/**
	 * The system's constructor when it recreates the fragment; uid and the elder come back from
	 * the arguments.
	 */
	public SignDatasFragment() {
	}

	/**
	 * All state comes through this constructor. uid and the elder are also kept as arguments, so
	 * that they outlive a recreation.
	 */
	public SignDatasFragment(Context context, int uid, OldPeople oldPeople) {
		this.uid = uid;
		this.oldPeople = oldPeople;
		this.context = context;
		Bundle arguments = new Bundle();
		arguments.putInt("uid", uid);
		arguments.putSerializable("oldPeople", oldPeople);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		uid = getArguments().getInt("uid");
		oldPeople = (OldPeople) getArguments().getSerializable("oldPeople");
		context = getActivity().getApplicationContext();
		// Inflated with no parent, so the inflater applies no layout parameters from a container
		// to the root view.
		view = inflater.inflate(R.layout.fragment_signdata, null);
		listview = (CustomListView) view.findViewById(R.id.listview);
		listview.setCanLoadMore(true);
		bodyDataDao = BodyDataDao.getInstance(this.getActivity());
		// Paging restarts at page one on every new view. The first fetch (load type 1) must run
		// before the load-more listener can fire, because it creates the adapter that later pages
		// notify.
		pageNo = 1;
		getdata(pageNo, 1);
		listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 加载更多
				pageNo++;
				// The field is bumped first, so the first load-more asks for page 2, the next for
				// page 3, and so on; a page that comes back empty still advances the counter.
				getdata(pageNo, 2);

			}

		});
		return view;
	}

	/**
	 * Built when the fragment is constructed, so it posts to the looper of that thread;
	 * handleMessage does nothing, and the handler serves only the delayed load-more completion in
	 * getdata.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}

	};

	/**
	 * Fetches one page of the current kind for the elder and shows it. Load type 1 clears both
	 * lists and sets a new adapter over signdatas_totallist. Load type 2 appends the page to that
	 * same list and notifies the existing adapter, so it needs a prior type-1 call with the same
	 * kind. The parameter pageNo shadows the field. Any other load type or kind fetches nothing
	 * but still schedules the completion call.
	 */
	public void getdata(int pageNo, int loadtype) {
		if (loadtype == 1) {// 加载类型1
			switch (uid) {
			case 1:
				// Clearing the running list here also empties what the old adapter showed, since
				// every adapter is built over this one list instance.
				signdatas_list.clear();
				signdatas_totallist.clear();
				// The page list is replaced by what the DAO returns; clear() at the next call acts
				// on that returned list, after its items were already copied into the running
				// list.
				signdatas_list = (List<T>) bodyDataDao.getTemperatureDatas(
						(int) oldPeople.getId(), pageNo,
						ConstantUtils.PAGESIZE);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter = new SignDatasAdapter(uid,
						signdatas_totallist);
				listview.setAdapter(signDatasAdapter);
				break;
			case 2:
				signdatas_list.clear();
				signdatas_totallist.clear();
				// The blood pressure and blood sugar queries take the elder id as a string, while
				// temperature and pulse take it cast to int.
				signdatas_list = (List<T>) bodyDataDao.queryBloodPRessureDataBypage(
						oldPeople.getId() + "", pageNo, ConstantUtils.PAGESIZE);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter = new SignDatasAdapter(uid,
						signdatas_totallist);
				listview.setAdapter(signDatasAdapter);
				break;
			case 3:
				signdatas_list.clear();
				signdatas_totallist.clear();
				signdatas_list = (List<T>) bodyDataDao.getSugarDataByPage(oldPeople
						.getId() + "", pageNo, ConstantUtils.PAGESIZE);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter = new SignDatasAdapter(uid,
						signdatas_totallist);
				listview.setAdapter(signDatasAdapter);
				break;
			case 4:
				signdatas_list.clear();
				signdatas_totallist.clear();
				signdatas_list = (List<T>) bodyDataDao.getPulseDatas(
						(int) oldPeople.getId(), pageNo,
						ConstantUtils.PAGESIZE);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter = new SignDatasAdapter(uid,
						signdatas_totallist);
				listview.setAdapter(signDatasAdapter);
				break;
			case 5:
				signdatas_list.clear();
				signdatas_totallist.clear();
				// Kinds 5 and 6 share one query that differs only in its final kind argument.
				signdatas_list = (List<T>) bodyDataDao.getDownloadData(
						new DataDownload(), oldPeople, pageNo,
						ConstantUtils.PAGESIZE, 5);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter = new SignDatasAdapter(uid,
						signdatas_totallist);
				listview.setAdapter(signDatasAdapter);
				break;
			case 6:// 呼吸
				signdatas_list.clear();
				signdatas_totallist.clear();
				signdatas_list = (List<T>) bodyDataDao.getDownloadData(
						new DataDownload(), oldPeople, pageNo,
						ConstantUtils.PAGESIZE, 6);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter = new SignDatasAdapter(uid,
						signdatas_totallist);
				listview.setAdapter(signDatasAdapter);
				break;
			}
		} else if (loadtype == 2) {
			switch (uid) {
			case 1:
				// Only the page list is cleared on load-more; the running list keeps earlier pages
				// and the new page is appended after them, so after two full pages of ten, page 3
				// fills positions 20 to 29.
				signdatas_list.clear();
				signdatas_list = (List<T>) bodyDataDao.getTemperatureDatas(
						(int) oldPeople.getId(), pageNo,
						ConstantUtils.PAGESIZE);
				signdatas_totallist.addAll(signdatas_list);
				// The adapter holds the same list instance, so notifying is enough to show the
				// appended rows.
				signDatasAdapter.notifyDataSetChanged();
				break;
			case 2:
				signdatas_list.clear();
				signdatas_list = (List<T>) bodyDataDao.queryBloodPRessureDataBypage(
						oldPeople.getId() + "", pageNo, ConstantUtils.PAGESIZE);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter.notifyDataSetChanged();
				break;
			case 3:
				signdatas_list.clear();
				signdatas_list = (List<T>) bodyDataDao.getSugarDataByPage(oldPeople
						.getId() + "", pageNo, ConstantUtils.PAGESIZE);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter.notifyDataSetChanged();
				break;
			case 4:
				signdatas_list.clear();
				signdatas_list = (List<T>) bodyDataDao.getPulseDatas(
						(int) oldPeople.getId(), pageNo,
						ConstantUtils.PAGESIZE);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter.notifyDataSetChanged();
				break;
			case 5:
				signdatas_list.clear();
				signdatas_list = (List<T>) bodyDataDao.getDownloadData(
						new DataDownload(), oldPeople, pageNo,
						ConstantUtils.PAGESIZE, 5);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter.notifyDataSetChanged();
				break;
			case 6:// 呼吸
				signdatas_list.clear();
				signdatas_list = (List<T>) bodyDataDao.getDownloadData(
						new DataDownload(), oldPeople, pageNo,
						ConstantUtils.PAGESIZE, 6);
				signdatas_totallist.addAll(signdatas_list);
				signDatasAdapter.notifyDataSetChanged();
				break;
			}
		}
		// The load-more footer is closed 200 ms later through the handler, for both load types,
		// even when no rows came back.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
			
				listview.onLoadMoreComplete();
			}
		}, 200);
	}

	/**
	 * 点击列表可以修改的事件和判读
	 */
	public int onClickOfEditView(List<T> totalList, int uid, int position,
			String data) {
		// Returns the DAO's update result, which showdialog treats as success only when it equals
		// 1; it stays 0 for an unknown kind or for a blood pressure input that doesn't split into
		// two parts.
		int result = 0;
		switch (uid) {
		case 1:
			// Each branch stamps the record with the stored staff id as both inspector and entry
			// user, with the stored user name and with the configured approval status, then writes
			// the new value. The staff id is parsed both as a long and as an int, so a non-numeric
			// or out-of-int-range stored id throws NumberFormatException, as does unparsable
			// input.
			TemperatureDataDownload mTemperatureDataDownload = (TemperatureDataDownload) totalList
					.get(position);
			mTemperatureDataDownload.setInspect_user_id(Long.parseLong(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mTemperatureDataDownload.setInspect_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mTemperatureDataDownload.setEntry_user_id(Integer.parseInt(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mTemperatureDataDownload.setEntry_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mTemperatureDataDownload.setApproval_status(ConfigUtils
					.getConfig(getActivity()).getApprovalStatus());
			// The record in the list is changed before the update runs, so it keeps the new value
			// in memory whatever the DAO returns.
			mTemperatureDataDownload.setTemperature(Double.valueOf(data));
			result = bodyDataDao.updateTemperatureData(mTemperatureDataDownload);
			break;
		case 2:
			// This length check guards the indexing here and in showdialog, which reads both parts
			// only after a result of 1.
			String[] datas = ConfigUtils.getBloodPressureArray(data);
			if (datas.length != 2)
				break;
			PressureDataDownload mPressureDataDownload = (PressureDataDownload) totalList
					.get(position);
			mPressureDataDownload.setInspect_user_id(Long.parseLong(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mPressureDataDownload.setInspect_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mPressureDataDownload.setEntry_user_id(Integer.parseInt(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mPressureDataDownload.setEntry_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mPressureDataDownload.setApproval_status(ConfigUtils
					.getConfig(getActivity()).getApprovalStatus());
			// The first part goes to the low reading and the second to the high one; if the split
			// gives {"80", "120"}, low is 80 and high is 120, and the row then shows 120/80.
			mPressureDataDownload.setLow_blood_pressure(Integer
					.valueOf(datas[0]));
			mPressureDataDownload.setHigh_blood_pressure(Integer
					.valueOf(datas[1]));
			result = bodyDataDao.updatePressureData(mPressureDataDownload);
			break;
		case 3:
			SugarDataDownload mSugarDataDownload = (SugarDataDownload) totalList
					.get(position);
			mSugarDataDownload.setInspect_user_id(Long.parseLong(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mSugarDataDownload.setInspect_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mSugarDataDownload.setEntry_user_id(Integer.parseInt(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mSugarDataDownload.setEntry_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mSugarDataDownload.setApproval_status(ConfigUtils
					.getConfig(getActivity()).getApprovalStatus());
			mSugarDataDownload.setBlood_sugar(Double.valueOf(data));
			// Blood sugar saves through ChangeDownLoad, and kinds 5 and 6 both save through
			// updateData; temperature, pressure and pulse each have their own update method.
			result = bodyDataDao.ChangeDownLoad(mSugarDataDownload);
			break;
		case 4:
			PulseDataDownload mPulseDataDownload = (PulseDataDownload) totalList
					.get(position);
			mPulseDataDownload.setInspect_user_id(Long.parseLong(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mPulseDataDownload.setInspect_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mPulseDataDownload.setEntry_user_id(Integer.parseInt(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mPulseDataDownload.setEntry_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mPulseDataDownload.setApproval_status(ConfigUtils
					.getConfig(getActivity()).getApprovalStatus());
			mPulseDataDownload.setPulse_number(Integer.valueOf(data));
			result = bodyDataDao.updatePulseData(mPulseDataDownload);
			break;
		case 5:
			DataDownload mDataDownload = (DataDownload) totalList.get(position);
			mDataDownload.setInspect_user_id(Long.parseLong(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mDataDownload.setInspect_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mDataDownload.setEntry_user_id(Integer.parseInt(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mDataDownload.setEntry_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mDataDownload.setApproval_status(ConfigUtils
					.getConfig(getActivity()).getApprovalStatus());
			mDataDownload.setDefecation_times(Integer.valueOf(data));
			result = bodyDataDao.updateData(mDataDownload);
			break;
		case 6:// 呼吸
			DataDownload mDataDownload_breath = (DataDownload) totalList
					.get(position);
			mDataDownload_breath.setInspect_user_id(Long.parseLong(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mDataDownload_breath.setInspect_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mDataDownload_breath.setEntry_user_id(Integer.parseInt(SpUtils
					.getNameValue(getActivity(), ConstantUtils.STAFF_ID)));
			mDataDownload_breath.setEntry_user_name(SpUtils.getNameValue(
					getActivity(), ConstantUtils.USER_NAME));
			mDataDownload_breath.setApproval_status(ConfigUtils
					.getConfig(getActivity()).getApprovalStatus());
			mDataDownload_breath.setBreathing_times(Integer.valueOf(data));
			result = bodyDataDao.updateData(mDataDownload_breath);
			break;
		}
		return result;
	}

	/**
	 * Holds only the most recently fetched page; it is reassigned to each DAO result.
	 */
	List<T> signdatas_list = new ArrayList<T>();
	/**
	 * Running list of all loaded pages. It is cleared and refilled but never reassigned, so the
	 * adapter built over it always sees current content, and row positions index into it.
	 */
	List<T> signdatas_totallist = new ArrayList<T>();

	/**
	 * Binds the running list to rows for one kind; the kind fixes which record class each item is
	 * cast to, which field fills the value column and which color rule applies.
	 */
	class SignDatasAdapter extends BaseAdapter {
		int uid;
		private List<T> totalList;

		public SignDatasAdapter(int uid, List<T> totalList) {
			this.uid = uid;
			this.totalList = totalList;
		}

		@Override
		public int getCount() {
			return totalList.size();
		}

		@Override
		public Object getItem(int position) {
			return totalList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row is reused as is; each branch sets all four texts, their colors and
			// the click listener, so values from the row's previous position are overwritten.
			if (convertView == null) {
				convertView = LayoutInflater.from(SignDatasFragment.this.context).inflate(
						R.layout.list_item_history_patient, null);
			}
			final TextView tv_history_patient_date = ViewHolder.get(
					convertView, R.id.tv_history_patient_date);
			final TextView tv_history_patient_time = ViewHolder.get(
					convertView, R.id.tv_history_patient_time);
			final TextView tv_value_type = ViewHolder.get(convertView,
					R.id.tv_value_type);
			final TextView tv_inspect_username = ViewHolder.get(convertView,
					R.id.tv_inspect_username);
			final ImageView tv_update = ViewHolder.get(convertView,
					R.id.tv_update);
			String date = "";
			switch (uid) {
			case 1:
				// The raw list is cast to the kind's record type; a mismatch only fails when an
				// item is read, as a ClassCastException.
				List<TemperatureDataDownload> temperatureDataDownloads = (List<TemperatureDataDownload>) totalList;
				// 体温
				date = Utils
						.dateFormatYMD_HMS(String
								.valueOf(temperatureDataDownloads.get(position)
										.getInspect_dt()));
				// The formatted date must be at least 19 characters long. The first ten go to the
				// date view, index 10 is skipped, and indices 11 to 18 go to the time view; a
				// shorter string throws StringIndexOutOfBoundsException.
				tv_history_patient_date.setText(date.subSequence(0, 10));
				tv_history_patient_time.setText(date.subSequence(11, 19));
				tv_value_type.setText(temperatureDataDownloads.get(position)
						.getTemperature()
						+ "");
				tv_inspect_username.setText(temperatureDataDownloads.get(
						position).getInspect_user_name());
				tv_history_patient_date.setTextColor(getResources().getColor(
						R.color.txtgray));
				tv_history_patient_time.setTextColor(getResources().getColor(
						R.color.black));
				tv_inspect_username.setTextColor(getResources().getColor(
						R.color.black));
				// The color rule reads the numeric reading from the record, not the view's text.
				ConfigUtils.showDifferentColor_temp(getActivity(),
						temperatureDataDownloads.get(position).getTemperature(),
						tv_value_type, null);
				// A new listener is set on every bind, so a recycled row's icon always edits the
				// position it currently shows.
				tv_update.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the fragment's running list, the same instance this adapter
						// holds, plus the kind as a constant.
						showdialog(tv_value_type, signdatas_totallist, 1,
								position);
					}
				});
				break;
			case 2:
				List<PressureDataDownload> pressureDataDownloads = (List<PressureDataDownload>) totalList;
				// 血压
				String date_press = Utils
						.dateFormatYMD_HMS(String
								.valueOf(pressureDataDownloads.get(position)
										.getInspect_dt()));
				tv_history_patient_date.setText(date_press.subSequence(0, 10));
				tv_history_patient_time.setText(date_press.subSequence(11, 19));
				// Shown high first, then low, the reverse of the order in which the edit input is
				// split.
				tv_value_type.setText(pressureDataDownloads.get(position)
						.getHigh_blood_pressure()
						+ "/" + pressureDataDownloads.get(position).getLow_blood_pressure());
				tv_inspect_username.setText(pressureDataDownloads.get(position)
						.getInspect_user_name());
				tv_history_patient_date.setTextColor(getResources().getColor(
						R.color.txtgray));
				tv_history_patient_time.setTextColor(getResources().getColor(
						R.color.black));
				tv_inspect_username.setTextColor(getResources().getColor(
						R.color.black));
				ConfigUtils.showDifferentColor_pressure(getActivity(), pressureDataDownloads
						.get(position).getHigh_blood_pressure(),
						pressureDataDownloads.get(position).getLow_blood_pressure(),
						tv_value_type, null);
				tv_update.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showdialog(tv_value_type, signdatas_totallist, 2,
								position);
					}
				});
				break;
			case 3:
				List<SugarDataDownload> sugarDataDownloads = (List<SugarDataDownload>) totalList;
				// 血糖
				String date_sugar = Utils.dateFormatYMD_HMS(String
						.valueOf(sugarDataDownloads.get(position)
								.getInspect_dt()));
				tv_history_patient_date.setText(date_sugar.subSequence(0, 10));
				tv_history_patient_time.setText(date_sugar.subSequence(11, 19));
				tv_value_type.setText(sugarDataDownloads.get(position)
						.getBlood_sugar()
						+ "");
				tv_inspect_username.setText(sugarDataDownloads.get(position)
						.getInspect_user_name());
				tv_history_patient_date.setTextColor(getResources().getColor(
						R.color.txtgray));
				tv_history_patient_time.setTextColor(getResources().getColor(
						R.color.black));
				tv_inspect_username.setTextColor(getResources().getColor(
						R.color.black));
				ConfigUtils.showDifferentColor_sugar(getActivity(), sugarDataDownloads
						.get(position).getBlood_sugar(), tv_value_type, null);
				tv_update.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showdialog(tv_value_type, signdatas_totallist, 3,
								position);
					}
				});
				break;
			case 4:
				List<PulseDataDownload> pulseDataDownloads = (List<PulseDataDownload>) totalList;
				// 脉搏
				String date_pulse = Utils.dateFormatYMD_HMS(String
						.valueOf(pulseDataDownloads.get(position)
								.getInspect_dt()));
				tv_history_patient_date.setText(date_pulse.subSequence(0, 10));
				tv_history_patient_time.setText(date_pulse.subSequence(11, 19));
				tv_value_type.setText(pulseDataDownloads.get(position)
						.getPulse_number()
						+ "");
				tv_inspect_username.setText(pulseDataDownloads.get(position)
						.getInspect_user_name());
				tv_history_patient_date.setTextColor(getResources().getColor(
						R.color.txtgray));
				tv_history_patient_time.setTextColor(getResources().getColor(
						R.color.black));
				tv_inspect_username.setTextColor(getResources().getColor(
						R.color.black));
				ConfigUtils.showDifferentColor_pulse(getActivity(), pulseDataDownloads
						.get(position).getPulse_number(), tv_value_type, null);
				tv_update.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showdialog(tv_value_type, signdatas_totallist, 4,
								position);
					}
				});
				break;
			case 5:
				List<DataDownload> dataDownloads = (List<DataDownload>) totalList;
				// 排便
				String date_defe = Utils.dateFormatYMD_HMS(String
						.valueOf(dataDownloads.get(position).getInspect_dt()));
				tv_history_patient_date.setText(date_defe.subSequence(0, 10));
				tv_history_patient_time.setText(date_defe.subSequence(11, 19));
				tv_value_type.setText(dataDownloads.get(position)
						.getDefecation_times()
						+ "");
				tv_inspect_username.setText(dataDownloads.get(position)
						.getInspect_user_name());
				tv_history_patient_date.setTextColor(getResources().getColor(
						R.color.txtgray));
				tv_history_patient_time.setTextColor(getResources().getColor(
						R.color.black));
				tv_inspect_username.setTextColor(getResources().getColor(
						R.color.black));
				// Kinds 5 and 6 color through the stored application context, the others through
				// the activity.
				ConfigUtils.showDifferentColor_defecation(context, dataDownloads
						.get(position).getDefecation_times(), tv_value_type,
						null);
				tv_update.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showdialog(tv_value_type, signdatas_totallist, 5,
								position);
					}
				});
				break;
			case 6:// 呼吸
				List<DataDownload> dataDownloads_breath = (List<DataDownload>) totalList;
				String date_breath = Utils
						.dateFormatYMD_HMS(String
								.valueOf(dataDownloads_breath.get(position)
										.getInspect_dt()));
				tv_history_patient_date.setText(date_breath.subSequence(0, 10));
				tv_history_patient_time.setText(date_breath.subSequence(11, 19));
				tv_value_type.setText(dataDownloads_breath.get(position)
						.getBreathing_times()
						+ "");
				tv_inspect_username.setText(dataDownloads_breath.get(position)
						.getInspect_user_name());
				tv_history_patient_date.setTextColor(getResources().getColor(
						R.color.txtgray));
				tv_history_patient_time.setTextColor(getResources().getColor(
						R.color.black));
				tv_inspect_username.setTextColor(getResources().getColor(
						R.color.black));
				ConfigUtils.showDifferentColor_breath(context, dataDownloads_breath.get(
						position).getBreathing_times(), tv_value_type, null);
				tv_update.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showdialog(tv_value_type, signdatas_totallist, 6,
								position);
					}
				});
				break;
			}
			return convertView;
		}

		/**
		 * Builds an edit dialog for one row. The dialog is seeded from getHealthData with the
		 * row's current text, and saveData writes the result back through onClickOfEditView. On
		 * success only the tapped text view is updated, not the whole list, and an event named
		 * nurse_delete_success is posted.
		 */
		public void showdialog(final TextView tv_data, final List<T> totalList,
				final int uid, final int position) {
			new HealthDialog(getActivity()) {

				@Override
				public void saveData(String string) {
					
					String data = string;
					LogUtil.i("TAG", "dialog修改后的值为  ---> " + data);
					// Parse errors thrown by onClickOfEditView are not caught here.
					int state = SignDatasFragment.this.onClickOfEditView(totalList, uid, position, data);
					if (state == 1) {
						String value = "";
						// The input is reformatted per kind, and the kind number tells
						// numberFormat which rule to apply.
						if (uid == 1) {
							value = ConfigUtils.numberFormat(
									SignDatasFragment.this.getActivity(), 1, string);
						} else if (uid == 2) {
							String[] pressureArray = ConfigUtils
									.getBloodPressureArray(string);
							// The parts are swapped back to high/low so the row matches getView's
							// layout; a result of 1 means the split had two parts, so both indices
							// exist.
							value = (ConfigUtils.numberFormat(
									SignDatasFragment.this.getActivity(), 2, pressureArray[1]))
									+ "/"
									+ ConfigUtils.numberFormat(
											SignDatasFragment.this.getActivity(), 2, pressureArray[0]);
						} else if (uid == 3) {
							value = ConfigUtils.numberFormat(
									SignDatasFragment.this.getActivity(), 3, string);
						} else if (uid == 4) {
							value = ConfigUtils.numberFormat(
									SignDatasFragment.this.getActivity(), 4, string);
						} else if (uid == 5) {
							value = ConfigUtils.numberFormat(
									SignDatasFragment.this.getActivity(), 5, string);
						}else if(uid == 6){
							value = ConfigUtils.numberFormat(
									SignDatasFragment.this.getActivity(), 6, string);
						}
						// Only this text view changes; the adapter is not notified.
						tv_data.setText(value);
						ToastUtils.show(SignDatasFragment.this.getActivity(), "修改成功");
						
						MyEvent event = new MyEvent("nurse_delete_success");
						// Any subscriber to MyEvent on the default bus is told of the change under
						// this name.
						EventBus.getDefault().post(event);
					} else {
						ToastUtils.show(SignDatasFragment.this.getActivity(), "修改失败");

					}
				}

				@Override
				public void device(Dialog dialog) {

				}

				@Override
				public HealthData getHealthData() {
					Map<String, Object> map = SignDataInputUtils.getInstance(
							SignDatasFragment.this.getActivity()).getDialogInfo(uid);
					HealthData healthData = new HealthData(
							(Boolean) map.get("3"), uid, (String) map.get("1"),
							(String) map.get("2"));
					// The dialog starts from the row's current text, so a blood pressure edit
					// starts from "high/low".
					healthData.setValue(tv_data.getText().toString().trim());
					return healthData;
				}
			};
		}
	}
	
}
