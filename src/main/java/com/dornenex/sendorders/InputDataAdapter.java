/*
 * Backs a list of nursing items for one elderly person, one row per InputDataBean, and records
 * each time an item is carried out. getView shows how many times the item has been done against
 * its required count and styles the value as done once that count is reached or a remark exists.
 * Tapping the value opens one of two dialogs. Rows with uid 0 get a NurseObserveDialog, whose
 * photo, camera and save actions post MyEvent messages on EventBus. Other uids get a HealthDialog
 * that records a vital sign. Saves from either dialog look up the NursingTaskBean for this person
 * and item, insert it with a count of 1 or increment it, write the new count back into the row and
 * redraw the list, while the arrow area leads to a remark dialog that stores a note on the same
 * task record.
 */
package com.dornenex.sendorders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.bean.HealthData;
import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.HealthDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.NurseObserveDialog;
import com.dornenex.utils.SignDataInputUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Package-private adapter whose rows are mutated in place as tasks are saved, so the caller's list
 * reflects every recorded count and remark.
 */
class InputDataAdapter extends BaseAdapter{
	Context  context;
	Activity activity;
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call, so it is only
	 * meaningful inside that call.
	 */
	Holder holder;
	/**
	 * dialog_select is rebuilt on each showListViewDialog call, while dialog_input is created once
	 * and then reused, with its title, view and buttons overwritten on every showInputDialog call.
	 */
	private AlertDialog.Builder dialog_select, dialog_input;
	/**
	 * Supplied by the caller and changed directly: saves replace datavalue, remark and object on
	 * its elements, and getView reads them back after notifyDataSetChanged.
	 */
	private List<InputDataBean> inputDataBeans;
	AcceptNursingTaskBean acceptNursingTaskBean;
	OldPeople oldPeople;
	BodyDataDao bodyDataDao;
	/**
	 * Most recent observation dialog; it stays null until a uid 0 row is tapped, and refreshPhotos
	 * forwards photo lists only to this instance.
	 */
	NurseObserveDialog nurseDialog=null;

	/**
	 * Three of the four arguments are kept as fields.
	 */
	public InputDataAdapter(Context context,
                            List<InputDataBean> inputDataBeans,AcceptNursingTaskBean acceptNursingTaskBean,OldPeople oldPeople) {
		this.context = context;
		this.inputDataBeans = inputDataBeans;
		// The context must be an Activity, because it is cast here and used to build every dialog;
		// any other Context fails with ClassCastException on construction.
		activity=(Activity) context;
		this.acceptNursingTaskBean=acceptNursingTaskBean;
		this.oldPeople=oldPeople;
		// BodyDataDao is obtained through getInstance, and all count lookups and updates go
		// through it, while inserts and remark writes use its static db handle directly.
		bodyDataDao=BodyDataDao.getInstance(activity);
		
	}

	@Override
	public int getCount() {
		return inputDataBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return inputDataBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when rows are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Standard view recycling: a row is inflated and its views are looked up once, then the
		// Holder is stored as the tag so later binds of the same view skip findViewById.
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_dailynursing_inputitem, null);
			holder.tv_nursing_item = (TextView) convertView
					.findViewById(R.id.tv_nursing_item);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tv_datavalue = (TextView) convertView
					.findViewById(R.id.tv_datavalue);
			holder.image_warn = (ImageView) convertView
					.findViewById(R.id.image_warn);
			holder.image_down = (ImageView) convertView
					.findViewById(R.id.image_down);
			holder.real_down=(RelativeLayout) convertView.findViewById(R.id.real_down);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// save_type decides the row form: 1 shows only the current count with no total and no
		// arrow area, while 0 also shows the required total and the clickable arrow area.
		if (inputDataBeans.get(position).getSave_type() == 1) {
			holder.tv_nursing_item.setText(inputDataBeans.get(position)
					.getNursing_item());// 设置标题
			// Hiding real_down on these rows also removes the only route to showListViewDialog, so
			// save_type 1 rows cannot get a remark through this adapter.
			holder.tv_unit.setVisibility(View.GONE);
			holder.real_down.setVisibility(View.GONE);
			holder.tv_unit.setText("");// 设置值为空
			holder.tv_datavalue.setText(inputDataBeans.get(position)
					.getDatavalue());

			// datavalue must be a decimal integer string, because Integer.parseInt throws on null
			// or text such as "1.5". A row counts as pending only while its count is below
			// number_nursing and it has no remark. For example, "2" against 3 with no remark gives
			// the outlined black style, while "3", or "1" with any remark, gives the filled white
			// style.
			if (Integer.parseInt(inputDataBeans.get(position).getDatavalue()) < inputDataBeans
					.get(position).getNumber_nursing() 
					&&(inputDataBeans.get(position).getRemark()==null ||"".equals(inputDataBeans.get(position).getRemark()))) {
				// 未到指定次数
				holder.tv_datavalue
						.setBackgroundResource(R.drawable.blue_edt);
				holder.tv_datavalue.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.tv_unit.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {// 到了指定次数
				holder.tv_datavalue
						.setBackgroundResource(R.drawable.blue_edt_solid);
				holder.tv_datavalue.setTextColor(context.getResources().getColor(
						R.color.white));
				holder.tv_unit.setTextColor(context.getResources().getColor(
						R.color.txtgray));
			}

		} else if (inputDataBeans.get(position).getSave_type() == 0) {
			// 显示固定任务Text
			holder.tv_nursing_item.setText(inputDataBeans.get(position)
					.getNursing_item());
			holder.tv_unit.setVisibility(View.VISIBLE);
			holder.real_down.setVisibility(View.VISIBLE);
			// Shows the required total, for example 3 becomes "共 3 次", next to the current count.
			holder.tv_unit.setText("共 "
					+ inputDataBeans.get(position).getNumber_nursing() + " 次");
			holder.tv_datavalue.setText(inputDataBeans.get(position)
					.getDatavalue() + "");
			// Same test as the save_type 1 branch, so both forms switch to the filled style at the
			// same point.
			if (Integer.parseInt(inputDataBeans.get(position).getDatavalue()) < inputDataBeans
					.get(position).getNumber_nursing()
					&&(inputDataBeans.get(position).getRemark()==null ||"".equals(inputDataBeans.get(position).getRemark()))) {// 未到指定次数
				holder.tv_datavalue
						.setBackgroundResource(R.drawable.blue_edt);
				holder.tv_datavalue.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.tv_unit.setTextColor(context.getResources().getColor(
						R.color.black));
			} else {// 到了指定次数
				holder.tv_datavalue
						.setBackgroundResource(R.drawable.blue_edt_solid);
				holder.tv_datavalue.setTextColor(context.getResources().getColor(
						R.color.white));
				holder.tv_unit.setTextColor(context.getResources().getColor(
						R.color.txtgray));
			}

		}
		// A fresh listener is set on every bind because it captures this bind's position, which a
		// recycled view would otherwise carry over from another row.
		holder.tv_datavalue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i("clickuid", ""+inputDataBeans.get(position).getUid());
				// uid 0 marks an observation item handled with a remark and photos; any other uid
				// is a vital-sign item routed to showHealthDialog.
				if (inputDataBeans.get(position).getUid()==0) {
					 // The new dialog is assigned to the field so that refreshPhotos can later
					 // push photo lists into it; it is given an empty photo list and an empty
					 // string to start.
					 nurseDialog = new NurseObserveDialog(
							activity,
							inputDataBeans.get(position)
									.getNursing_item(),
							oldPeople
									.getElderly_name(),new ArrayList<String>(),"") {

						// Only posts a "getPhoto" event carrying the person and the HelpInfo found
						// by this row's item id; whatever subscribes on EventBus does the actual
						// work.
						@Override
						public void takephoto() {
							MyEvent event = new MyEvent("getPhoto");
							event.setOldPeople(oldPeople);
							LogUtil.i("tag", inputDataBeans
									.get(position).getNursing_item());
							event.setHelpInfo(ConfigUtils
									.getHelpInfoByID(activity,
											(int) inputDataBeans
													.get(position)
													.getNursing_itemid()));
							EventBus.getDefault().post(event);

						}

						// Posts a "save" event with the remark, then updates the local task
						// counter. Nothing at all happens, not even closing the dialog, when no
						// HelpInfo matches the item id or oldPeople is null.
						@Override
						public void saveData(String remark) {
							HelpInfo helpInfo = ConfigUtils
									.getHelpInfoByID(
											context,
											(int) inputDataBeans
													.get(position)
													.getNursing_itemid());
							if (helpInfo != null
									&& oldPeople != null) {
							
								MyEvent event = new MyEvent("save");
								event.setOldPeople(oldPeople);
								LogUtil.i("tag", inputDataBeans
										.get(position)
										.getNursing_item());
								event.setHelpInfo(helpInfo);
								event.setContent(remark);
								EventBus.getDefault().post(event);
								// This placeholder is replaced by the query result right away; the
								// query returns null when no task exists yet for this person and
								// item.
								NursingTaskBean nursingTaskBean =new NursingTaskBean();
								try {
									 nursingTaskBean =bodyDataDao
											.getTaskByOldIdAndNuringItem_id(oldPeople.getId(),helpInfo.getItem_id());// 查询对应对象
									// First execution: a task is inserted with count 1 and
									// save_type 1. The agency id is read from shared preferences
									// and parsed as a long, which throws NumberFormatException,
									// not DbException, if the stored value is not numeric.
									if (nursingTaskBean==null) {
										nursingTaskBean =new NursingTaskBean();
										nursingTaskBean.setAgency_id(Long.parseLong(SpUtils.getNameValue(
												activity, ConstantUtils.ANGENCY_ID)));
										nursingTaskBean.setNumber_current((long)1);
										nursingTaskBean.setOld_people_name(oldPeople.getElderly_name());
										nursingTaskBean.setOld_people_id(oldPeople.getId());
										nursingTaskBean.setSave_type(1);
										nursingTaskBean.setNursing_item_id(helpInfo.getItem_id());
										nursingTaskBean.setTask_time(Utils.getMinTimeCurrentDateForSave());
										// The insert goes through the static db handle rather than
										// a BodyDataDao method, so a failure here reaches the
										// DbException handler below.
										BodyDataDao.db.save(nursingTaskBean);
										InputDataBean inputDataBean=inputDataBeans.get(position);
										// Keeps the row in step with the new record: its count
										// becomes "1" without re-reading the database.
										inputDataBean.setDatavalue("1");
										inputDataBeans.set(position, inputDataBean);
										notifyDataSetChanged();
										// Sets this shared-preference flag after every successful
										// save so other screens can see that a task was executed.
										SpUtils.setNameValue(activity, "execute_nursingtask_success",
												"1");
									}else {
										if (nursingTaskBean != null) {
											// Counting step traced: stored current 2 with nursing
											// number 3 becomes 3, and 3 >= 3 sets task_state to 3.
											// Stored current 0 with target 3 becomes 1 and the
											// state is left alone.
											long cunrrenttimes = nursingTaskBean
													.getNumber_current();
											long nursing_number = nursingTaskBean
													.getNumber_nursing();
											cunrrenttimes++;// 保存之后自增
											nursingTaskBean
													.setNumber_current(cunrrenttimes);
											if (cunrrenttimes >= nursing_number) {
												nursingTaskBean.setTask_state(3);
											}
											// Only a result of exactly 1 updates the row and the
											// flag; 0 shows the failure toast, and any other value
											// changes nothing visible.
											int result = bodyDataDao
													.updateNursingTaskBean(nursingTaskBean);
											if (result == 1) {
												ToastUtils.show(context, "修改测量次数成功");
												InputDataBean inputDataBean=inputDataBeans.get(position);
												inputDataBean.setDatavalue(cunrrenttimes+"");
												inputDataBeans.set(position, inputDataBean);
												// 刷新列表
												notifyDataSetChanged();
												SpUtils.setNameValue(activity,"execute_nursingtask_success","1");
					}else {
						if (result==0) {
							ToastUtils.show(context, "修改测量次数失败");
						}
					}
												}
					}
									
								} catch (DbException e) {
									e.printStackTrace();
									ToastUtils.show(context, "修改测量次数失败");
								}
									// Closes the dialog after the database work, whether it
									// succeeded or failed, as long as HelpInfo and the person were
									// present.
									nurseDialog.dissmiss();
							}

						}

						// Mirrors takephoto but posts a "camera" event, leaving the camera
						// handling to the EventBus subscriber.
						@Override
						public void startCamera() {
							MyEvent event = new MyEvent("camera");
							event.setOldPeople(oldPeople);
							LogUtil.i("tag", inputDataBeans
									.get(position).getNursing_item());
							event.setHelpInfo(ConfigUtils
									.getHelpInfoByID(activity,
											(int) inputDataBeans
													.get(position)
													.getNursing_itemid()));
							EventBus.getDefault().post(event);
						}

					};

				} else {

					// Passes the uid so the health dialog knows which vital sign it is recording,
					// the item id for the task lookup, and the position so the right row can be
					// updated.
					showHealthDialog(inputDataBeans,inputDataBeans.get(position).getUid(),
							(int) inputDataBeans.get(position).getNursing_itemid(),position);// 设置值
				}
			}
		});
	
		//设置中间设置可以点击的文字
		holder.real_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrow area opens the operations menu for this row; it is visible only on
				// save_type 0 rows.
				showListViewDialog(position);
			}
		});


		// The same view is returned whether it was newly inflated or recycled.
		return convertView;
	}

	/**
	 * Builds an anonymous HealthDialog whose save callback records the value and then bumps the
	 * task counter exactly as the observation path does. Every case repeats the same
	 * insert-or-increment logic and differs only in how the value is parsed and which field of the
	 * row's object it updates.
	 */
	public void showHealthDialog(final List<InputDataBean> inputDataBeans,
			final int uid, final int nursing_itemid,final int position) {
		LogUtil.i("uid", "显示dialog");
		new HealthDialog((Activity) context) {

			@Override
			public void saveData(String datavalue) {
				// uid selects the sign type: 1 temperature, 2 blood pressure, 3 blood sugar, 4
				// pulse, 5 defecation times and 6 breathing times. Any other uid falls to default
				// and saves nothing.
				switch (uid) {
				case 1:// 体温
								// SignDataInputUtils persists the measured value first, before the
								// row object and the task counter are touched.
								SignDataInputUtils.getInstance(activity).setSaveBeanByUid(
										1, oldPeople, datavalue);
					// The row's object must already be a TemperatureDataDownload for uid 1, or the
					// cast throws ClassCastException. The value is parsed as a float, so "36.5"
					// becomes 36.5f, and text that is not a number throws NumberFormatException.
					TemperatureDataDownload download_temp = (TemperatureDataDownload) inputDataBeans
							.get(position).getObject();
					download_temp.setTemperature(Float
							.parseFloat(datavalue));
					InputDataBean inputDataBean_temp = inputDataBeans.get(position);
					inputDataBean_temp.setObject(download_temp);
					inputDataBeans.set(position, inputDataBean_temp);
					notifyDataSetChanged();

					NursingTaskBean nursingTaskBean_temp = new NursingTaskBean();
					try {

						nursingTaskBean_temp =bodyDataDao
								.getTaskByOldIdAndNuringItem_id(
										oldPeople.getId(),
										nursing_itemid);// 查询对应对象
						// Same rule as the observation save: a missing task is inserted with count
						// 1, and here a success toast is shown as well.
						if (nursingTaskBean_temp==null) {// 空需要保存
							nursingTaskBean_temp = new NursingTaskBean();
							nursingTaskBean_temp.setAgency_id(Long.parseLong(SpUtils.getNameValue(
									activity, ConstantUtils.ANGENCY_ID)));
							nursingTaskBean_temp.setNumber_current((long)1);
							nursingTaskBean_temp.setOld_people_name(oldPeople
									.getElderly_name());
							nursingTaskBean_temp.setOld_people_id(oldPeople.getId());
							nursingTaskBean_temp.setSave_type(1);
							nursingTaskBean_temp
									.setNursing_item_id(nursing_itemid);
							nursingTaskBean_temp.setTask_time(Utils
									.getMinTimeCurrentDateForSave());
							BodyDataDao.db.save(nursingTaskBean_temp);
							InputDataBean inputDataBean_defe = inputDataBeans
									.get(position);
							inputDataBean_defe.setDatavalue("1");
							inputDataBeans.set(position,
									inputDataBean_defe);
							notifyDataSetChanged();
							ToastUtils.show(activity, "修改测量次数成功");
							SpUtils.setNameValue(activity,
									"execute_nursingtask_success", "1");
						} else {
							if (nursingTaskBean_temp != null) {
								long cunrrenttimes = nursingTaskBean_temp
										.getNumber_current();
								long nursing_number = nursingTaskBean_temp
										.getNumber_nursing();
								cunrrenttimes ++ ;// 保存之后自增
								nursingTaskBean_temp
										.setNumber_current(cunrrenttimes);
								// Completion rule: reaching or passing the stored nursing number
								// sets task_state to 3; with a target of 2, the second save
								// completes the task.
								if (cunrrenttimes >= nursing_number) {
									nursingTaskBean_temp.setTask_state(3);
								}
								 // Only an update result of 1 refreshes the row with the new
								 // count.
								 int result=bodyDataDao.updateNursingTaskBean(nursingTaskBean_temp);
								 if (result==1) {
										ToastUtils.show(context, "修改测量次数成功");
										InputDataBean inputDataBean=inputDataBeans.get(position);
										inputDataBean.setDatavalue(cunrrenttimes+"");
										inputDataBeans.set(position, inputDataBean);
										// 刷新列表
										notifyDataSetChanged();
										SpUtils.setNameValue(activity,"execute_nursingtask_success","1");
			}else {
				if (result==0) {
					ToastUtils.show(context, "修改测量次数失败");
				}
			}

							}
						}
					} catch (DbException e) {
						e.printStackTrace();
						ToastUtils.show(context, "修改测量次数失败");
					}
					break;
				case 2:// 血压
								SignDataInputUtils.getInstance(activity).setSaveBeanByUid(
										2, oldPeople, datavalue);
					// Cast rule as for temperature, with PressureDataDownload for uid 2.
					PressureDataDownload download_pressure = (PressureDataDownload) inputDataBeans
							.get(position).getObject();
					// getBloodPressureArray is called twice on the same input: element 1 becomes
					// the high value and element 0 the low one. For example, an array of
					// {"80","120"} gives a high of 120 and a low of 80, and a non-integer element
					// throws NumberFormatException.
					download_pressure.setHigh_blood_pressure(Integer
							.parseInt(ConfigUtils.getBloodPressureArray(
									datavalue)[1]));
					download_pressure.setLow_blood_pressure(Integer
							.parseInt(ConfigUtils.getBloodPressureArray(
									datavalue)[0]));
					InputDataBean inputDataBean_pressure = inputDataBeans.get(position);
					inputDataBean_pressure.setObject(download_pressure);
					inputDataBeans.set(position, inputDataBean_pressure);
					notifyDataSetChanged();

					NursingTaskBean nursingTaskBean_pressure = new NursingTaskBean();
					try {

						nursingTaskBean_pressure =bodyDataDao
								.getTaskByOldIdAndNuringItem_id(
										oldPeople.getId(),
										nursing_itemid);// 查询对应对象
						// Missing task for this person and item: one is inserted with count 1 and
						// task_time set from Utils.
						if (nursingTaskBean_pressure==null) {// 空需要保存
							nursingTaskBean_pressure = new NursingTaskBean();
							nursingTaskBean_pressure.setAgency_id(Long
									.parseLong(SpUtils.getNameValue(
											activity,
											ConstantUtils.ANGENCY_ID)));
							nursingTaskBean_pressure
									.setNumber_current((long) 1);
							nursingTaskBean_pressure
									.setOld_people_name(oldPeople
											.getElderly_name());
							nursingTaskBean_pressure
									.setOld_people_id(oldPeople
											.getId());
							nursingTaskBean_pressure.setSave_type(1);
							nursingTaskBean_pressure.setTask_time(Utils
									.getMinTimeCurrentDateForSave());
							nursingTaskBean_pressure
									.setNursing_item_id(nursing_itemid);
							BodyDataDao.db.save(nursingTaskBean_pressure);
							InputDataBean inputDataBean_defe = inputDataBeans
									.get(position);
							inputDataBean_defe.setDatavalue("1");
							inputDataBeans.set(position,
									inputDataBean_defe);
							notifyDataSetChanged();
							ToastUtils.show(activity, "修改测量次数成功");
							SpUtils.setNameValue(activity, "execute_nursingtask_success",
									"1");
						} else {
							if (nursingTaskBean_pressure != null) {
								long cunrrenttimes = nursingTaskBean_pressure
										.getNumber_current();
								long nursing_number = nursingTaskBean_pressure
										.getNumber_nursing();
								cunrrenttimes ++;// 保存之后自增
								nursingTaskBean_pressure
										.setNumber_current(cunrrenttimes);
								// Same completion check as the temperature case.
								if (cunrrenttimes >= nursing_number) {
									nursingTaskBean_pressure.setTask_state(3);
								}
								int result =bodyDataDao.updateNursingTaskBean(nursingTaskBean_pressure);
								 if (result==1) {
										ToastUtils.show(context, "修改测量次数成功");
										InputDataBean inputDataBean=inputDataBeans.get(position);
										inputDataBean.setDatavalue(cunrrenttimes+"");
										inputDataBeans.set(position, inputDataBean);
										// 刷新列表
										notifyDataSetChanged();
										SpUtils.setNameValue(activity,"execute_nursingtask_success","1");
			}else {
				if (result==0) {
					ToastUtils.show(context, "修改测量次数失败");
				}
			}
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
						ToastUtils.show(context, "修改测量次数失败");
					}
				
					break;
				case 3:// 血糖值
								SignDataInputUtils.getInstance(activity).setSaveBeanByUid(
										3, oldPeople, datavalue);
					// Blood sugar is parsed with Double.parseDouble, so decimal input such as
					// "5.6" is accepted.
					SugarDataDownload download_sugar = (SugarDataDownload) inputDataBeans
							.get(position).getObject();
					download_sugar.setBlood_sugar(Double
							.parseDouble(datavalue));
					InputDataBean inputDataBean_sugar = inputDataBeans.get(position);
					inputDataBean_sugar.setObject(download_sugar);
					inputDataBeans.set(position, inputDataBean_sugar);
					notifyDataSetChanged();

					NursingTaskBean nursingTaskBean_sugar = new NursingTaskBean();
					try {

						nursingTaskBean_sugar =bodyDataDao
								.getTaskByOldIdAndNuringItem_id(
										oldPeople.getId(),
										nursing_itemid);// 查询对应对象
						// Missing-task insert, identical to the other cases.
						if (nursingTaskBean_sugar==null) {// 空需要保存
							nursingTaskBean_sugar = new NursingTaskBean();
							nursingTaskBean_sugar.setAgency_id(Long.parseLong(SpUtils.getNameValue(
									activity, ConstantUtils.ANGENCY_ID)));	
							nursingTaskBean_sugar.setNumber_current((long) 1);
							nursingTaskBean_sugar
									.setOld_people_name(oldPeople
											.getElderly_name());
							nursingTaskBean_sugar
									.setOld_people_id(oldPeople
											.getId());
							nursingTaskBean_sugar.setSave_type(1);
							nursingTaskBean_sugar.setTask_time(Utils
									.getMinTimeCurrentDateForSave());
							nursingTaskBean_sugar
									.setNursing_item_id(nursing_itemid);
							BodyDataDao.db.save(nursingTaskBean_sugar);
							InputDataBean inputDataBean_defe = inputDataBeans
									.get(position);
							inputDataBean_defe.setDatavalue("1");
							inputDataBeans.set(position,
									inputDataBean_defe);
							notifyDataSetChanged();
							ToastUtils.show(activity, "修改测量次数成功");
							SpUtils.setNameValue(activity,
									"execute_nursingtask_success", "1");
						} else {
							if (nursingTaskBean_sugar != null) {
								long cunrrenttimes = nursingTaskBean_sugar
										.getNumber_current();
								long nursing_number = nursingTaskBean_sugar
										.getNumber_nursing();
								cunrrenttimes ++;// 保存之后自增
								nursingTaskBean_sugar
										.setNumber_current(cunrrenttimes);
								if (cunrrenttimes >= nursing_number) {
									nursingTaskBean_sugar.setTask_state(3);
								}
								int result = bodyDataDao
										.updateNursingTaskBean(nursingTaskBean_sugar);
								if (result==1) {
									ToastUtils.show(context, "修改测量次数成功");
									InputDataBean inputDataBean=inputDataBeans.get(position);
									inputDataBean.setDatavalue(cunrrenttimes+"");
									inputDataBeans.set(position, inputDataBean);
									// 刷新列表
									notifyDataSetChanged();
									SpUtils.setNameValue(activity,"execute_nursingtask_success","1");
		}else {
			if (result==0) {
				ToastUtils.show(context, "修改测量次数失败");
			}
		}
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
						ToastUtils.show(context, "修改测量次数失败");
					}
					break;
				case 4:// 心跳
					SignDataInputUtils.getInstance(activity).setSaveBeanByUid(
							4, oldPeople, datavalue);
					// Pulse is parsed as an integer, so "72" is accepted and "72.5" throws
					// NumberFormatException before anything is saved to the task.
					PulseDataDownload download_pulse = (PulseDataDownload) inputDataBeans
							.get(position).getObject();
					download_pulse.setPulse_number(Integer
							.parseInt(datavalue));
					InputDataBean inputDataBean_pulse = inputDataBeans.get(position);
					inputDataBean_pulse.setObject(download_pulse);
					inputDataBeans.set(position, inputDataBean_pulse);
					notifyDataSetChanged();
					// 写入数据库进行判断判断是否有本条数据，如果有本条数据则自动增加，如果没有则生成一条新的数据
					NursingTaskBean nursingTaskBean_pulse = new NursingTaskBean();
					try {
						nursingTaskBean_pulse =bodyDataDao
								.getTaskByOldIdAndNuringItem_id(
										oldPeople.getId(),
										nursing_itemid);// 查询对应对象
						if (nursingTaskBean_pulse==null) {// 空需要保存
							nursingTaskBean_pulse = new NursingTaskBean();
							nursingTaskBean_pulse.setAgency_id(Long.parseLong(SpUtils.getNameValue(
									activity, ConstantUtils.ANGENCY_ID)));
							nursingTaskBean_pulse.setNumber_current((long) 1);
							nursingTaskBean_pulse
									.setOld_people_name(oldPeople
											.getElderly_name());
							nursingTaskBean_pulse
									.setOld_people_id(oldPeople
											.getId());
							nursingTaskBean_pulse.setSave_type(1);
							nursingTaskBean_pulse.setNursing_item_id(nursing_itemid);
							nursingTaskBean_pulse.setTask_time(Utils
									.getMinTimeCurrentDateForSave());
							BodyDataDao.db.save(nursingTaskBean_pulse);
							InputDataBean inputDataBean_defe = inputDataBeans
									.get(position);
							inputDataBean_defe.setDatavalue("1");
							inputDataBeans.set(position,
									inputDataBean_defe);
							notifyDataSetChanged();
							ToastUtils.show(activity, "修改测量次数成功");
							SpUtils.setNameValue(activity, "execute_nursingtask_success",
									"1");
						} else {
							// Increment-and-compare step as in the other cases.
							if (nursingTaskBean_pulse != null) {

								long cunrrenttimes = nursingTaskBean_pulse
										.getNumber_current();
								long nursing_number = nursingTaskBean_pulse
										.getNumber_nursing();
								cunrrenttimes ++;// 保存之后自增
								nursingTaskBean_pulse
										.setNumber_current(cunrrenttimes);
								if (cunrrenttimes >= nursing_number) {
									nursingTaskBean_pulse.setTask_state(3);
								}
								int result=bodyDataDao.updateNursingTaskBean(nursingTaskBean_pulse);
								 if (result==1) {
										ToastUtils.show(context, "修改测量次数成功");
										InputDataBean inputDataBean=inputDataBeans.get(position);
										inputDataBean.setDatavalue(cunrrenttimes+"");
										inputDataBeans.set(position, inputDataBean);
										// 刷新列表
										notifyDataSetChanged();
										SpUtils.setNameValue(activity,"execute_nursingtask_success","1");
			}else {
				if (result==0) {
					ToastUtils.show(context, "修改测量次数失败");
				}
			}
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
						ToastUtils.show(context, "修改测量次数失败");
					}	
					break;
				case 5:// 排便次数
					SignDataInputUtils.getInstance(activity).setSaveBeanByUid(
							5, oldPeople, datavalue);
					// Cases 5 and 6 both expect a DataDownload on the row but set different
					// fields: defecation times here and breathing times below.
					DataDownload download_defecation = (DataDownload) inputDataBeans
							.get(position).getObject();
					download_defecation.setDefecation_times(Integer
							.parseInt(datavalue));
					InputDataBean inputDataBean_defecation = inputDataBeans
							.get(position);
					inputDataBean_defecation.setObject(download_defecation);
					inputDataBeans.set(position, inputDataBean_defecation);
					notifyDataSetChanged();

					NursingTaskBean nursingTaskBean = new NursingTaskBean();
					try {
						nursingTaskBean =bodyDataDao
								.getTaskByOldIdAndNuringItem_id(
										oldPeople.getId(),
										nursing_itemid);// 查询对应对象
						// Missing-task insert, identical to the other cases.
						if (nursingTaskBean==null) {// 空需要保存
							nursingTaskBean =new NursingTaskBean();
							nursingTaskBean.setAgency_id(Long.parseLong(SpUtils.getNameValue(
									activity, ConstantUtils.ANGENCY_ID)));
							nursingTaskBean.setNumber_current((long)1);
							nursingTaskBean.setOld_people_name(oldPeople
									.getElderly_name());
							nursingTaskBean.setOld_people_id(oldPeople
									.getId());
							nursingTaskBean.setSave_type(1);
							nursingTaskBean
									.setNursing_item_id(nursing_itemid);
							nursingTaskBean.setTask_time(Utils
									.getMinTimeCurrentDateForSave());
							BodyDataDao.db.save(nursingTaskBean);
							InputDataBean inputDataBean_defe = inputDataBeans
									.get(position);
							inputDataBean_defe.setDatavalue("1");
							inputDataBeans.set(position,
									inputDataBean_defe);
							notifyDataSetChanged();
							ToastUtils.show(activity, "修改测量次数成功");
							SpUtils.setNameValue(activity, "execute_nursingtask_success",
									"1");
						} else {
							if (nursingTaskBean != null) {

								long cunrrenttimes = nursingTaskBean
										.getNumber_current();
								long nursing_number = nursingTaskBean
										.getNumber_nursing();
								cunrrenttimes ++;// 保存之后自增
								nursingTaskBean
										.setNumber_current(cunrrenttimes);
								if (cunrrenttimes >= nursing_number) {
									nursingTaskBean.setTask_state(3);
								}// 完成就设置,因为是+1，不是+2
								// Only an update result of 1 refreshes the row count.
								int result=bodyDataDao.updateNursingTaskBean(nursingTaskBean);
								 if (result==1) {
										ToastUtils.show(context, "修改测量次数成功");
										InputDataBean inputDataBean=inputDataBeans.get(position);
										inputDataBean.setDatavalue(cunrrenttimes+"");
										inputDataBeans.set(position, inputDataBean);
										// 刷新列表
										notifyDataSetChanged();
										SpUtils.setNameValue(activity,"execute_nursingtask_success","1");
			}else {
				if (result==0) {
					ToastUtils.show(context, "修改测量次数失败");
				}
			}
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
						ToastUtils.show(context, "修改测量次数失败");
					}	
					break;
				case 6:// 呼吸次数
					SignDataInputUtils.getInstance(activity).setSaveBeanByUid(
							6, oldPeople, datavalue);
					DataDownload download_breath = (DataDownload) inputDataBeans
							.get(position).getObject();
					// Breathing times are parsed as an integer.
					download_breath.setBreathing_times(Integer
							.parseInt(datavalue));
					InputDataBean inputDataBean_breath = inputDataBeans.get(position);
					inputDataBean_breath.setObject(download_breath);
					inputDataBeans.set(position, inputDataBean_breath);
					notifyDataSetChanged();
					NursingTaskBean nursingTaskBean_breath = new NursingTaskBean();
					try {
						nursingTaskBean_breath =bodyDataDao
								.getTaskByOldIdAndNuringItem_id(
										oldPeople.getId(),
										nursing_itemid);// 查询对应对象
						// Missing-task insert, identical to the other cases.
						if (nursingTaskBean_breath==null) {// 空需要保存
							nursingTaskBean_breath = new NursingTaskBean();
							nursingTaskBean_breath.setAgency_id(Long.parseLong(SpUtils.getNameValue(
									activity, ConstantUtils.ANGENCY_ID)));
							nursingTaskBean_breath.setNumber_current((long) 1);
							nursingTaskBean_breath
									.setOld_people_name(oldPeople
											.getElderly_name());
							nursingTaskBean_breath
									.setOld_people_id(oldPeople
											.getId());
							nursingTaskBean_breath.setSave_type(1);
							nursingTaskBean_breath.setTask_time(Utils
									.getMinTimeCurrentDateForSave());
							nursingTaskBean_breath
									.setNursing_item_id(nursing_itemid);
							BodyDataDao.db.save(nursingTaskBean_breath);
							InputDataBean inputDataBean_defe = inputDataBeans
									.get(position);
							inputDataBean_defe.setDatavalue("1");
							inputDataBeans.set(position,
									inputDataBean_defe);
							notifyDataSetChanged();
							ToastUtils.show(activity, "修改测量次数成功");
							SpUtils.setNameValue(activity, "execute_nursingtask_success",
									"1");
						} else {
							if (nursingTaskBean_breath != null) {

								long cunrrenttimes = nursingTaskBean_breath
										.getNumber_current();
								long nursing_number = nursingTaskBean_breath
										.getNumber_nursing();
								cunrrenttimes ++;// 保存之后自增
								nursingTaskBean_breath
										.setNumber_current(cunrrenttimes);
								if (cunrrenttimes >= nursing_number) {
									nursingTaskBean_breath.setTask_state(3);
								}
								// Only an update result of 1 refreshes the row count.
								int result=bodyDataDao.updateNursingTaskBean(nursingTaskBean_breath);
								 if (result==1) {
										ToastUtils.show(context, "修改测量次数成功");
										InputDataBean inputDataBean=inputDataBeans.get(position);
										inputDataBean.setDatavalue(cunrrenttimes+"");
										inputDataBeans.set(position, inputDataBean);
										// 刷新列表
										notifyDataSetChanged();
										SpUtils.setNameValue(activity,"execute_nursingtask_success","1");
			}else {
				if (result==0) {
					ToastUtils.show(context, "修改测量次数失败");
				}
			}
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
						ToastUtils.show(context, "修改测量次数失败");
					}	
					break;
				default:
					break;
				}

			}

			// Left empty; the dialog hands over its created Dialog here, but this adapter does
			// nothing with it.
			@Override
			public void device(Dialog create) {
			}

			// Supplies the dialog's display data from SignDataInputUtils for this uid.
			@Override
			public HealthData getHealthData() {
				
				Map<String, Object> map = SignDataInputUtils.getInstance(activity).getDialogInfo(uid);
				// The map must contain a Boolean under "3" and Strings under "1" and "2"; if "3"
				// is missing, unboxing it throws NullPointerException.
				return new HealthData(((Boolean) map.get("3")).booleanValue(), uid, (String)map.get("1"), (String)map.get("2"));
			}
		};
	}

	// 获取护理项目id
	public String getNursing_itemid(String nursing_name) {
		// Reverse lookup in the static map from id to name: returns the first key whose value
		// equals the given name, or an empty string when none matches. With duplicate names, the
		// map's iteration order decides which id is returned.
		String nursing_id = "";
		Map<String, String> map_nursing = AcceptNursingTaskBean.map;
		Iterator<Entry<String, String>> it_nursing = map_nursing.entrySet()
				.iterator();
		while (it_nursing.hasNext()) {
			Map.Entry<String, String> entry_nursing = it_nursing
					.next();
			String key = entry_nursing.getKey().toString();// 键
			String value = entry_nursing.getValue().toString();// 值
			// A null value in the map throws NullPointerException on the toString above, before
			// this comparison runs.
			if (value.equals(nursing_name)) {
				nursing_id = key;
				break;
			}
		}
		return nursing_id;
	}

/**
 * Caches one row's views so they are looked up once per inflated view; as an inner class, each
 * instance also holds a reference to the adapter.
 */
class Holder {
	TextView tv_nursing_item;
	TextView tv_unit, tv_datavalue;
	ImageView image_down, image_warn;
	 RelativeLayout real_down;
	}
    
	/**
	 * Forwards a photo list to the observation dialog opened last; before any uid 0 row has been
	 * tapped, the call does nothing.
	 */
	public void refreshPhotos(List<String> str, boolean isAdd) {
		if (nurseDialog != null) {
			nurseDialog.refreshPic(str, isAdd);
		}
	}

	/**
	 * 显示操作列表对话框
	 */
	public void showListViewDialog(final int position) {
		// A new builder each time, so the menu never keeps state from an earlier row.
		dialog_select = new AlertDialog.Builder(activity);
		dialog_select.setTitle("操作列表");
		// A single-entry menu whose only entry leads to the remark dialog.
		String[] strarr = { "未测量说明" };
		dialog_select.setItems(strarr, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The menu is closed before the remark dialog opens, so the two are never shown
				// together.
				dialog.dismiss();
				showInputDialog(position);
			}
		});
		// The positive button here only closes the menu; nothing is saved.
		dialog_select.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog_select.create().show();
	}

	/**
	 * 显示对话框则设置情况的对话框
	 */
	public void showInputDialog(final int position) {
		// The row and its HelpInfo are read now only to pre-fill the text field; the confirm
		// handler looks both up again at click time.
		final InputDataBean inputDataBean = inputDataBeans.get(position);
		// HelpInfo must exist for this item id, because its item id is read in the query just
		// below.
		HelpInfo helpInfo = ConfigUtils.getHelpInfoByID(activity,
				(int) inputDataBean.getNursing_itemid());
		NursingTaskBean nursingTaskBean = null;
		try {
			// Finds the task by agency id, item id and person id. If the query throws, the error
			// is only printed and the field starts empty.
			nursingTaskBean = BodyDataDao.db.findFirst(Selector
					.from(NursingTaskBean.class)
			.where("agency_id", "=", SpUtils.getNameValue(activity, ConstantUtils.ANGENCY_ID))
			.and("nursing_item_id", "=", helpInfo.getItem_id())
					.and("old_people_id", "=", oldPeople.getId()));

		} catch (DbException e1) {
			e1.printStackTrace();
		}
		// The builder is reused across calls, so each setter below replaces whatever the previous
		// row put there.
		if (dialog_input == null)
			dialog_input = new AlertDialog.Builder(activity);
		// Not cancelable, so the dialog can only be left with one of its two buttons.
		dialog_input.setCancelable(false);
		dialog_input.setTitle("异常情况说明");
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(
				R.layout.dialog_messsuretask_input, null);
		final EditText edit_content = (EditText) dialogView
				.findViewById(R.id.edit_content);
		// Pre-fills any remark already stored on the task so editing starts from the saved text.
		if (nursingTaskBean != null) {
			edit_content.setText(nursingTaskBean.getRemark());

		}
		dialog_input.setView(dialogView);
		dialog_input.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// AlertDialog buttons already close the shown dialog; this line creates another
				// dialog from the builder and dismisses it.
				dialog_input.create().dismiss();
				// Surrounding whitespace is trimmed, so a remark of only spaces is stored as an
				// empty string, and an empty remark lets getView show the row as pending again if
				// its count is below target.
				String remark = edit_content.getText().toString().trim();// 设置值
				try {
					InputDataBean inputDataBean = inputDataBeans
							.get(position);
					HelpInfo helpInfo = ConfigUtils.getHelpInfoByID(
							activity, (int) inputDataBean
									.getNursing_itemid());
					// Queried again at click time with the same three conditions, so the remark
					// goes to the record as it exists now.
					NursingTaskBean nursingTaskBean = BodyDataDao.db
							.findFirst(Selector.from(NursingTaskBean.class)
					.where("agency_id", "=", SpUtils.getNameValue(activity, ConstantUtils.ANGENCY_ID))
					.and("nursing_item_id", "=", helpInfo.getItem_id())
									.and("old_people_id", "=",
											oldPeople.getId()));
					// When no task record exists, nothing is written: neither the row nor the
					// database gets the remark, and no toast appears.
					if (nursingTaskBean != null) {
						// Any non-empty remark makes getView style the row as done even if its
						// count is below target, for example 1 of 3 with remark "refused" shows
						// filled.
						inputDataBean.setRemark(remark);
						nursingTaskBean.setRemark(remark);
						// Redrawing before the set call has no effect on the result, because the
						// set call stores the same object that was already changed above.
						notifyDataSetChanged();
						inputDataBeans.set(position, inputDataBean);
						// The remark is written to the database only after the in-memory row is
						// changed, so a DbException here leaves the row showing the new remark
						// while the failure toast appears.
						BodyDataDao.db.update(nursingTaskBean);
						SpUtils.setNameValue(activity, "execute_nursingtask_success", "1");
						ToastUtils.show(activity, "操作成功");

					}

				} catch (DbException e) {
					e.printStackTrace();
					ToastUtils.show(activity, "操作失败");
				}

			}
		});
		// Cancel saves nothing; the typed text is discarded.
		dialog_input.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog_input.create().dismiss();

			}
		});
		// Each call creates and shows a new dialog from the shared builder with the settings just
		// applied.
		dialog_input.create().show();
	}
}
