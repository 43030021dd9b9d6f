/*
 * Shows one day's vital signs for residents as a two-pane table: names in the left list, one row
 * of sign values per name in the right list, and a header label for each configured sign type.
 * getData builds a query from the building, unit and room filters and the sort, then runs
 * BodyDataDao on a worker thread. handler2 receives each page of people, starts
 * getPhysicalDatalist on another thread for that page, and binds the beans it returns.
 * oldpeList_total and dataInputtotal_list stay parallel by index. Sync runs through a broadcast,
 * and an SpUtils flag blocks loads while it runs.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.adapter.DataAdapter;
import com.dornenex.adapter.NameAdapter;
import com.dornenex.bean.DataInputBean;
import com.dornenex.bean.InputDataOptions;
import com.dornenex.bean.MyEvent;
import com.dornenex.bean.SignsData;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.BodyDataSyncUtils;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.cylalia.SyncOldpAndStaffReciver;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.PullToRefreshLayout;
import com.dornenex.view.SyncHorizontalScrollView;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 录入页面
 */
@SuppressLint("NewApi")
public class DataInputActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

	// 方便调用方法
	BodyDataDao bodyDataDao;

	/**
	 * 老人姓名
	 */
	List<OldPeopleAttention> alloldpeople_list;
	/**
	 * Replaced by each page of people handed to handler2, so after the first message it is the
	 * list from msg.obj rather than this instance.
	 */
	List<OldPeople> oldpeList_levelIszero = new ArrayList<OldPeople>();
	/**
	 * All people loaded so far, page after page; the name adapter shows this list, and entry i
	 * here belongs with entry i of dataInputtotal_list.
	 */
	List<OldPeople> oldpeList_total = new ArrayList<OldPeople>();

	// dataInputBean数据列表
	List<DataInputBean> dataInput_list = new ArrayList<DataInputBean>();
	// 保存所有加载到listview上数据的
	List<DataInputBean> dataInputtotal_list = new ArrayList<DataInputBean>();

	/**
	 * The header strip and the data table; initView gives each one the other.
	 */
	SyncHorizontalScrollView horizontalScrollView1, horizontalScrollView2;

	/**
	 * Page to load: reset to 1 on every full load and raised by one on each load more; getData
	 * passes it to the worker threads through its final parameter.
	 */
	int pageNo = 1;

	/**
	 * Current filter: building, unit and room numbers ("-1" means no filter), a date read as year
	 * at 0-4, month at 5-7 and day from 8, and a sort code. Set in initInputDataOptions and
	 * changed in place by setInputDataOptions.
	 */
	private InputDataOptions mInputDataOptions;
	private DrawerLayout mDrawerLayout;
	/**
	 * listview holds the names; listview_data holds one row of sign values per name.
	 */
	private ListView listview,listview_data;

	NameAdapter nameAdapter;
	DataAdapter dataadapter;
	private TextView tv_right;
	TextView tv_right_search;
	TableRow left_selcet;
	LinearLayout liner_guide;
	TextView tv_mid;
	/**
	 * 体征类型的集合
	 */
	List<String> typelist;

	/**
	 * 查询时间段
	 */
	long maxTime;
	/**
	 * Bounds of the chosen day, 00:00:00 to 23:59:59 as parsed by Utils.getLongtimeFromString;
	 * getPhysicalDatalist limits every sign query to this range.
	 */
	long minTime;
	/**
	 * Today's date, set only by getCurrentDate.
	 */
	String param_current_date;
	// 给body添加的参数
	String param_date;
	/**
	 * Set to 1 by getData and loadfirstdata and passed as searchType to every per-sign DAO query.
	 */
	int searchType_time = 0;

	// 查询用参数
	List<String> param_list = new ArrayList<String>();

	/**
	 * One header TextView per entry of typelist, in the same order.
	 */
	List<View> tizhengview_list = new ArrayList<View>();

	// 体征数据
	List<SignsData> signsDatas;

	//下拉刷新
	PullToRefreshLayout pullToRefreshLayout;
	/**
	 * requestWindowFeature must run before setContentView, or Android rejects it.
	 */
	@Override
	public void setView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_datainput);
		Utils.systemBarColor(DataInputActivity.this, 0);
		ApiClient.setkey(this);
		setLeft();
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		// Events arrive in onEventMainThread; onDestroy unregisters.
		EventBus.getDefault().register(this);
		LogUtil.i("初始化控件", new Date() + "");
		bodyDataDao = BodyDataDao.getInstance(mActivity);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		// Locked closed so a swipe cannot open the drawer; it is opened in code from
		// tv_right_search.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		listview = (ListView) findViewById(R.id.listview);
		listview_data = (ListView) findViewById(R.id.listview_data);
		horizontalScrollView1 = (SyncHorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		horizontalScrollView2 = (SyncHorizontalScrollView) findViewById(R.id.horizontalScrollView2);
		// Starts the data table at its left edge.
		horizontalScrollView2.smoothScrollTo(0, 0);

		// Each scroll view is given the other, so the pair can keep the same horizontal offset.
		horizontalScrollView1.setScrollView(horizontalScrollView2);
		horizontalScrollView2.setScrollView(horizontalScrollView1);

		left_selcet = (TableRow) findViewById(R.id.left_selcet);
		left_selcet.setVisibility(View.VISIBLE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right_search = (TextView) findViewById(R.id.tv_right_search);
		tv_mid = (TextView) findViewById(R.id.tv_mid);
		liner_guide = (LinearLayout) findViewById(R.id.liner_guide);
		tv_right.setBackgroundResource(R.drawable.sync);
		tv_right_search.setVisibility(View.VISIBLE);

		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);

		// Its size also decides whether load more runs and whether the "no sign data" toast
		// appears.
		typelist = ConfigUtils.getshowTypelist(mActivity);
		for (int i = 0; i < typelist.size(); i++) {

			TextView textView = new TextView(mActivity);
			textView.setText(typelist.get(i));
			textView.setBackgroundResource(R.drawable.rectangle);
			// 60 dp high and 90 dp wide, converted to pixels for this screen.
			textView.setHeight(Utils.dip2px(mActivity, 60));
			textView.setWidth(Utils.dip2px(mActivity, 90));
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(getResources()
					.getColor(R.color.statusbar_color));
			// This background replaces the rectangle set a few lines above.
			textView.setBackgroundResource(R.drawable.border_blue);
			textView.setCompoundDrawablePadding(5);
			tizhengview_list.add(textView);
			liner_guide.addView(textView);
		}
		LogUtil.i("控件初始化完毕", new Date() + "");
		// 取配置的体征数据
		signsDatas = ConfigUtils.getSigndataConfig(mActivity);

		// 初始化InputDataOptions
		initInputDataOptions();
		// The header starts on the options date, which is today.
		tv_mid.setText(mInputDataOptions.getDate());

		// 当老人数据已经准备好了之后就加载数据
		if ("1".equals(SpUtils.getNameValue(mActivity,
				ConstantUtils.OLDPEOPLE_ALERADY))) {
			// Reached only when the people data is marked ready with "1". Setting
			// firsttimesyncSucc to "true" stops onEventMainThread from calling checkdata a second
			// time.
			LogUtil.i("tag", "datainputactivity中oldpeople已经准备");
			SpUtils.setNameValue(mActivity,
					"firsttimesyncSucc", "true");
			checkdata();
			// With no sign types configured, the progress dialog that checkdata just opened is
			// dismissed at once.
			if(typelist.size()==0){
				Utils.missProcess(mActivity);
				ToastUtils.show(mActivity, "沒有体征数据");
			}
		}
	}

	/**
	 * 初始化InputDataOptions
	 */
	private void initInputDataOptions() {
		mInputDataOptions = new InputDataOptions();
		// "-1" for building, unit and room means no location filter, which getData maps to query
		// type 1 or 2.
		mInputDataOptions.setBuildingNo("-1");
		mInputDataOptions.setUnitNo("-1");
		mInputDataOptions.setRoomNo("-1");
		// Today's date, in the format Utils.dateFormatYMD produces, which getData slices by
		// position.
		mInputDataOptions.setDate(Utils.dateFormatYMD(System
				.currentTimeMillis()));
		// 默认为健康等级排序，健康等级由高到低
		mInputDataOptions.setSort(1);
	}

	/**
	 * 接收到其它地方过来的消息
	 * 
	 * @param event
	 */
	public void onEventMainThread(MyEvent event) {
		// Only type "6" is handled. It dismisses the progress dialog and runs checkdata again, but
		// only while the first sync has not succeeded.
		if ("6".equals(event.getType())) {
			LogUtil.i("tag", "datainputactivity中收到MainActivity的消息");
			Utils.missProcess(mActivity);
			// 首次同步未成功时重新检查数据
			if (!"true".equals(SpUtils.getNameValue(mActivity,
					"firsttimesyncSucc"))) {
				checkdata();
			}
		}
	}

	/**
	 * 获取当前时间。
	 */
	public void getCurrentDate() {
		// Splits the formatted date by position. For a date YYYY-MM-DD, the bounds are
		// YYYYMMDD000000 and YYYYMMDD235959.
		String curretnt_date = Utils.dateFormatYMD(System.currentTimeMillis());
		LogUtil.i("tag", "curretnt_date:" + curretnt_date);
		// These offsets assume separators at index 4 and 7, with the day running to the end.
		String current_year = curretnt_date.substring(0, 4);
		String current_month = curretnt_date.substring(5, 7);
		String current_day = curretnt_date.substring(8);

		tv_mid.setText(current_year + "-" + current_month + "-" + current_day);
		param_current_date = current_year + "-" + current_month + "-"
				+ current_day;

		param_date = param_current_date;
		LogUtil.i("tag", "year" + current_year + "month:" + current_month
				+ "day:" + current_day);
		// 14-digit strings in year-month-day-hour-minute-second order, the form
		// getLongtimeFromString is given here.
		String mindate = "" + current_year + current_month + current_day
				+ "000000";
		String maxdate = "" + current_year + current_month + current_day
				+ "235959";

		// 获取最小时间
		minTime = Utils.getLongtimeFromString(mindate);
		maxTime = Utils.getLongtimeFromString(maxdate);
	}

	/**
	 * Entry point for the first load. With no people in OldPeopleUtils, it asks the user to sync
	 * first. Otherwise it loads page 1 with type 0, unless a sync is already running.
	 */
	public void checkdata() {
		// 用于判断同步
		alloldpeople_list = OldPeopleUtils.getInstance().getOldPeopleList_all();
		if (alloldpeople_list == null
				|| (alloldpeople_list != null && alloldpeople_list.size() == 0)) {
			new ConfirmDialog(DataInputActivity.this) {

				@Override
				public String getContent() {
					return "请先同步数据";
				}

				// On confirm, DATAFIRSTONCREATE "1" makes the receiver load page 1 as soon as a
				// successful sync completes, without asking again.
				@Override
				public void confirm() {
					// 设置标签，同步成功之后进行正常流程，其他则不做
					SpUtils.setNameValue(mActivity,
							ConstantUtils.DATAFIRSTONCREATE, "1");
					SpUtils.setNameValue(
							mActivity,
							ConstantUtils.ATTENTIONFRAGMENT_FIRST,
							"1");
					// 弹框然后进行正常逻辑
					showSyncdialog();
				}

				@Override
				public void cancel() {

				}
			};

		} else {
			// 是否正在同步
			if (!SpUtils.getInstance(mActivity).getIsSynchronization()) {
				// Dismissed by handler2 one second after the sign data is bound.
				Utils.showProcess(mActivity, "数据加载中");
				// 当老人数据已经准备好了之后就加载数据
				pageNo = 1;
				LogUtil.i("开始查找数据", new Date() + "");
				// Type 0 clears both name lists before the query starts.
				getData(mInputDataOptions, pageNo, 0);
			} else {
				// While a sync runs, nothing is loaded; the toast is the only result.
				ToastUtils.show(mActivity, "数据正在同步中...");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered on each resume and unregistered in onStop, so a sync that ends while the
		// screen is stopped is not received here.
		filter.addAction("com.dornenex.complete");
		registerReceiver(receiver, filter);
		
		//BusinessBPPlatFormReciver业务回来
		if("1".equals(SpUtils.getNameValue(mActivity, "BPressureSave"))){
			// BPressureSave "1" means a blood pressure reading was saved elsewhere. It is reset
			// first so the update below is applied only once.
			SpUtils.setNameValue(mActivity, "BPressureSave", "0");
			//设置成功，更新数据
			int pos=Integer.parseInt(SpUtils.getNameValue(mActivity, "pressure_pos"));
			DataInputBean dataInputBean=dataInputtotal_list.get(pos);
			dataInputBean.setHigh_blood_pressure(Integer.parseInt(SpUtils.getNameValue(mActivity, "high_blood_pressure")));
			dataInputBean.setLow_blood_pressure(Integer.parseInt(SpUtils.getNameValue(mActivity, "low_blood_pressure")));
			// The inspection time is the moment of this resume, not a time read back from storage.
			dataInputBean.setPressure_inspect_dt(System.currentTimeMillis());
			dataInputtotal_list.set(pos, dataInputBean);
			dataadapter.notifyDataSetChanged();
		}
		
		//关闭标志
		SpUtils.getInstance(getApplicationContext()).saveIsFinish(false);

		// EDITSUCCESS "1" asks whether to reload. Both buttons clear the flag, so the question is
		// not repeated on the next resume.
		if ("1".equals(SpUtils.getNameValue(mActivity,
				ConstantUtils.EDITSUCCESS))) {
			new ConfirmDialog(DataInputActivity.this) {

				@Override
				public String getContent() {
					return "数据有变化，是否刷新";
				}

				@Override
				public void confirm() {
					// 读取数据
					loadfirstdata();
					SpUtils.setNameValue(mActivity,
							ConstantUtils.EDITSUCCESS, "");
				}

				@Override
				public void cancel() {
					SpUtils.setNameValue(mActivity,
							ConstantUtils.EDITSUCCESS, "");
				}
			};
		}
	};

	/**
	 * Its action is added in onResume.
	 */
	IntentFilter filter = new IntentFilter();
	/**
	 * Handles the sync-complete broadcast. When flag is true, it either loads page 1 at once (a
	 * first sync asked for from checkdata) or asks before reloading. In every case it clears the
	 * sync flag, so loads and new syncs are allowed again.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 同步数据结束
            boolean flag=intent.getBooleanExtra("flag", false);
				//是否第一次同步
				if (flag) {
					// Cleared before loading, so only the first successful sync loads without
					// asking.
					if ("1".equals(SpUtils.getNameValue(mActivity,
							ConstantUtils.DATAFIRSTONCREATE))) {
						SpUtils.setNameValue(mActivity,
								ConstantUtils.DATAFIRSTONCREATE, "");
						//读取数据
						loadfirstdata();
						SpUtils.setNameValue(
								mActivity,
								"firsttimesyncSucc",
								"true");
					} else {
						// Later syncs only offer a reload.
						new ConfirmDialog(DataInputActivity.this) {

							@Override
							public String getContent() {
								return "同步成功，是否重新加载数据";
							}

							@Override
							public void confirm() {
								// 读取数据
								loadfirstdata();
							}

							@Override
							public void cancel() {

							}
						};
					}
				}
			
				//更新流程
				SpUtils.getInstance(mActivity).saveSynchronizationFlag(
						false);
		};

	};
	
	/**
	 * Query type used by the last full load: 1 or 2 with no location filter, 3 or 4 with a
	 * building. For example, building "-1" with sort 1 gives 1, and a building with sort 0 gives
	 * 3. Load more reuses it, so later pages follow the same query.
	 */
	int sort_byselect=1;
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with registerReceiver in onResume.
		unregisterReceiver(receiver);
	}

	@Override
	public void setListener() {

		// Opens the filter drawer from the end edge, the same edge closeDrawerLayout closes.
		tv_right_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDrawerLayout.openDrawer(Gravity.END);
			}
		});
		// position indexes oldpeList_total, the list the name adapter shows; OldPeople goes into
		// the bundle as a Serializable.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					final int position, long id) {
				// 主动点击方法
				Intent intent = new Intent(mActivity,
						HistoryOfPatientActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("oldPeople",
						oldpeList_total.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Gives the popup both parallel lists and handler_old, whose case 0 writes back a changed
		// person. Returning true consumes the long press, so the item click does not also fire.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				Utils.showLevelPopupWindow(view, oldpeList_total,
						dataInputtotal_list, position, mActivity,
						handler_old);

				return true;
			}
		});
		// Same path as confirming the "sync first" dialog in checkdata.
		tv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 同步数据
				showSyncdialog();
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// getData clears the lists the adapters show, so it runs here on the main thread; the thread
		// it starts hands its results to handler2, which touches the views there.
		pageNo = 1;
		// Type 1 works like type 0 but gives no progress dialog.
		getData(mInputDataOptions, pageNo, 1);
	}

	/**
	 * Loads the next page with type 2. If a sync is running or no sign types are configured, it
	 * finishes the footer at once instead.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

		if (!SpUtils.getInstance(mActivity).getIsSynchronization()) {
			// 加载更多的时候应该是伴随滚动事件的。不然不需要显示加载
			if(typelist.size()!=0){
				Utils.showProcess(mActivity, "数据加载中");
				new Thread() {
					public void run() {
						// Raised inside the thread, so the page number goes from n to n+1 just
						// before getData runs.
						pageNo++;
						getData(mInputDataOptions, pageNo, 2);
					};
				}.start();
			}else{
				// With no sign columns there is nothing to fill, so the footer closes without a
				// query.
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			
		} else {
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			ToastUtils.show(mActivity, "数据正在同步中...");
		}

	}

	/**
	 * 加载数据的方法。
	 * 
	 * @param inputDataOptions
	 * @param pageNo
	 *            页码
	 * @param type
	 *            0 表示首次加载，1 表示下拉刷新，2 表示加载更多
	 * 
	 */
	private void getData(final InputDataOptions inputDataOptions,
			final int pageNo, final int type) {
		// Derives the day's bounds from the options date and rebuilds param_list. For type 0 or 1
		// it clears the name lists and picks one of four query types; for type 2 it reuses
		// sort_byselect. Only the DAO call runs on a new thread. Results reach handler2 with what
		// 1 for types 0 and 1, and what 2 for type 2.
		LogUtil.i("tag", "" + inputDataOptions);
		// 先清空查询条件
		param_list.clear();
		// 根据时间查询
		searchType_time = 1;

		// A date YYYY-MM-DD yields mindate YYYYMMDD000000 and maxdate YYYYMMDD235959.
		String date = inputDataOptions.getDate();
		String year = date.substring(0, 4);
		String month = date.substring(5, 7);
		String day = date.substring(8);
		String mindate = year + month + day + "000000";
		String maxdate = year + month + day + "235959";
		

		LogUtil.i("tag", "time" + mindate + "," + maxdate);
		// Passed to DataAdapter when handler2 builds it.
		param_date = year + "-" + month + "-" + day;

		// 获取最小时间
		minTime = Utils.getLongtimeFromString(mindate);
		maxTime = Utils.getLongtimeFromString(maxdate);
		// 设置全局变量
		param_list.add(inputDataOptions.getBuildingNo());
		param_list.add(inputDataOptions.getUnitNo());
		param_list.add(inputDataOptions.getRoomNo());
		// 查询条件
		if (type == 0 || type == 1) {
			// 清空全部的集合
			oldpeList_levelIszero.clear();
			// Emptied before handler2 adds page 1. The notify keeps the name list from drawing
			// rows that are no longer there.
			oldpeList_total.clear();
			if (nameAdapter != null) {
				nameAdapter.notifyDataSetChanged();
			}
			// 楼号,单元号,房号都为-1
			if (param_list.get(0).equals("-1") && param_list.get(1).equals("-1")
					&& param_list.get(2).equals("-1")) {
				// No location filter: sort 0 (room order) uses query type 2, and sort 1 (health
				// level, high to low) uses type 1.
				if (inputDataOptions.getSort() == 0) {
					sort_byselect=2;
					// 按房间号排序
					new Thread() {
						public void run() {
							bodyDataDao.getOldpeopleListByPage(pageNo,
									param_list, 2, handler2, 1, 1);
						};
					}.start();
				} else if (inputDataOptions.getSort() == 1) {
					sort_byselect=1;
					// 从高到低
					new Thread() {
						public void run() {
							bodyDataDao.getOldpeopleListByPage(pageNo,
									param_list, 1, handler2, 1, 1);
						};
					}.start();
				}
			} else if (!param_list.get(0).equals("-1")) {
				// A building is set: sort 0 uses query type 3, and sort 1 uses type 4.
				if (inputDataOptions.getSort() == 0) {
					sort_byselect=3;
					// 按房间号排序
					new Thread() {
						public void run() {
							bodyDataDao.getOldpeopleListByPage(pageNo,
									param_list, 3, handler2, 1, 1);
						};
					}.start();
				} else if (inputDataOptions.getSort() == 1) {
					sort_byselect=4;
					// 从高到低
					new Thread() {
						public void run() {
							bodyDataDao.getOldpeopleListByPage(pageNo,
									param_list, 4, handler2, 1, 1);
						};
					}.start();
				}
			}
		} else if (type == 2) {
			// Only the page buffer is cleared; oldpeList_total keeps earlier pages so the new one
			// is appended.
			oldpeList_levelIszero.clear();
			// Passing sort_byselect makes page n use the same query type as page 1.
			new Thread() {
				public void run() {
					bodyDataDao.getOldpeopleListByPage(pageNo, param_list,
							sort_byselect, handler2, 2, 1);
				};
			}.start();
		}

	}

	/**
	 * Receives edits from the level popup and the data adapter. what 0 with arg1 1 replaces the
	 * person at arg2 after a level change. what 3 replaces the bean at arg1.
	 */
	private Handler handler_old = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//设置健康等级后
			case 0:
				LogUtil.i("tagciugailevel",msg.arg1+"");
				if(msg.arg1==1){
					int operpos=msg.arg2;
					// The same index as the matching row in dataInputtotal_list.
					oldpeList_total.set(operpos, (OldPeople) msg.obj);
					nameAdapter.notifyDataSetChanged();
				}
				break;
			//体征录入
			case 3:
				// arg2 from 0 to 5 all store msg.obj at row horpos; any other arg2 leaves the list
				// unchanged.
				int horpos = msg.arg1;
				if (msg.arg2 == 0) {
					dataInputtotal_list.set(horpos,
							(DataInputBean) msg.obj);
				} else if (msg.arg2 == 1) {
					dataInputtotal_list.set(horpos,
							(DataInputBean) msg.obj);
				} else if (msg.arg2 == 2) {
					dataInputtotal_list.set(horpos,
							(DataInputBean) msg.obj);
				} else if (msg.arg2 == 3) {
					dataInputtotal_list.set(horpos,
							(DataInputBean) msg.obj);
				} else if (msg.arg2 == 4) {
					dataInputtotal_list.set(horpos,
							(DataInputBean) msg.obj);
				} else if (msg.arg2 == 5) {
					dataInputtotal_list.set(horpos,
							(DataInputBean) msg.obj);
				}
				break;
			}
		};
	};

	/**
	 * Created on the main thread, so its messages are handled there and can touch views. what 1 is
	 * a full load and what 2 is load more. arg1 1 carries a page of people, and arg1 2 carries the
	 * DataInputBean list for that page.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 1) {

					// 不帶等級的老人名字加載
					oldpeList_levelIszero = (List<OldPeople>) msg.obj;
					// This is the first page, in the order the DAO returned it.
					LogUtil.i(
							"tag",
							"oldpeList_levelIszero"
									+ oldpeList_levelIszero.size());
					LogUtil.i("不带等级的老人", new Date() + "");
					// oldpeList_total was cleared in getData, so after this it holds exactly page
					// 1.
					oldpeList_total.addAll(oldpeList_levelIszero);
					// A new adapter is built on every full load; load more only notifies this one.
					nameAdapter = new NameAdapter(DataInputActivity.this,
							oldpeList_total);

					listview.setAdapter(nameAdapter);
					setListViewHeightBasedOnChildren(DataInputActivity.this,
							listview, oldpeList_total);
					LogUtil.i("老人绑定完毕", new Date() + "");
					// Emptied so the beans that arrive next start at index 0, lined up with
					// oldpeList_total.
					dataInput_list.clear();
					dataInputtotal_list.clear();
					LogUtil.e("tag", "进入level为0的handler");
					// 不带等级查询数据
					new Thread() {
						public void run() {
							// Queries signs for every person now in oldpeList_total. The reply
							// comes back as what 1, arg1 2.
							getPhysicalDatalist(oldpeList_total, signsDatas,
									minTime, maxTime, searchType_time, 1, 2);
						};
					}.start();

				} else if (msg.arg1 == 2) {
					// Bean i belongs to person i of oldpeList_total.
					dataInput_list = (List<DataInputBean>) msg.obj;
					LogUtil.i("获取体征数据完毕", new Date() + "");
					dataInputtotal_list.addAll(dataInput_list);
					// The adapter gets both parallel lists and handler_old, which it uses to
					// report edits.
					dataadapter = new DataAdapter(DataInputActivity.this,
							DataInputActivity.this, 
							oldpeList_total, dataInputtotal_list,
							typelist,param_date,liner_guide,handler_old);
					listview_data.setAdapter(dataadapter);
					setListViewHeightBasedOnChildren(DataInputActivity.this,
							listview_data, oldpeList_total);
					LogUtil.i("体征数据绑定完毕", new Date() + "");
					// 下拉刷新完毕
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					// Waits 1000 ms before dismissing the progress dialog.
					handler2.postDelayed(new Runnable() {

						@Override
						public void run() {
							Utils.missProcess(mActivity);
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
					}, 1000);
				}
				break;
			case 2:
				if (msg.arg1 == 1) {
					// 加载更多的时候清空数据
					oldpeList_levelIszero.clear();
					// 不帶等級的老人名字加載
					oldpeList_levelIszero = (List<OldPeople>) msg.obj;
					// 數據null
					if ((oldpeList_levelIszero == null)
							|| (oldpeList_levelIszero != null && oldpeList_levelIszero
									.size() == 0)) {
						// An empty page means no more people. Only the dialog and the footer are
						// closed; pageNo stays raised.
						Utils.missProcess(mActivity);
						pullToRefreshLayout
								.loadmoreFinish(PullToRefreshLayout.SUCCEED);

					} else if (oldpeList_levelIszero != null
							&& oldpeList_levelIszero.size() > 0) {
						// 名字加载完成继续加载数据
						oldpeList_total.addAll(oldpeList_levelIszero);
						// Shows the appended names before their sign rows arrive.
						nameAdapter.notifyDataSetChanged();
						new Thread() {
							public void run() {
								// Queries only the new page, so its beans can be appended after
								// the earlier ones and keep index alignment. The reply comes back
								// as what 2, arg1 2.
								getPhysicalDatalist(oldpeList_levelIszero,
										signsDatas, minTime, maxTime,
										searchType_time, 2, 2);
							};
						}.start();
					}

				} else if (msg.arg1 == 2) {
					
					dataInput_list.clear();
					dataInput_list = (List<DataInputBean>) msg.obj;
					
					// Rows for page n follow those for earlier pages, matching the order of
					// oldpeList_total.
					dataInputtotal_list.addAll(dataInput_list);
					dataadapter.notifyDataSetChanged();
					// Both lists grew, so both heights are fitted again.
					setListViewHeightBasedOnChildren(DataInputActivity.this,
							listview, oldpeList_total);
					setListViewHeightBasedOnChildren(DataInputActivity.this,
							listview_data, oldpeList_total);
					handler2.postDelayed(new Runnable() {

						@Override
						public void run() {
							// 加载更多完毕
							pullToRefreshLayout
									.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							Utils.missProcess(mActivity);
						}
					}, 1000);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Builds one DataInputBean per person, in list order, from each configured sign's record
	 * within mintime to maxtime. It sends the whole list to handler2 with the given what and arg1
	 * after the last person. An empty or null person list sends an empty list straight away.
	 */
	private List<DataInputBean> getPhysicalDatalist(
			List<OldPeople> oldpeList_leveltotal, List<SignsData> typelist,
			long mintime, long maxtime, int searchType, final int what,
			final int arg1) {
		List<DataInputBean> dataInputBeans = new ArrayList<>();
		// The parameter typelist is the SignsData config; it hides the field of the same name,
		// which holds label strings.
		if (oldpeList_leveltotal != null && oldpeList_leveltotal.size() > 0
				&& typelist != null && typelist.size() > 0) {
			for (int i = 0; i < oldpeList_leveltotal.size(); i++) {
				DataInputBean dataInputBean = new DataInputBean();
				// 只查询体征类型的数据
				for (int j = 0; j < typelist.size(); j++) {
					// Type codes: 1 temperature, 2 blood pressure, 3 blood sugar, 4 pulse, 5
					// defecation, 6 breathing; any other type adds nothing.
					switch (typelist.get(j).getType()) {
					case 1:
						// 体温
						TemperatureDataDownload tempDataDownload = bodyDataDao
								.getTempByOldId(oldpeList_leveltotal.get(i)
										.getId(), mintime, maxtime, searchType);
						// With no record in range, these bean fields keep their defaults.
						if (tempDataDownload != null) {
							dataInputBean.setTemperature(tempDataDownload
									.getTemperature());
							dataInputBean.setTemp_inspect_dt(tempDataDownload
									.getInspect_dt());
						}
						break;
					case 2:
						// 血压(高低血压)
						PressureDataDownload pressureDataDownload = bodyDataDao
								.getPressureByOldID(oldpeList_leveltotal.get(i)
										.getId(), mintime, maxtime, searchType);
						if (pressureDataDownload != null) {
							dataInputBean
									.setHigh_blood_pressure(pressureDataDownload
											.getHigh_blood_pressure());
							dataInputBean
									.setLow_blood_pressure(pressureDataDownload
											.getLow_blood_pressure());
							dataInputBean
									.setPressure_inspect_dt(pressureDataDownload
											.getInspect_dt());
						}
						break;
					case 3:
						// 血糖
						SugarDataDownload sugarDataDownload = bodyDataDao
								.getSugarByOldID(oldpeList_leveltotal.get(i)
										.getId(), mintime, maxtime, searchType);
						if (sugarDataDownload != null) {
							dataInputBean.setBlood_sugar(sugarDataDownload
									.getBlood_sugar());
							dataInputBean.setSugar_inspect_dt(sugarDataDownload
									.getInspect_dt());
						}
						break;
					case 4:
						// 心率
						PulseDataDownload pulseDataDownload = bodyDataDao
								.getPulseByOldId(oldpeList_leveltotal.get(i)
										.getId(), mintime, maxtime, searchType);
						if (pulseDataDownload != null) {
							dataInputBean.setPulse_number(pulseDataDownload
									.getPulse_number());
							dataInputBean.setPulse_inspect_dt(pulseDataDownload
									.getInspect_dt());
						}
						break;
					case 5:
						// 排便
						DataDownload dataDownload_defecation = bodyDataDao
								.getDefecationByOldId(oldpeList_leveltotal
										.get(i).getId(), mintime, maxtime,
										searchType);
						if (dataDownload_defecation != null) {
							dataInputBean
									.setDefecation_times(dataDownload_defecation
											.getDefecation_times());
							dataInputBean
									.setDefecation_times_inspect_dt(dataDownload_defecation
											.getInspect_dt());
						}
						break;
					case 6:
						// 呼吸
						DataDownload dataDownload_breath = bodyDataDao
								.getBreathByOldId(oldpeList_leveltotal.get(i)
										.getId(), mintime, maxtime, searchType);
						if (dataDownload_breath != null) {
							dataInputBean.setBreathing_times(dataDownload_breath
									.getBreathing_times());
							dataInputBean
									.setBreathing_times_inspect_dt(dataDownload_breath
											.getInspect_dt());
						}
						break;
					default:
						break;
					}
				}
				
				dataInputBeans.add(dataInputBean);

				// 加载完数据将其刷新
				if (i == oldpeList_leveltotal.size() - 1) {
					// Sent once, after the last bean is added, so handler2 gets the whole page in
					// one message; for example, 20 people give one message holding 20 beans.
					Message msg = handler2.obtainMessage();
					msg.what = what;
					msg.arg1 = arg1;
					msg.obj = dataInputBeans;
					handler2.sendMessage(msg);
				}
			}
			return dataInputBeans;
		} else if (oldpeList_leveltotal == null
				|| (oldpeList_leveltotal != null && oldpeList_leveltotal.size() == 0)) {
			// Still replies with an empty list, so the waiting handler branch can run.
			Message msg = handler2.obtainMessage();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = dataInputBeans;
			handler2.sendMessage(msg);

		}

		return dataInputBeans;
	}

	/**
	 * getCurrentDate sets the header to today, and the header then shows the options date again.
	 * getData recomputes param_date, minTime and maxTime from the options date.
	 */
	private void loadfirstdata() {
		// 读取数据
		pageNo = 1;
		searchType_time = 1;
		// A new list, not a cleared one; getData clears and refills it in any case.
		param_list = new ArrayList<String>();
		getCurrentDate();
		tv_mid.setText(mInputDataOptions.getDate());
		// Type 0: a full load of page 1, shown with the progress dialog already handled by the
		// caller's path.
		getData(mInputDataOptions, pageNo, 0);
	}

	/**
	 * 弹出同步对话框
	 */
	private void showSyncdialog() {
		// The flag is set before the network check, so a second tap only shows the toast. It is
		// cleared again when there is no network or the user cancels, and by the receiver once the
		// sync completes.
		if (!SpUtils.getInstance(mActivity).getIsSynchronization()) {
			SpUtils.getInstance(mActivity).saveSynchronizationFlag(true);
			BodyDataSyncUtils bodyDataSyncUtils = new BodyDataSyncUtils();
			bodyDataSyncUtils.setContext(this);
			// An explicit broadcast to SyncOldpAndStaffReciver; the sync ends with the
			// "com.dornenex.complete" broadcast handled above.
			Intent intent = new Intent(this, SyncOldpAndStaffReciver.class);
			intent.setAction("com.dornenex.ASYNCOLDANDSTAFF");
			// On wifi the sync starts without asking.
			if ("wifi".equals(NetWorkUtils.getNetWorkType(mActivity))) {
				Utils.showProcess(this, "同步数据中");
				sendBroadcast(intent);
			} else if ("disconnect"
					.equals(NetWorkUtils.getNetWorkType(mActivity))) {
				SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage("网络连接不可用！").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						});
				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			} else {
				// Any other network type needs permission. It is asked once, and the stored answer
				// lets later syncs skip the question.
				if (SpUtils.getInstance(mActivity).getIsNetFlowAllowed()) {
					Utils.showProcess(this, "同步数据中");
					sendBroadcast(intent);
				} else {
					new ConfirmDialog(mActivity, "提示", "是", "否") {
						@Override
						public String getContent() {
							return "使用运营商网络,是否进行同步";
						}

						@Override
						public void confirm() {
							// Stored as allowed, so later syncs on this network type start without
							// the question.
							SpUtils.getInstance(mActivity)
									.saveNetFlowAllowedFlag(true);
							Utils.showProcess(mActivity, "同步数据中");
							sendBroadcast(intent);
						}

						@Override
						public void cancel() {
							SpUtils.getInstance(mActivity)
									.saveSynchronizationFlag(false);
						}
					};
				}
			}
		} else {
			ToastUtils.show(mActivity, "数据正在同步中...");
		}
	}

	/**
	 * Reloads page 1 with the current options, for example after setInputDataOptions has changed
	 * them.
	 */
	public void updateContent() {
		LogUtil.i("TAG", "-----" + mInputDataOptions.toString());

		pageNo = 1;
		tv_mid.setText(mInputDataOptions.getDate());
		getData(mInputDataOptions, pageNo, 0);
	}

	public InputDataOptions getInputDataOptions() {
		return mInputDataOptions;
	}

	public void setInputDataOptions(InputDataOptions inputDataOptions) {
		// Copies into the existing object instead of replacing it, so the instance returned by
		// getInputDataOptions stays the one in use.
		mInputDataOptions.copyInputDataOptions(inputDataOptions);
	}

	public void closeDrawerLayout() {
		mDrawerLayout.closeDrawer(Gravity.END);
	}

	public DrawerLayout getDrawerLayout() {
		return mDrawerLayout;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any progress dialog still showing, then ends the EventBus registration made in
		// initView.
		Utils.missProcess(mActivity);
		EventBus.getDefault().unregister(this);
	}
	
}
