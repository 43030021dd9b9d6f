/*
 * Shows the status of today's nursing dispatch task and a paged list of tasks, and lets the head
 * nurse create or open a task for a chosen date. Each request goes through apiClient with one of
 * two Handlers. The main handler decides how to read a reply from the shared loadtype field, which
 * each request method sets just before sending. At start, the today query runs first and its reply
 * triggers the first-page query. Picking a date runs a day query that leads to a reset-or-edit
 * choice, the progress screen, or a new task, and a new task opens the edit screen and reloads
 * today's data.
 */
package com.dornenex.sendorders;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi") public class SendOrdersActivity extends BaseActivity {

	TextView tv_sendstatus, tv_createorder;
	RelativeLayout rela_top;// 已发布时 跳到实时执行进度页面
	TextView tv_today;
	CustomListView listview_sendedorder;
	SendOrderAdapter sendOrderAdapter;
	/**
	 * Holds today's task from the latest loadtype 0 reply, or null when the server returned none;
	 * the header click uses it to choose between editing, progress and date picking.
	 */
	SendOrderBean sendOrderBean;
	int pageNo = 1;
	ApiClient apiClient;
	/**
	 * sendOrderBean_list holds only the page just parsed, while sendOrderBean_totallist
	 * accumulates every page and is what the adapter and item clicks read.
	 */
	List<SendOrderBean> sendOrderBean_list = new ArrayList<SendOrderBean>();
	List<SendOrderBean> sendOrderBean_totallist = new ArrayList<SendOrderBean>();
	DatePickerDialog mDialog;
	/**
	 * Shared parameter map, cleared before each request so keys from an earlier query are not
	 * sent.
	 */
	Map<String, String> map = new HashMap<String, String>();
	int loadtype = 1;// 0 表示当天数据 1 表示第一页数据 2表示后续分页数据 3 表示检测所选日期任务
	/**
	 * The day being worked on: the current time for the today query, or midnight of the picked
	 * date; createTask and the create handler read it later.
	 */
	long selettime;

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sendorder);
		setMid("护理任务-派单");
		setLeft();
		Utils.systemBarColor(this, Color.TRANSPARENT);
	}

	@Override
	public void initView() {
		apiClient = ApiClient.newInstance(mActivity);
		tv_sendstatus = (TextView) findViewById(R.id.tv_sendstatus);
		tv_createorder = (TextView) findViewById(R.id.tv_createorder);
		rela_top = (RelativeLayout) findViewById(R.id.rela_top);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_today.setText(Utils.dateFormatYMD(System.currentTimeMillis()));

		listview_sendedorder = (CustomListView) findViewById(R.id.listview_sendedorder);
		listview_sendedorder.setCanLoadMore(true);
		// Starts the chain, because the reply to the today query triggers the first-page load.
		getdata(0);// 请求当天任务
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 标记为1时 刷新数据并清除标记
		if ("1".equals(SpUtils.getNameValue(mActivity, ConstantUtils.RELEASE_TASK))) {
			getdata(0);
			SpUtils.setNameValue(mActivity, ConstantUtils.RELEASE_TASK, "");
		}
	}

	/**
	 * 0代表今天 1代表下拉刷新 2代表上拉加载
	 */
	public void getdata(int type) {
		// The progress dialog is dismissed in the handler only when a reply arrives with what
		// equal to 1.
		Utils.showProcess(this, "数据加载中");
		map.clear();
		if (type == 0) {// 今天
			loadtype = 0;
			selettime = System.currentTimeMillis();
			map.put("task_time", selettime+"");
			map.put("head_nurse_id", SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
			apiClient.getData(URLUtils.QUERY_DAYTASK, handler, map, null, false);
		} else if (type == 1) {// 下拉刷新
			loadtype = 1;
			pageNo = 1;
			map.put("pageNo", pageNo + "");
			map.put("task_state", "-1");
			map.put("head_nurse_id", SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
			apiClient.getData(URLUtils.QUERY_TASK, handler, map, null, false);
		} else if (type == 2) {// 上拉加载
			loadtype = 2;
			// pageNo advances before the request, so after a refresh sets it to 1 the first
			// load-more asks for page 2.
			++pageNo;
			map.put("pageNo", pageNo + "");
			map.put("task_state", "-1");
			map.put("head_nurse_id", SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
			apiClient.getData(URLUtils.QUERY_TASK, handler, map, null, false);
		}
	}

	// 检查是否有任务
	public void checkHasTask(long time) {
		// Setting loadtype 3 makes the main handler read the reply as a date check, not as today's
		// status.
		loadtype = 3;
		map.clear();
		map.put("task_time", time + "");
		map.put("head_nurse_id", SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
		apiClient.getData(URLUtils.QUERY_DAYTASK, handler, map, null, false);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The TypeToken carries the generic List<SendOrderBean> type that jsonToList needs for
			// paged replies.
			Type type = new TypeToken<List<SendOrderBean>>() {
			}.getType();
			// Only what equal to 1 is handled, so other messages leave the list and progress
			// dialog as they are.
			if (msg.what == 1) {
				sendOrderBean_list.clear();
				String json = (String) msg.obj;
				if (loadtype == 0) {// 今天请求返回
					sendOrderBean = new SendOrderBean();
					// The parsed bean replaces the fresh instance, so a null result leaves the
					// field null and the header shows the no-task text.
					sendOrderBean = JsonUtil.jsonToBean(Utils.getdataJson(json), SendOrderBean.class);
					if(null!=sendOrderBean){
						// States 0, 1 and 2 map to three labels, and any other value keeps the
						// previous text.
						if(0==sendOrderBean.getTask_state()){
							tv_sendstatus.setText("未发布");
							tv_sendstatus.setTextColor(Color.parseColor("#ff343f"));
						}else if(1==sendOrderBean.getTask_state()){
							tv_sendstatus.setText("执行中");
							tv_sendstatus.setTextColor(getResources().getColor(R.color.txtgray));
						}else if(2==sendOrderBean.getTask_state()){
							tv_sendstatus.setText("已完成");
							tv_sendstatus.setTextColor(getResources().getColor(R.color.statusbar_color));
						}
					}else{
						tv_sendstatus.setText("未派单");
						tv_sendstatus.setTextColor(getResources().getColor(R.color.statusbar_color));
					}
					// getdata(1) sets loadtype to 1 at once, so the delayed runnable queued below
					// reads 1 and ends the refresh indicator.
					getdata(1);// 下拉刷新请求
				} else if (loadtype == 1) {// 展示第一页数据
					// A first page replaces everything accumulated, and a new adapter is bound to
					// the total list.
					sendOrderBean_totallist.clear();
					sendOrderBean_list = JsonUtil.jsonToList(Utils.getdataJson(json), type);
					// A null parse becomes an empty list so addAll gets a list.
					if (sendOrderBean_list == null) {
						sendOrderBean_list = new ArrayList<SendOrderBean>();
					}
					sendOrderBean_totallist.addAll(sendOrderBean_list);
					sendOrderAdapter = new SendOrderAdapter(mActivity, sendOrderBean_totallist);
					listview_sendedorder.setAdapter(sendOrderAdapter);
				} else if (loadtype == 2) {// 点击加载更多请求数据 后面是为了判断是否有数据
					sendOrderBean_list.clear();
					sendOrderBean_list = JsonUtil.jsonToList(Utils.getdataJson(json),type);
					if (sendOrderBean_list == null) {
						sendOrderBean_list = new ArrayList<SendOrderBean>();
					}
					// Appends to the total list and notifies the adapter, which the first-page
					// load must already have created.
					sendOrderBean_totallist.addAll(sendOrderBean_list);
					sendOrderAdapter.notifyDataSetChanged();
					// An empty page shows the no-more-data toast, while pageNo stays advanced.
					if (sendOrderBean_list == null || (sendOrderBean_list != null && sendOrderBean_list.size() == 0)) {
						ToastUtils.show(mActivity, "没有更多数据了");
					}
				} else if (loadtype == 3) {// 检测当天是否有任务
					// This local shadows the field, so a date check does not change what the
					// header click uses.
					SendOrderBean sendOrderBean = new SendOrderBean();
					sendOrderBean = JsonUtil.jsonToBean(Utils.getdataJson(json), SendOrderBean.class);
					// State 0 means the date has a task that is not yet published: confirm resets
					// it through createTask, and cancel opens the edit screen for selettime.
					if (null != sendOrderBean && sendOrderBean.getTask_state() == 0) {// 当天任务已生成 未派单
						new ConfirmDialog(mActivity, "提示", "重置任务","编辑") {
							public String getContent() {
								return "当日任务已生成";
							}
							public void confirm() {
								createTask(selettime);// 重置
							}
							public void cancel() {
								Intent intent = new Intent(SendOrdersActivity.this, ReleaseTaskActivity2.class);
								intent.putExtra("task_time", selettime);
								startActivity(intent);
							}
						};						
					} else if (null != sendOrderBean && sendOrderBean.getTask_state() > 0) {// 当天有任务且已经派单
						ToastUtils.show(mActivity, "当天已经生成过派单");
						Intent intent = new Intent(SendOrdersActivity.this,TotalTaskProgressActivtiy.class);
						intent.putExtra("task_time", sendOrderBean.getTask_time());
						LogUtil.i("tag", sendOrderBean.getId()+"");
						intent.putExtra("id", sendOrderBean.getId());
						startActivity(intent);
					} else if(null== sendOrderBean){// 无任务
						createTask(selettime);
					}
				}
				// Ends the pull or load indicator half a second later, using loadtype as it stands
				// when the runnable runs.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (loadtype == 1) {
							listview_sendedorder.onRefreshComplete();
						} else if (loadtype == 2) {
							listview_sendedorder.onLoadMoreComplete();
						}
					}
				}, 500);
				Utils.missProcess(SendOrdersActivity.this);
			}
		}
		;
	};
	/**
	 * Handles the create reply: opens the edit screen for selettime, then reruns the today query,
	 * which again leads into the first page.
	 */
	private Handler handler_createtask = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ToastUtils.show(mActivity, "生成派单成功");
				Utils.missProcess(mActivity);
				LogUtil.i("createpaidan", selettime+"");
				Intent intent = new Intent(SendOrdersActivity.this, ReleaseTaskActivity2.class);// 编辑任务列表
				intent.putExtra("task_time", selettime);
				startActivity(intent);
				getdata(0);// 创建后重新请求
			}
		};
	};

	// 创建任务
	private void createTask(long time) {
		LogUtil.i("createaa", time+"");
		map.clear();
		map.put("head_nurse_id", SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
		map.put("order_time", time + "");
		// The create request sends the day as order_time, while the queries use task_time.
		apiClient.getData(URLUtils.CREATE_DAYTASK, handler_createtask, map, null, false);
	}

	@Override
	public void setListener() {
		tv_createorder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pickDate(v);
			}
		});
		rela_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Header click follows today's state: 0 edits today's list, 1 or 2 opens progress,
				// and no task opens the date picker.
				if (null != sendOrderBean) {
					if (sendOrderBean.getTask_state() == 0) {
						Intent intent = new Intent(SendOrdersActivity.this,ReleaseTaskActivity2.class);// 编辑任务列表
						// Passes the current time, not the stored task time, as the day to edit.
						intent.putExtra("task_time", System.currentTimeMillis());
						startActivity(intent);
					} else if (sendOrderBean.getTask_state() == 1 || sendOrderBean.getTask_state() == 2) {
						Intent intent = new Intent(SendOrdersActivity.this,TotalTaskProgressActivtiy.class);
						intent.putExtra("task_time", sendOrderBean.getTask_time());
						LogUtil.i("tag", sendOrderBean.getId()+"");
						intent.putExtra("id", sendOrderBean.getId());
						startActivity(intent);
					}
				} else if (null == sendOrderBean) {// 新建任务
					pickDate(v);
				}
			}
		});
		//点击item跳转
		listview_sendedorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// List positions run one ahead of sendOrderBean_totallist, so position 1 reads
				// element 0, and states outside 0 to 2 do nothing.
				if(sendOrderBean_totallist.get(position-1).getTask_state()==0){
					Intent intent = new Intent(SendOrdersActivity.this,ReleaseTaskActivity2.class);// 编辑任务列表
					intent.putExtra("task_time", sendOrderBean_totallist.get(position-1).getTask_time());
					startActivity(intent);
				}else if(sendOrderBean_totallist.get(position-1).getTask_state()==1||sendOrderBean_totallist.get(position-1).getTask_state()==2){
					Intent intent = new Intent(SendOrdersActivity.this, TotalTaskProgressActivtiy.class);
					intent.putExtra("task_time", sendOrderBean_totallist.get(position-1).getTask_time());
					LogUtil.i("tag", sendOrderBean_totallist.get(position-1).getId()+"");
					intent.putExtra("id", sendOrderBean_totallist.get(position-1).getId());
					startActivity(intent);
				}
			}
		});
		listview_sendedorder.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getdata(1);
			}
		});
		listview_sendedorder.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getdata(2);
			}
		});
	}

	// 弹出日期选择器，用于选择任务时间-------------------------------------------------------------------------
	public void pickDate(View view) {
		Calendar cal = Calendar.getInstance();
		// The dialog is built once and reused, and its buttons are set again on every call,
		// replacing the earlier listeners.
		if (mDialog == null) {
			// No date-set listener is given, because the positive button below reads the picker
			// directly.
			mDialog = new DatePickerDialog(this, null, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
			mDialog.setCancelable(false);
		}
		final DatePicker datePicker = mDialog.getDatePicker();
		// Subtracting a second keeps the current moment just inside the minimum.
		datePicker.setMinDate(System.currentTimeMillis() - 1000);// 不能选择今天之前的日期
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "生成",
				new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = datePicker.getYear();
						int month = datePicker.getMonth();
						int day = datePicker.getDayOfMonth();
						System.out.println(year + "," + month + "," + day);
						// DatePicker months start at 0, hence the +1, and single digits get a
						// leading zero, so month 2 and day 7 become "03" and "07" and the string
						// is the year followed by "0307000000".
						String paymonth = (month + 1) + "";
						String payday = day + "";
						if (paymonth.length() == 1) {
							paymonth = "0" + paymonth;
						}
						if (payday.length() == 1) {
							payday = "0" + payday;
						}
						LogUtil.i("time", year + paymonth + payday);
						long time = Utils.getLongtimeFromString(year + paymonth+ payday + "000000");
						// selettime is set before the check so the later create and edit steps use
						// the same picked day.
						selettime = time;
						checkHasTask(selettime);// 检查所选日期是否已有任务
					}
				});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				});
		// Keeps the reused dialog from being shown twice.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	// 监听返回按钮----------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// A first back press also dismisses any progress dialog before the default handling.
			Utils.missProcess(this);
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
