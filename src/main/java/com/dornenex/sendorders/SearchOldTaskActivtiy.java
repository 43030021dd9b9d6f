/*
 * Shows one elderly person's measurement tasks for a given task date, and lets the user pick a
 * care worker and submit added or changed task counts. Startup reads task_time and the person from
 * the intent extras, fills the header, then requests that day's tasks. handler_query merges them
 * with every configured daily item not yet set, builds NursingInputAdapter over the merged list,
 * and only then requests the agency staff list. The shared map field is cleared and refilled
 * before each request. On submit, the edited counts are compared with the adapter's recorded
 * values, and the chosen tasks go to the edit endpoint, whose success handler closes the screen
 * and posts an event.
 */
package com.dornenex.sendorders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dornenex.bean.DailyNursing;
import com.dornenex.bean.MyEvent;
import com.dornenex.bean.StaffBean;
import com.dornenex.dao.offline.BedInfo;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.ImageCircleView;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//老人测量任务详情
public class SearchOldTaskActivtiy extends BaseActivity {

	ImageCircleView image_oldpic;//老人头像
	TextView tv_username;//老人名字
	TextView tv_sex;//性别
	TextView tv_age;//老人年龄
	TextView tv_bednum;//床号
	TextView tv_roomnum;//房号
	TextView tv_floor;//所属楼层
	TextView tv_selectworker;//选择护工

	TextView tv_addtask;//新增测量任务
	TextView tv_updatetask;//修改测量任务
	ListView listview_data;
	BodyDataDao bodyDataDao;
	ApiClient apiClient;
	/**
	 * Shared request parameters; each request clears and refills this map before calling getData,
	 * so it holds only the latest call's parameters.
	 */
	Map<String, String> map = new HashMap<String, String>();
	private BedInfo bedInfo;
	List<DailyNursing> dailyNursing_list = new ArrayList<DailyNursing>();//每日护理列表
	List<NursingTaskBean> nursingTaskBeans_list = new ArrayList<NursingTaskBean>();//测量任务列表
	NursingInputAdapter nursingInputAdapter ;
	LinearLayout liner_nursingworker;//选择护工布局容器
	int operatetype = 0;
	List<StaffBean> staffBean_list = new ArrayList<StaffBean>();//员工列表
	StaffBean staffBean ;
	/**
	 * Stays 0 when no extras are given, since getLong returns 0 for a missing key; it is sent with
	 * the query and set on every placeholder task.
	 */
	long task_time;
	private String uri;
	List<Integer> nursing_itemsizelist = new ArrayList<Integer>();//已设置的检测项目类型
	List<Integer> daily_nursingsizelist = new ArrayList<Integer>();//默认检测项目类型
	/**
	 * care_workers holds the worker string loaded with the first task, and care_workers_copy
	 * starts equal to it and is replaced by the dialog pick, so the two differ only after a
	 * different worker is chosen; both start empty, so with no loaded tasks a worker must be
	 * picked before submitting.
	 */
	String care_workers = "";
	String care_workers_copy="";
	OldPeopleAttention oldPeople;
	@Override
	public void setView() {
		// Window features must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_searcholdtask);
		setMid("测量任务");
		setLeft(); //设置左上角的按钮为返回
		Utils.systemBarColor(mActivity,0);
		Bundle bundle  = getIntent().getExtras();
		if(bundle != null){
			task_time = bundle.getLong("task_time");//获取任务时间
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initView() {
		uri = URLUtils.lefuUrl;
		bodyDataDao = BodyDataDao.getInstance(mActivity);
		apiClient = ApiClient.newInstance(mActivity);
		image_oldpic = (ImageCircleView) findViewById(R.id.image_oldpic);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_bednum = (TextView) findViewById(R.id.tv_bednum);
		tv_roomnum = (TextView) findViewById(R.id.tv_roomnum);
		tv_floor = (TextView) findViewById(R.id.tv_floor);
		listview_data = (ListView) findViewById(R.id.listview_data);
		tv_addtask = (TextView) findViewById(R.id.tv_addtask);
		tv_updatetask = (TextView) findViewById(R.id.tv_updatetask);
		tv_selectworker = (TextView) findViewById(R.id.tv_selectworker);
		liner_nursingworker = (LinearLayout) findViewById(R.id.liner_nursingworker);
		// The types of these configured items are the full set that each day's task list is
		// completed to in handler_query.
		dailyNursing_list = ConfigUtils.getdailynursingConfig(mActivity);//获取配置项目
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			oldPeople = (OldPeopleAttention) bundle.getSerializable("oldPeople");//获取老人信息
			setOldInfo(oldPeople);//设置老人信息
		}
		// 通过老人id和测试时间获取测量任务
		Utils.showProcess(mActivity, "数据加载中");
		// oldPeople is dereferenced here even when there are no extras, so the "oldPeople" extra
		// is a precondition; the progress dialog opened above stays up until the staff response or
		// a failed query.
		map.clear();
		map.put("task_time", task_time+"");
		map.put("old_people_id", oldPeople.getId()+"");
		// The response goes to handler_query, and the staff list is requested only after that
		// query succeeds.
		apiClient.getData(URLUtils.QUERY_TASKLISTBYDATE, handler_query, map, null, false);
	}

	@Override
	public void setListener() {
		// 选择护工
		tv_selectworker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNurseWorkerlist();
			}
		});
		// 设置测量任务
		tv_addtask.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				List<NursingTaskBean> nursingTaskBean_submit = new ArrayList<NursingTaskBean>();//即将提交的数据列表
				List<NursingTaskBean> nursingTaskBeans_update = new ArrayList<NursingTaskBean>();//需要更新的数据列表
				List<NursingTaskBean> nursingTaskBeans_add = new ArrayList<NursingTaskBean>();//需要添加的测量任务
				List<CompareBean> compareBean_List = new ArrayList<CompareBean>();//用于存储旧数据和提交后的数据的转换Bean
				// There is nothing to submit until the query response has built the adapter.
				if(nursingInputAdapter == null){
					return;
				}
				Map<Integer,Long> map_religion = nursingInputAdapter.map_religion;//适配器中存储的用于计算返回值的Map
				List<NursingTaskBean> nursingTaskBeans_editafter = nursingInputAdapter.nursingTaskBeans;//提交后的数据
				// Each adapter map entry becomes a CompareBean holding its key as position and its
				// value for comparison with the edited count.
				for (Map.Entry<Integer, Long> entry : map_religion.entrySet()) {
					CompareBean compareBean = new CompareBean();
					compareBean.setPosition(entry.getKey());
					compareBean.setValus(entry.getValue());
					compareBean_List.add(compareBean);
				}
				// Pairs by index: the i-th CompareBean takes the id of the i-th edited task, so
				// compareBean_List needs at least as many entries as the adapter list.
				for(int i=0;i<nursingTaskBeans_editafter.size();i++){//建立ID转换项目和提交后的数据的对应关系
					compareBean_List.get(i).setId(nursingTaskBeans_editafter.get(i).getId());
				}
				LogUtil.i("care_worker",care_workers+","+care_workers_copy);
				// Submitting needs a worker, either one loaded with the existing tasks or one
				// picked in the dialog.
				if((care_workers!=null && !"".equals(care_workers)) || (care_workers_copy!=null && !"".equals(care_workers_copy))){//已有或已选择护工
					String cw_workers;
					// A newly picked worker takes precedence over the loaded one.
					if(!TextUtils.equals(care_workers, care_workers_copy)){
						 cw_workers = care_workers_copy;
					}else{
						cw_workers = care_workers;
					}
					// Tasks with a nonzero id already exist and are sent only if their count
					// differs from the recorded value; tasks with id 0 are new and are sent only
					// with a nonzero count, tagged with the chosen worker. Example: an existing
					// task recorded at 2 and edited to 3 joins the update list, while a new task
					// left at 0 is skipped.
					for(int i = 0;i<compareBean_List.size();i++){
						if(compareBean_List.get(i).getId()!=0){
							if(compareBean_List.get(i).getValus() != nursingTaskBeans_editafter.get(i).getNumber_nursing()){//数据已修改
								nursingTaskBeans_update.add(nursingTaskBeans_editafter.get(i));//修改后的数据
							}
						}else if(compareBean_List.get(i).getId()==0 && nursingTaskBeans_editafter.get(i).getNumber_nursing() !=0){
							NursingTaskBean nursingTaskBean = nursingTaskBeans_editafter.get(i);
							LogUtil.i("care_workers", cw_workers);
							nursingTaskBean.setCare_workers(cw_workers);//设置护工
							nursingTaskBeans_add.add(nursingTaskBean);//新增数据
						}
					}


					nursingTaskBean_submit.addAll(nursingTaskBeans_update);//将数据添加至需要修改的列表
					nursingTaskBean_submit.addAll(nursingTaskBeans_add);//将新增的测量任务添加至列表

					// When the worker changed, the update and add lists are not sent; instead
					// every task with a nonzero count, old or new, is sent with the new worker set
					// on it.
					if(!TextUtils.equals(care_workers, care_workers_copy)){//护工已变更，提交所有有测量次数的任务
						final List<NursingTaskBean> nursingTaskBeans_changestaff = new ArrayList<NursingTaskBean>();
						for(int i = 0;i<nursingTaskBeans_editafter.size();i++){
							if(nursingTaskBeans_editafter.get(i).getNumber_nursing() !=0){
								NursingTaskBean nursingTaskBean = nursingTaskBeans_editafter.get(i);
								nursingTaskBean.setCare_workers(cw_workers);
								nursingTaskBeans_changestaff.add(nursingTaskBean);
							}
						}
						if(nursingTaskBeans_changestaff==null || nursingTaskBeans_changestaff.size() <= 0){
							ToastUtils.show(mActivity, "没有添加或修改的数据");
							return;
						}
						Utils.showProcess(mActivity, "操作中");
						map.clear();
						// Tasks are sent as one JSON array under the "tbs" key.
						map.put("tbs", JsonUtil.objectToJson(nursingTaskBeans_changestaff));
						apiClient.getData(URLUtils.TASK_EDITURL, handler_addAndUpdate, map, null, false);
					}if(TextUtils.equals(care_workers, care_workers_copy)){
						if(nursingTaskBean_submit!=null && nursingTaskBean_submit.size()>0){
							Utils.showProcess(mActivity, "操作中");
							map.clear();
							map.put("tbs", JsonUtil.objectToJson(nursingTaskBean_submit));
							apiClient.getData(URLUtils.TASK_EDITURL, handler_addAndUpdate, map, null, false);
						}else{
							ToastUtils.show(mActivity, "没有增加或修改的测量任务");
						}
					}
				}else{
					ToastUtils.show(mActivity, "请先选择员工");
					return;
				}


			}
		});
	}

	/**设置老人信息*/
	public void  setOldInfo(OldPeopleAttention oldPeople){
		// A null person leaves the header untouched.
		if(oldPeople!=null){
			bedInfo = bodyDataDao.getBedInfoByOldid(oldPeople.getBed_id());//从本地数据库获取床位信息
			// The photo is downloaded only on a wifi connection; otherwise a bundled placeholder
			// image is shown.
			if("wifi".equals(NetWorkUtils.getNetWorkType(mActivity))){
				Utils.downloadImage(mActivity, image_oldpic, uri+oldPeople.getIcon());
			}else{
				image_oldpic.setImageResource(R.drawable.hdpic);
			}
			tv_username.setText(oldPeople.getElderly_name());
			tv_age.setText("  "+oldPeople.getAge()+"岁");
			if(bedInfo!=null){
				tv_bednum.setText(bedInfo.getBed_no());
				tv_roomnum.setText(bedInfo.getRoom_no());
				tv_floor.setText(bedInfo.getFloor_layer());
				tv_floor.setText(bedInfo.getFloor_no());
				// Gender code 15 shows female and 14 shows male, and any other code leaves the
				// field unchanged; sex is set only when bed info was found.
				if(15 == oldPeople.getGender()){//女
					tv_sex.setText("女");
				}else if(14 == oldPeople.getGender()){//男
					tv_sex.setText("男");
				}

			}
		}
	}
	/**查询测量任务*/
	@SuppressWarnings("unchecked")
	private Handler handler_query = new Handler(){
		public void handleMessage(Message msg) {
			// TypeToken captures the generic List<NursingTaskBean> type, so the JSON parser can
			// build typed elements.
			Type listimei = new TypeToken<List<NursingTaskBean>>() {}.getType();
			if (msg.what == 1) {
				String str = (String)msg.obj;
				// A null parse result becomes an empty list, so the merge below still adds every
				// configured item.
				nursingTaskBeans_list = JsonUtil.jsonToList(Utils.getdataJson(str), listimei);
				if(nursingTaskBeans_list == null){
					nursingTaskBeans_list = new ArrayList<NursingTaskBean>();
				}
				if(nursingTaskBeans_list!=null && nursingTaskBeans_list.size()>0){
					// The first task's worker string is taken for the whole day; the copy starts
					// equal, so no change is detected until a worker is picked.
					care_workers = nursingTaskBeans_list.get(0).getCare_workers();
					care_workers_copy = nursingTaskBeans_list.get(0).getCare_workers();
					LogUtil.i("care_workers", care_workers);
				}
				for(int i=0;i<nursingTaskBeans_list.size();i++){//记录已设置的项目
					nursing_itemsizelist.add((int) nursingTaskBeans_list.get(i).getNursing_item_id());
				}
				for(int i  = 0;i<dailyNursing_list.size();i++){//记录全部项目
					daily_nursingsizelist.add(dailyNursing_list.get(i).getType());//存入检测项目的类型
				}
				//从总项目中删除已设置的项目
				daily_nursingsizelist.removeAll(nursing_itemsizelist);

				// Each missing type becomes a placeholder task with count 0 and state 0, stamped
				// with the current time; no id is set here.
				for(int j=0;j<daily_nursingsizelist.size();j++){//将未设置的类型转化为测量任务
					NursingTaskBean  nursingTaskBean = new NursingTaskBean();
					// Agency and user ids are read from SpUtils and parsed as long, so a
					// non-numeric stored value makes parseLong throw NumberFormatException.
					nursingTaskBean.setAgency_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID)));
					nursingTaskBean.setOld_people_id(oldPeople.getId());
					nursingTaskBean.setOld_people_name(oldPeople.getElderly_name());
					nursingTaskBean.setHead_nurse_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID)));
					nursingTaskBean.setNursing_item_id(daily_nursingsizelist.get(j));
					nursingTaskBean.setNumber_nursing(0L);
					nursingTaskBean.setTask_time(task_time);
					nursingTaskBean.setTask_state(0L);
					nursingTaskBean.setCreate_time(System.currentTimeMillis());
					nursingTaskBean.setUpdate_time(System.currentTimeMillis());
					nursingTaskBeans_list.add(nursingTaskBean);
				}

				// The adapter gets the merged list, with loaded tasks first and placeholders
				// after.
				nursingInputAdapter = new NursingInputAdapter(mActivity,nursingTaskBeans_list);//将所有任务添加至列表
				listview_data.setAdapter(nursingInputAdapter);

				// Requests staff of the agency with pageNo 0 and an empty name filter;
				// handler_querystaff closes the progress dialog.
				map.clear();
				map.put("agency_id", SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID));
				map.put("pageNo", "0");
				map.put("staff_name", "");
				apiClient.getData(URLUtils.GETSTAFFBYANGENCYIDURL, handler_querystaff, map, null, false);
			}else{
				// A failed query closes the progress dialog here, and the staff list is never
				// requested.
				Utils.missProcess(mActivity);
			}
		};
	};

	/**从服务器端获取员工列表*/
	@SuppressWarnings("unchecked")
	private Handler handler_querystaff = new Handler(){
		public void handleMessage(Message msg) {
			Type listimei = new TypeToken<List<StaffBean>>() {}.getType();
			if (msg.what == 1) {
				String str = (String)msg.obj;
				// The list is replaced only on success; on failure the previous list, empty at
				// start, stays, and the worker dialog then shows no names.
				staffBean_list = JsonUtil.jsonToList(Utils.getdataJson(str),listimei);
			}
			Utils.missProcess(mActivity);
		};
	};
	/**更新测量任务*/
	private  Handler handler_addAndUpdate = new  Handler(){
		public void handleMessage(Message msg) {
			if(msg.what ==1){
				String str = (String)msg.obj;
				ToastUtils.show(mActivity, "操作成功");
				// Stores RELEASE_TASK as "1" before closing, and posts add_or_update_tasksuccess
				// on EventBus so subscribers can react.
				SpUtils.setNameValue(mActivity, ConstantUtils.RELEASE_TASK, "1");
				finish();
				EventBus.getDefault().post(new MyEvent("add_or_update_tasksuccess"));
			}
			Utils.missProcess(mActivity);
		};

	};

	/**显示护工列表*/
	public void showNurseWorkerlist(){
		// Names are copied in list order, so the dialog's which index maps straight back to
		// staffBean_list.
		String[]  staff_arr = new String[staffBean_list.size()];
		for(int i=0;i<staffBean_list.size();i++){
			staff_arr[i] = staffBean_list.get(i).getStaff_name();
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setTitle("员工列表");
		dialog.setItems(staff_arr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				staffBean = staffBean_list.get(which);
				LogUtil.i("staffBeanid", staffBean.getUser_id()+"");
				// The worker id is wrapped in commas, e.g. user id 7 gives ",7,"; submit treats
				// the worker as changed whenever this string differs from care_workers.
				care_workers_copy =","+staffBean.getUser_id()+",";
				tv_selectworker.setText(staffBean.getStaff_name());
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

}
