/*
 * Binds one list row per DataInputBean to six vital-sign cells (temperature, blood pressure, blood
 * sugar, heart rate, defecation, breathing) and lets staff add a reading by tapping a cell.
 * getView shows or hides each cell according to the labels in typelist, fills the value and time
 * texts, colours the values, then calls setlistener to attach one click listener per cell. A click
 * first passes a permission check and a same-day check against current_date, then builds a
 * HealthDialog whose saveData writes a record through BodyDataDao. It then updates the tapped cell
 * in place, changes the matching DataInputBean and posts a what=3 Message to the handler. datalist
 * and oldpeList_total are read with the same index, and current_date only changes through
 * getCurrentDate.
 */
package com.dornenex.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.bean.DataInputBean;
import com.dornenex.bean.HealthData;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.CheckSaveUtil;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.DataUpload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.dao.offline.PressureDataUpload;
import com.dornenex.dao.offline.PulseDataUpload;
import com.dornenex.dao.offline.SugarDataUpload;
import com.dornenex.dao.offline.TemperatureDataUpload;
import com.dornenex.index.BlueToothActivity;
import com.dornenex.index.MeasureBPressureByDeviceActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.HealthDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.cylalia.R;

import java.util.Date;
import java.util.List;

/**
 * Adapter over lists owned by the caller: it reads datalist and oldpeList_total by row index and
 * writes saved readings back into the datalist elements, so the caller's list holds the new values
 * after a save.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class DataAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Dialogs and the device screens are built on activity, while context serves inflation,
	 * SpUtils lookups and most toasts.
	 */
	private Activity activity;
	/**
	 * Elder records aligned with datalist by index; each save callback takes the elder id and name
	 * from the same position as the row, so this list must be in the same order and at least as
	 * long as datalist.
	 */
	private List<OldPeople> oldpeList_total;
	private List<DataInputBean> datalist; // 传递过来的集合
	/**
	 * Labels that decide which of the six cells are visible; a label missing from this list hides
	 * its cell in every row.
	 */
	private List<String> typelist;// 必须显示的数据
	LinearLayout liner_guide;
	/**
	 * Date being viewed, compared with current_date using equals, so both must come from the same
	 * date formatting; entry is refused unless they match.
	 */
	String param_date;
	/**
	 * Receives a what=3 message after each successful save, with arg1 the row, arg2 the cell index
	 * 0-5 and obj the updated bean.
	 */
	Handler handler;
	private BodyDataDao bodyDataDao;
	private PermissionUtils permissionUtils;
	/**
	 * Today's date, set at construction and refreshed only by getCurrentDate; if the screen stays
	 * open past midnight, entry is still checked against the old day until that call.
	 */
	String current_date;

	/**
	 * Keeps references to the caller's lists, not copies, so changes the caller makes appear on
	 * the next bind after notifyDataSetChanged.
	 */
	public DataAdapter(Context context, Activity activity, List<OldPeople> oldpeList_total, List<DataInputBean> datalist, List<String> typelist,
			String param_date, LinearLayout liner_guide, Handler handler) {
		this.context = context;
		this.activity = activity;
		this.oldpeList_total = oldpeList_total;
		this.datalist = datalist; // 全部的集合
		this.typelist = typelist;
		this.liner_guide = liner_guide;
		this.param_date = param_date;
		this.handler = handler;
		this.bodyDataDao = BodyDataDao.getInstance(context);
		this.permissionUtils = PermissionUtils.getInstance(context);
		this.current_date = Utils.dateFormatYMD(System.currentTimeMillis());
	}

	@Override
	public int getCount() {
		// Row count follows datalist only; oldpeList_total is not checked against it.
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the same views, so every text, visibility and listener below is
		// reset on each call, not only when a row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_data_six_item, null);
		}
		final TextView tv_one = (TextView) ViewHolder.get(convertView, R.id.tv_one);
		final TextView tv_two = (TextView) ViewHolder.get(convertView, R.id.tv_two);
		final TextView tv_three = (TextView) ViewHolder.get(convertView, R.id.tv_three);
		final TextView tv_four = (TextView) ViewHolder.get(convertView, R.id.tv_four);
		final TextView tv_onetime = (TextView) ViewHolder.get(convertView, R.id.tv_onetime);
		final TextView tv_twotime = (TextView) ViewHolder.get(convertView, R.id.tv_twotime);
		final TextView tv_threetime = (TextView) ViewHolder.get(convertView, R.id.tv_threetime);
		final TextView tv_fourtime = (TextView) ViewHolder.get(convertView, R.id.tv_fourtime);
		final TextView tv_five = (TextView) ViewHolder.get(convertView, R.id.tv_five);
		final TextView tv_six = (TextView) ViewHolder.get(convertView, R.id.tv_six);
		final TextView tv_fivetime = (TextView) ViewHolder.get(convertView, R.id.tv_fivetime);
		final TextView tv_sixtime = (TextView) ViewHolder.get(convertView, R.id.tv_sixtime);
		// liner_total's children 0-5 are the six cells in fixed order: temperature, pressure,
		// sugar, heart rate, defecation, breathing; the visibility checks, setlistener and the
		// handler's arg2 all rely on that order.
		final LinearLayout liner_total = (LinearLayout) ViewHolder.get(convertView, R.id.liner_total);
		LinearLayout layout = (LinearLayout) ViewHolder.get(convertView, R.id.liner_defecation);
		LinearLayout layout1 = (LinearLayout) ViewHolder.get(convertView, R.id.liner_breathing);
		LinearLayout layout2 = (LinearLayout) ViewHolder.get(convertView, R.id.liner_temp);
		LinearLayout layout3 = (LinearLayout) ViewHolder.get(convertView, R.id.liner_pressure);
		LinearLayout layout4 = (LinearLayout) ViewHolder.get(convertView, R.id.liner_sugar);
		LinearLayout layout5 = (LinearLayout) ViewHolder.get(convertView, R.id.liner_pulse);

		// Both branches are needed because a recycled row may still carry the other visibility
		// state.
		if (!typelist.contains("体温")) {
			liner_total.getChildAt(0).setVisibility(View.GONE);
		} else {
			liner_total.getChildAt(0).setVisibility(View.VISIBLE);
		}
		if (!typelist.contains("血压")) {
			// The permission lookup here is only logged; visibility depends on typelist alone.
			LogUtil.i("血压if", PermissionUtils.getInstance(context).queryPermissionView("bpr") + "");
			liner_total.getChildAt(1).setVisibility(View.GONE);
		} else {
			LogUtil.i("血压else", PermissionUtils.getInstance(context).queryPermissionView("bpr") + "");
			liner_total.getChildAt(1).setVisibility(View.VISIBLE);
		}

		if (!typelist.contains("血糖")) {
			liner_total.getChildAt(2).setVisibility(View.GONE);
		} else {
			liner_total.getChildAt(2).setVisibility(View.VISIBLE);
		}
		if (!typelist.contains("心率")) {
			liner_total.getChildAt(3).setVisibility(View.GONE);
		} else {
			liner_total.getChildAt(3).setVisibility(View.VISIBLE);
		}
		if (!typelist.contains("排便")) {
			liner_total.getChildAt(4).setVisibility(View.GONE);
		} else {
			liner_total.getChildAt(4).setVisibility(View.VISIBLE);
		}
		if (!typelist.contains("呼吸")) {
			liner_total.getChildAt(5).setVisibility(View.GONE);
		} else {
			liner_total.getChildAt(5).setVisibility(View.VISIBLE);
		}

		// A value of 0 means no reading, so both the value and the time show a single space;
		// otherwise the time comes from the matching inspect timestamp through showtime.
		if (datalist.get(position).getTemperature() != 0) {
			tv_one.setText(ConfigUtils.numberFormat(context, 1, datalist.get(position).getTemperature()));
			tv_onetime.setText(showtime(datalist.get(position).getTemp_inspect_dt() + ""));
		} else {
			tv_one.setText(" ");
			tv_onetime.setText(" ");
		}
		// Pressure is shown only when both high and low are non-zero, as high then low joined by a
		// slash; for example 130 and 85 give their formatted forms as "130/85" if numberFormat
		// leaves them unchanged.
		if (datalist.get(position).getHigh_blood_pressure() != 0 && datalist.get(position).getLow_blood_pressure() != 0) {
			tv_two.setText((ConfigUtils.numberFormat(context, 2, datalist.get(position).getHigh_blood_pressure())) + "/"
					+ ConfigUtils.numberFormat(context, 2, datalist.get(position).getLow_blood_pressure()));
			tv_twotime.setText(showtime(datalist.get(position).getPressure_inspect_dt() + ""));
		} else {
			tv_two.setText(" ");
			tv_twotime.setText(" ");
		}
		if (datalist.get(position).getBlood_sugar() != 0) {
			tv_three.setText(ConfigUtils.numberFormat(context, 3, datalist.get(position).getBlood_sugar()));
			tv_threetime.setText(showtime(datalist.get(position).getSugar_inspect_dt() + ""));
		} else {
			tv_three.setText(" ");
			tv_threetime.setText(" ");
		}
		if (datalist.get(position).getPulse_number() != 0) {
			tv_four.setText(ConfigUtils.numberFormat(context, 4, datalist.get(position).getPulse_number()));
			tv_fourtime.setText(showtime(datalist.get(position).getPulse_inspect_dt() + ""));
		} else {
			tv_four.setText(" ");
			tv_fourtime.setText(" ");
		}
		// Counts use -1 as the empty marker instead of 0, so a defecation or breathing count of 0
		// is still displayed with its time.
		if (datalist.get(position).getDefecation_times() != -1) {
			tv_five.setText(ConfigUtils.numberFormat(context, 5, datalist.get(position).getDefecation_times()));
			tv_fivetime.setText(showtime(datalist.get(position).getDefecation_times_inspect_dt() + ""));
		} else {
			tv_five.setText(" ");
			tv_fivetime.setText(" ");
		}
		if (datalist.get(position).getBreathing_times() != -1) {
			tv_six.setText(ConfigUtils.numberFormat(context, 6, datalist.get(position).getBreathing_times()));
			tv_sixtime.setText(showtime(datalist.get(position).getBreathing_times_inspect_dt() + ""));
		} else {
			tv_six.setText(" ");
			tv_sixtime.setText(" ");
		}

		// Listeners are reattached on every bind so that the row layout's tag holds this position.
		setlistener(datalist, typelist, liner_total, position);
		// 根据正常值或异常值，呈现不同的颜色
		ConfigUtils.showDifferentColor_defecation(context, datalist.get(position).getDefecation_times(), tv_five, null);
		ConfigUtils.showDifferentColor_breath(context, datalist.get(position).getBreathing_times(), tv_six, null);
		ConfigUtils.showDifferentColor_temp(context, datalist.get(position).getTemperature(), tv_one, null);
		ConfigUtils.showDifferentColor_pressure(context, datalist.get(position).getHigh_blood_pressure(), datalist.get(position)
				.getLow_blood_pressure(), tv_two, null);
		ConfigUtils.showDifferentColor_sugar(context, datalist.get(position).getBlood_sugar(), tv_three, null);
		ConfigUtils.showDifferentColor_pulse(context, datalist.get(position).getPulse_number(), tv_four, null);
		return convertView;
	}

	int pos;
	/**
	 * Shared by all save callbacks; each one obtains a new Message from handler into it just
	 * before sending.
	 */
	Message msg;

	/**
	 * Attaches one click listener to each of the six children of liner. Every listener follows the
	 * same order: add-permission check, same-day check, then a HealthDialog whose saveData builds,
	 * stores, displays and reports a reading.
	 */
	public void setlistener(final List<DataInputBean> datalist, final List<String> typelist, final LinearLayout liner, final int postion) {
		// Stores the row position on the layout; saveData and device read it back when they run
		// instead of capturing postion, so a recycled row uses the position from its latest bind.
		liner.setTag(postion);
		/** 体温点击事件 */
		liner.getChildAt(0).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Each cell checks its own permission key, here "tr_"; without it only a toast is
				// shown.
				if (permissionUtils.queryPermissionAdd("tr_")) {
					// Readings may only be added while the viewed date string equals today's.
					if (current_date.equals(param_date)) {
						// The anonymous HealthDialog is not kept in a variable; its saveData
						// receives the entered text, which must parse as a number here or
						// Double.parseDouble throws.
						new HealthDialog(activity) {

							@Override
							public void saveData(String datavalue) {
								final int operPos = (Integer) liner.getTag();
								TemperatureDataUpload temDataUpload = new TemperatureDataUpload();
								// agency_id and the staff id in SpUtils must be numeric strings;
								// the staff id is parsed as a long for the inspector and as an int
								// for the entry user, so it must fit in an int.
								temDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
								temDataUpload.setOld_people_id((int) oldpeList_total.get(operPos).getId());
								temDataUpload.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
								temDataUpload.setOld_people_name(oldpeList_total.get(operPos).getElderly_name());
								temDataUpload.setInspect_dt(System.currentTimeMillis()); // 检测时间
								temDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID))); // 检测人ID
								temDataUpload.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 检测人姓名
								temDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));// 录入人ID
								temDataUpload.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 录入人姓名
								temDataUpload.setEntry_dt(System.currentTimeMillis());// 录入时间
								temDataUpload.setTemperature(Double.parseDouble(datavalue)); // 体温
								temDataUpload.setReserved(" ");

								// 1 means stored and 0 means failed; in this cell any other result
								// shows no toast and changes nothing.
								int result = bodyDataDao.saveUploadTemperatureData(temDataUpload);
								if (result == 1) { // 保存成功
									ToastUtils.show(context, "体温添加成功");
									// 界面更新结果
									LinearLayout linearLayout = (LinearLayout) v;
									// v is the tapped cell; its first child holds the value text
									// and its second the time, the same views getView fills.
									TextView tv_value = (TextView) linearLayout.getChildAt(0);
									TextView tv_date = (TextView) linearLayout.getChildAt(1);
									tv_value.setText(ConfigUtils.numberFormat(context, 1, datavalue));
									tv_date.setText(showtime(System.currentTimeMillis() + ""));
									ConfigUtils.showDifferentColor_temp(context, Double.parseDouble(datavalue), tv_value, null);

									// arg2 0 marks the temperature cell, matching liner's child
									// order; obj is the DataInputBean object taken from datalist,
									// updated in place before sending.
									msg = handler.obtainMessage();
									msg.what = 3;
									msg.arg1 = operPos;
									msg.arg2 = 0;
									DataInputBean dataInputBean = datalist.get(operPos);
									dataInputBean.setTemperature(Double.parseDouble(datavalue));
									dataInputBean.setTemp_inspect_dt(System.currentTimeMillis());
									msg.obj = dataInputBean;
									handler.sendMessage(msg);
								} else if (result == 0) { // 保存失败
									ToastUtils.show(context, "体温添加失败");
								}
							}

							@Override
							public HealthData getHealthData() {
								// Type code 1 matches the numberFormat index used for this cell;
								// the first argument is true only in the pressure and sugar
								// dialogs, the two whose device() does any work.
								return new HealthData(false, 1, "体温", "°C");
							}

							// Temperature has no device path, so this override does nothing.
							@Override
							public void device(Dialog dialog) {
							}

						};
					} else {
						// Shown when param_date is any day other than current_date.
						ToastUtils.show(activity, "只能录入当天数据");
					}
				} else {
					ToastUtils.show(context, "用户无权限");
				}
			}
		});

		/** 血压点击事件监听 */
		liner.getChildAt(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (permissionUtils.queryPermissionAdd("bpr")) {
					if (current_date.equals(param_date)) {
						new HealthDialog(activity) {

							@Override
							public void saveData(String datavalue) {
								final int operPos = (Integer) liner.getTag();
								PressureDataUpload pressureDataHandIn = new PressureDataUpload();
								pressureDataHandIn.setOld_people_id((int) oldpeList_total.get(operPos).getId());
								pressureDataHandIn.setOld_people_name(oldpeList_total.get(operPos).getElderly_name());
								pressureDataHandIn.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
								// Element 1 of getBloodPressureArray is stored as high and element
								// 0 as low, the same mapping used for the display and the bean
								// below; both elements must parse as int.
								pressureDataHandIn.setHigh_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[1])); // 高压
								pressureDataHandIn.setLow_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[0])); // 低压
								pressureDataHandIn.setInspect_dt(System.currentTimeMillis()); // 检测时间
								pressureDataHandIn.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID))); // 检测人ID
								pressureDataHandIn.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
								pressureDataHandIn.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));// 录入人ID
								pressureDataHandIn.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 录入人姓名
								pressureDataHandIn.setEntry_dt(System.currentTimeMillis());// 录入时间
								pressureDataHandIn.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
								pressureDataHandIn.setReserved(" ");

								// Same result rule as temperature: 1 updates the cell, 0 shows a
								// failure toast, and any other value does nothing.
								int result = bodyDataDao.saveUploadPressureData(pressureDataHandIn);
								if (result == 1) { // 保存成功
									ToastUtils.show(context, "血压保存成功");
									// 界面更新结果
									LinearLayout linearLayout = (LinearLayout) v;
									TextView tv_content = (TextView) linearLayout.getChildAt(0);
									TextView tv_date = (TextView) linearLayout.getChildAt(1);
									tv_content.setText((ConfigUtils.numberFormat(context, 2, ConfigUtils.getBloodPressureArray(datavalue)[1])) + "/"
											+ ConfigUtils.numberFormat(context, 2, ConfigUtils.getBloodPressureArray(datavalue)[0]));
									tv_date.setText(showtime(System.currentTimeMillis() + ""));
									ConfigUtils.showDifferentColor_pressure(context, Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[1]),
											Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[0]), tv_content, null);

									msg = handler.obtainMessage();
									msg.what = 3;
									msg.arg1 = operPos;
									// arg2 1 marks the pressure cell.
									msg.arg2 = 1;
									DataInputBean dataInputBean = datalist.get(operPos);
									dataInputBean.setHigh_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[1]));
									dataInputBean.setLow_blood_pressure(Integer.parseInt(ConfigUtils.getBloodPressureArray(datavalue)[0]));
									dataInputBean.setPressure_inspect_dt(System.currentTimeMillis());
									msg.obj = dataInputBean;
									handler.sendMessage(msg);
								} else if (result == 0) { // 保存失败
									ToastUtils.show(context, "血压保存失败");
								}
							}

							@Override
							public HealthData getHealthData() {
								return new HealthData(true, 2, "血压", "mmHg");
							}

							@Override
							public void device(Dialog creDialog) {
								// Device path: opens MeasureBPressureByDeviceActivity with this
								// row's elder serialized under "oldpeople_offline", closes the
								// dialog, and stores the row index as a string in SpUtils under
								// "pressure_pos".
								final int operPos = (Integer) liner.getTag();
								Bundle bundle = new Bundle();
								bundle.putSerializable("oldpeople_offline", oldpeList_total.get(operPos));
								Intent intent = new Intent(activity, MeasureBPressureByDeviceActivity.class);
								intent.putExtras(bundle);
								context.startActivity(intent);
								creDialog.dismiss();
								SpUtils.setNameValue(activity, "pressure_pos", operPos + "");
							}

						};

					} else {
						ToastUtils.show(activity, "只能录入当天数据");
					}
				} else {
					ToastUtils.show(context, "用户无权限");
				}
			}
		});

		/** 血糖点击事件监听 */
		liner.getChildAt(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (permissionUtils.queryPermissionAdd("bsr")) {
					if (current_date.equals(param_date)) {
						new HealthDialog(activity) {

							@Override
							public void saveData(String datavalue) {
								final int operPos = (Integer) liner.getTag();
								SugarDataUpload sugarDataUpload = new SugarDataUpload();
								sugarDataUpload.setOld_people_id((int) oldpeList_total.get(operPos).getId());
								sugarDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
								sugarDataUpload.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
								sugarDataUpload.setOld_people_name(oldpeList_total.get(operPos).getElderly_name());
								// Inspect time comes from new Date().getTime(), the same clock
								// that System.currentTimeMillis reads in the other cells.
								sugarDataUpload.setInspect_dt(new Date().getTime()); // 检测时间
								sugarDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID))); // 检测人ID
								sugarDataUpload.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 检测人姓名
								sugarDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));// 录入人ID
								sugarDataUpload.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 录入人姓名
								sugarDataUpload.setEntry_dt(System.currentTimeMillis());// 录入时间
								sugarDataUpload.setBlood_sugar(Double.parseDouble(datavalue)); // 血糖值
								sugarDataUpload.setReserved(" ");

								// Same 1/0 result rule as temperature; any other value leaves the
								// cell unchanged without a toast.
								int result = bodyDataDao.saveSugarDataUpload(sugarDataUpload);
								if (result == 1) { // 保存成功
									ToastUtils.show(context, "血糖保存成功");
									// 界面更新结果
									LinearLayout linearLayout = (LinearLayout) v;
									TextView tv_value = (TextView) linearLayout.getChildAt(0);
									TextView tv_date = (TextView) linearLayout.getChildAt(1);
									tv_value.setText(ConfigUtils.numberFormat(context, 3, datavalue));
									tv_date.setText(showtime(System.currentTimeMillis() + ""));
									ConfigUtils.showDifferentColor_sugar(context, Double.parseDouble(datavalue), tv_value, null);

									msg = handler.obtainMessage();
									msg.what = 3;
									msg.arg1 = operPos;
									// arg2 2 marks the sugar cell.
									msg.arg2 = 2;
									DataInputBean dataInputBean = datalist.get(operPos);
									dataInputBean.setBlood_sugar(Double.parseDouble(datavalue));
									dataInputBean.setSugar_inspect_dt(System.currentTimeMillis());
									msg.obj = dataInputBean;
									handler.sendMessage(msg);
									LogUtil.e("tag", "xuetang");
								} else if (result == 0) { // 保存失败
									ToastUtils.show(context, "血糖保存失败");
								}
							}

							@Override
							public HealthData getHealthData() {
								return new HealthData(true, 3, "血糖", "mmol/L");
							}

							@Override
							public void device(Dialog creDialog) {
								// Device path for sugar: reuses the elder's last RecordItem from
								// CheckSaveUtil with its elder set to this row's, or creates one
								// stamped with the current time when none exists, and passes it to
								// BlueToothActivity as "currentItem".
								final int operPos = (Integer) liner.getTag();
								Intent intent = new Intent(activity, BlueToothActivity.class);
								OldPeople oldpeople_offline = oldpeList_total.get(operPos);
								CheckSaveUtil checkSaveUtil = new CheckSaveUtil(context, oldpeople_offline);
								RecordItem lastRecord = checkSaveUtil.getLastRecord(oldpeople_offline);
								if (lastRecord == null) {
									lastRecord = new RecordItem(oldpeople_offline, new Date().getTime(), "");
								} else {
									lastRecord.setOldPeople(oldpeople_offline);
								}
								intent.putExtra("currentItem", lastRecord);
								activity.startActivity(intent);
								creDialog.dismiss();
							}

						};
					} else {
						ToastUtils.show(activity, "只能录入当天数据");
					}
				} else {
					ToastUtils.show(context, "用户无权限");
				}
			}
		});

		/** 心率点击事件监听 */
		liner.getChildAt(3).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (permissionUtils.queryPermissionAdd("pul")) {
					if (current_date.equals(param_date)) {
						new HealthDialog(activity) {

							@Override
							public void saveData(String datavalue) {
								final int operPos = (Integer) liner.getTag();
								PulseDataUpload pulseDataUpload = new PulseDataUpload();
								pulseDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
								pulseDataUpload.setOld_people_id((int) oldpeList_total.get(operPos).getId());
								pulseDataUpload.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
								pulseDataUpload.setOld_people_name(oldpeList_total.get(operPos).getElderly_name());
								pulseDataUpload.setInspect_dt(System.currentTimeMillis()); // 检测时间
								pulseDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID))); // 检测人ID
								pulseDataUpload.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 检测人姓名
								pulseDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));// 录入人ID
								pulseDataUpload.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 录入人姓名
								pulseDataUpload.setEntry_dt(System.currentTimeMillis());// 录入时间
								// Heart rate must parse as an int, so an entry with decimals
								// throws NumberFormatException.
								pulseDataUpload.setPulse_number(Integer.parseInt(datavalue));
								pulseDataUpload.setReserved(" ");

								// Unlike the first three cells, any result other than 1 falls
								// through to the failure toast.
								int result = bodyDataDao.saveUploadPulseData(pulseDataUpload); // 保存心率记录
								if (result == 1) { // 保存成功
									ToastUtils.show(context, "心率保存成功");

									// 界面更新结果
									LinearLayout linearLayout = (LinearLayout) v;
									TextView tv_value = (TextView) linearLayout.getChildAt(0);
									TextView tv_date = (TextView) linearLayout.getChildAt(1);
									tv_value.setText(ConfigUtils.numberFormat(context, 4, datavalue));
									tv_date.setText(showtime(System.currentTimeMillis() + ""));
									ConfigUtils.showDifferentColor_pulse(context, Integer.parseInt(datavalue), tv_value, null);

									msg = handler.obtainMessage();
									msg.what = 3;
									msg.arg1 = operPos;
									// arg2 3 marks the heart-rate cell.
									msg.arg2 = 3;
									DataInputBean dataInputBean = datalist.get(operPos);
									dataInputBean.setPulse_number(Integer.parseInt(datavalue));
									dataInputBean.setPulse_inspect_dt(System.currentTimeMillis());
									msg.obj = dataInputBean;
									handler.sendMessage(msg);
								} else { // 保存失败
									ToastUtils.show(context, "心率保存失败");
								}
							}

							@Override
							public HealthData getHealthData() {
								return new HealthData(false, 4, "心率", "次/分");
							}

							@Override
							public void device(Dialog creDialog) {
							}

						};
					} else {
						ToastUtils.show(activity, "只能录入当天数据");
					}
				} else {
					ToastUtils.show(context, "用户无权限");
				}
			}
		});

		/** 排便点击事件监听 */
		liner.getChildAt(4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (permissionUtils.queryPermissionAdd("def")) {
					if (current_date.equals(param_date)) {
						new HealthDialog(activity) {

							@Override
							public void saveData(String datavalue) {
								final int operPos = (Integer) liner.getTag();
								// Defecation is built as a DataDownload with type 5 and wrapped in
								// a DataUpload before saving through saveUploadData, the same DAO
								// method that stores breathing records with type 6.
								DataDownload dataDownload = new DataDownload();
								dataDownload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
								dataDownload.setOld_people_id((int) oldpeList_total.get(operPos).getId());
								LogUtil.e("appro", ConfigUtils.getConfig(context).getApprovalStatus() + "...");
								dataDownload.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
								dataDownload.setOld_people_name(oldpeList_total.get(operPos).getElderly_name());
								dataDownload.setInspect_dt(System.currentTimeMillis()); // 检测时间
								dataDownload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID))); // 检测人ID
								dataDownload.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 检测人姓名
								dataDownload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));// 录入人ID
								dataDownload.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME));
								dataDownload.setEntry_dt(System.currentTimeMillis());// 录入时间
								dataDownload.setDefecation_times(Integer.parseInt(datavalue));
								dataDownload.setType(5);
								dataDownload.setReserved(" ");

								int result = bodyDataDao.saveUploadData(new DataUpload(dataDownload));
								if (result == 1) { // 保存成功
									ToastUtils.show(context, "保存成功");

									// 界面更新结果
									LinearLayout linearLayout = (LinearLayout) v;
									TextView tv_value = (TextView) linearLayout.getChildAt(0);
									TextView tv_date = (TextView) linearLayout.getChildAt(1);
									tv_value.setText(ConfigUtils.numberFormat(context, 5, datavalue));
									tv_date.setText(showtime(System.currentTimeMillis() + ""));
									ConfigUtils.showDifferentColor_defecation(context, Integer.parseInt(datavalue), tv_value, null);

									msg = handler.obtainMessage();
									msg.what = 3;
									msg.arg1 = operPos;
									// arg2 4 marks the defecation cell.
									msg.arg2 = 4;
									DataInputBean dataInputBean = datalist.get(operPos);
									dataInputBean.setDefecation_times(Integer.parseInt(datavalue));
									dataInputBean.setDefecation_times_inspect_dt(System.currentTimeMillis());
									msg.obj = dataInputBean;
									handler.sendMessage(msg);
								} else { // 保存失败
									ToastUtils.show(context, "保存失败");
								}
							}

							@Override
							public HealthData getHealthData() {
								return new HealthData(false, 5, "排便", "次/天");
							}

							@Override
							public void device(Dialog creDialog) {
							}

						};
					} else {
						ToastUtils.show(activity, "只能录入当天数据");
					}
				} else {
					ToastUtils.show(context, "用户无权限");
				}
			}
		});

		/** 呼吸点击事件监听 */
		liner.getChildAt(5).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (permissionUtils.queryPermissionAdd("bre")) {
					if (current_date.equals(param_date)) {
						new HealthDialog(activity) {

							@Override
							public void saveData(String datavalue) {
								final int operPos = (Integer) liner.getTag();
								// Breathing goes straight into a DataUpload with type 6 and is
								// saved by the same DAO method as defecation.
								DataUpload dataUpload = new DataUpload();
								dataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, "agency_id")));
								dataUpload.setOld_people_id((int) oldpeList_total.get(operPos).getId());
								dataUpload.setApproval_status(ConfigUtils.getConfig(context).getApprovalStatus());
								dataUpload.setOld_people_name(oldpeList_total.get(operPos).getElderly_name());
								dataUpload.setInspect_dt(System.currentTimeMillis()); // 检测时间
								dataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID))); // 检测人ID
								dataUpload.setInspect_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 检测人姓名
								dataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.STAFF_ID)));// 录入人ID
								dataUpload.setEntry_user_name(SpUtils.getNameValue(context, ConstantUtils.USER_NAME)); // 录入人姓名
								dataUpload.setEntry_dt(System.currentTimeMillis());// 录入时间
								dataUpload.setBreathing_times(Integer.parseInt(datavalue));
								dataUpload.setType(6);
								dataUpload.setReserved(" ");

								int result = bodyDataDao.saveUploadData(dataUpload);
								if (result == 1) { // 保存成功
									ToastUtils.show(context, "保存成功");

									// 界面更新结果
									LinearLayout linearLayout = (LinearLayout) v;
									TextView tv_value = (TextView) linearLayout.getChildAt(0);
									TextView tv_date = (TextView) linearLayout.getChildAt(1);
									tv_value.setText(ConfigUtils.numberFormat(context, 6, datavalue));
									tv_date.setText(showtime(System.currentTimeMillis() + ""));
									ConfigUtils.showDifferentColor_breath(context, Integer.parseInt(datavalue), tv_value, null);

									msg = handler.obtainMessage();
									msg.what = 3;
									msg.arg1 = operPos;
									// arg2 5 marks the breathing cell, the last child of liner.
									msg.arg2 = 5;
									DataInputBean dataInputBean = datalist.get(operPos);
									dataInputBean.setBreathing_times(Integer.parseInt(datavalue));
									dataInputBean.setBreathing_times_inspect_dt(System.currentTimeMillis());
									msg.obj = dataInputBean;
									handler.sendMessage(msg);
								} else { // 保存失败
									ToastUtils.show(context, "保存失败");
								}
							}

							@Override
							public HealthData getHealthData() {
								return new HealthData(false, 6, "呼吸", "次/分");
							}

							@Override
							public void device(Dialog creDialog) {
							}

						};
					} else {
						ToastUtils.show(activity, "只能录入当天数据");
					}
				} else {
					ToastUtils.show(context, "用户无权限");
				}
			}
		});
	}

	/**
	 * Returns the time-of-day part of an epoch-millisecond string: the date-time text from
	 * Utils.dateFormatYMD_HMS with its first 11 characters dropped, so a "yyyy-MM-dd HH:mm:ss"
	 * result leaves "HH:mm:ss". A null or blank input gives a single space, the same placeholder
	 * getView uses for empty cells. Every caller in this class builds the argument from a number,
	 * so it is never blank here.
	 */
	public String showtime(String time) {
		if (time == null || "".equals(time.trim())) {
			time = " ";
		} else {
			time = Utils.dateFormatYMD_HMS(time);
			// The formatted text must be at least 11 characters long, or substring throws.
			time = time.substring(11, time.length());
		}
		return time;
	}

	/**
	 * Recomputes today's date; call it when the day may have changed, so that the same-day check
	 * in the click listeners uses the new date.
	 */
	public void getCurrentDate() {
		this.current_date = Utils.dateFormatYMD(System.currentTimeMillis());
	}
}
