/*
 * Home screen fragment that shows four statistics, an organisation entry and a grid of feature
 * tiles. When the user is logged in, onCreateView binds the views, starts loading the statistics
 * and registers with EventBus. Tiles get click handlers only inside onEventMainThread, on a type
 * "1" event, after a permission check for each; a tile without permission gets a gray icon
 * instead. onStart either broadcasts a config update or, when offline, posts that type "1" event
 * itself. A synchronization flag in SpUtils is shared by onResume and showSyncdialog, so only one
 * elder and staff sync broadcast is started at a time.
 */
package com.dornenex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.adapter.DailyServeDialogAdapter;
import com.dornenex.bean.MyEvent;
import com.dornenex.bean.OrgInfo;
import com.dornenex.bean.RealTimeDataBean;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.BodyDataSyncUtils;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.HelpInfoManager;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.index.DataAuditActivity;
import com.dornenex.index.DataInputActivity2;
import com.dornenex.index.HandOverActivity;
import com.dornenex.index.MapActivity;
import com.dornenex.index.NurseActivity;
import com.dornenex.index.NurseObserveActivity;
import com.dornenex.index.OldcenterActivity;
import com.dornenex.index.OlderEgressActivity;
import com.dornenex.index.RealTimeDetailActivity;
import com.dornenex.index.UderlineWebviewActivity;
import com.dornenex.index.UnderlineActivity;
import com.dornenex.cylalia.SyncOldpAndStaffReciver;
import com.dornenex.cylalia.TimeBroadCastReciver;
import com.dornenex.sendorders.TodayTaskActivity;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.CheckUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.UpdateRealtimeDataUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.YunUtils;
import com.cylalia.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment {
	/**
	 * Taken from the static BodyDataDao.db field once findViews has initialised the DAO; the
	 * realtime click handler queries RealTimeDataBean rows through it.
	 */
	private DbUtils db;
	/**
	 * Kept from onCreateView so showDailyservedialog can inflate its dialog layout later; it is
	 * null until onCreateView has run.
	 */
	private LayoutInflater inflater;
	/**
	 * Set in onAttach and used by listeners and dialogs as their context, since those may run when
	 * getActivity() is not the best choice of reference.
	 */
	private Activity mActivity;
	/**
	 * The four statistic views (bed use, gender ratio, age structure, illness) are filled by
	 * UpdateRealtimeDataUtils, and goToChart reads them back to decide whether the detail page may
	 * open.
	 */
	private TextView dataMonitor, attentionDetail, orgTraffic,tv_underline,tv_beduse_rate,tv_manvswomen,tv_agejiegou,tv_sick_count,tv_orgname,tv_org_intro;
	private LinearLayout liner_org,liner_realtime;
	// 被监护人
	List<OldPeopleAttention> alloldpeople_list;
	/**
	 * Holds the item id of the service item last picked in the monthly report dialog; it is sent
	 * to NurseActivity as "nurs_items_id".
	 */
	private int type;
	private TextView observeBody, examine_data, observe_nursing, egress_older, today_work, hand_over;
	/**
	 * Written only inside the realtime click handler's try block; if the database queries throw,
	 * it keeps the value from the previous click, false at first.
	 */
	private boolean isShowChart=false;
	/**
	 * One list per RealTimeDataBean type, "1" to "4", reloaded from the database on each tap of
	 * the realtime area.
	 */
	List<RealTimeDataBean>realTimeDataBeans_bed=new ArrayList<>();
	List<RealTimeDataBean>realTimeDataBeans_wm=new ArrayList<>();
	List<RealTimeDataBean>realTimeDataBeans_age=new ArrayList<>();
	List<RealTimeDataBean>realTimeDataBeans_disease=new ArrayList<>();

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_index, null);
		initview(view);
		// Registration happens here, before onStart can post its offline type "1" event, so that
		// event reaches onEventMainThread; it is undone in onDestroy.
		EventBus.getDefault().register(this);
		setListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On every resume the API key is set again and the current tab position is stored as "0"
		// for this home page.
		ApiClient.setkey(getActivity());
		SpUtils.setNameValue(getActivity(), ConstantUtils.CURRENT_FRAGMENT_POS, "0");
		// An automatic sync starts only when there is data to upload, the network is not
		// "disconnect" and no sync is already running. The flag is set before the broadcast so
		// that a later resume or a manual sync sees the sync in progress. The show-dialog-sync
		// type is stored as false on this path, and no progress dialog is opened here.
		if (CheckUtils.hasUploaddata(getActivity()) && !NetWorkUtils.getNetWorkType(getActivity()).equals("disconnect") && !SpUtils.getInstance(mActivity).getIsSynchronization()) {
			SpUtils.getInstance(mActivity).saveSynchronizationFlag(true);
			SpUtils.getInstance(getActivity()).saveShowDialogSyncType(false);
			Intent intent = new Intent(getActivity(), SyncOldpAndStaffReciver.class);
			intent.setAction("com.dornenex.ASYNCOLDANDSTAFF");
			getActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void initview(View view) {
		findViews(view);
		// Statistics are only requested for a logged-in user; otherwise the four views keep their
		// layout text.
		if (Utils.isLogin(getActivity())) {
			// 获取数据后更新ui
			UpdateRealtimeDataUtils updateRealtimeDataUtils=new UpdateRealtimeDataUtils(getActivity(), tv_beduse_rate, tv_manvswomen, tv_agejiegou, tv_sick_count,tv_orgname,tv_org_intro);
			updateRealtimeDataUtils.getRealTimedata();
		}
	}

	/**
	 * Runs on an "oldPeopleOver" event and does nothing unless the list of all elders is null or
	 * empty. Confirming stores "1" under two first-launch keys and starts a manual sync;
	 * cancelling leaves everything unchanged.
	 */
	public void checkdata() {
		alloldpeople_list = OldPeopleUtils.getInstance().getOldPeopleList_all();
		if (alloldpeople_list == null || (alloldpeople_list != null && alloldpeople_list.size() == 0)) {
			// 弹出确认框
			new ConfirmDialog(getActivity()) {
				
				@Override
				public String getContent() {
					return "请先同步数据";
				}
				
				@Override
				public void confirm() {
					SpUtils.setNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE, "1");
					SpUtils.setNameValue(mActivity, ConstantUtils.ATTENTIONFRAGMENT_FIRST, "1");
					showSyncdialog();
				}
				
				@Override
				public void cancel() {
					
				}
			};
		}
	}

	/**
	 * Manual sync. The flag is set to true first and set back to false on every path that sends no
	 * broadcast (declined mobile data, no connection), so the user can try again. When a broadcast
	 * is sent the flag stays true here, and a progress dialog is shown that the type "6" event
	 * closes. If a sync is already running, only a toast is shown.
	 */
	private void showSyncdialog() {
		if (!SpUtils.getInstance(mActivity).getIsSynchronization()) {
			SpUtils.getInstance(mActivity).saveSynchronizationFlag(true);
			BodyDataSyncUtils bodyDataSyncUtils = new BodyDataSyncUtils();
			bodyDataSyncUtils.setContext(getActivity());
			// 手动同步的时候重新从新拉取数据重新覆盖
			final Intent intent = new Intent(getActivity(), SyncOldpAndStaffReciver.class);
			intent.setAction("com.dornenex.ASYNCOLDANDSTAFF");
			// 如果是wifi
			if ("wifi".equals(NetWorkUtils.getNetWorkType(mActivity))) {
				Utils.showProcess(getActivity(), "同步数据中");
				getActivity().sendBroadcast(intent);
			} else if (!"disconnect".equals(NetWorkUtils.getNetWorkType(mActivity))) {
				// On a mobile network the user is asked once; confirming stores the permission, so
				// later syncs on mobile data start without the question.
				if (SpUtils.getInstance(mActivity).getIsNetFlowAllowed()) {
					Utils.showProcess(getActivity(), "同步数据中");
					getActivity().sendBroadcast(intent);
				} else {
					new ConfirmDialog(mActivity, "提示", "是", "否") {
						//内容
						@Override
						public String getContent() {
							return "使用运营商网络,是否进行同步";
						}
						//主按钮
						@Override
						public void confirm() {
							SpUtils.getInstance(mActivity).saveNetFlowAllowedFlag(true);
							Utils.showProcess(mActivity, "同步数据中");
							getActivity().sendBroadcast(intent);
						}
						//副按钮
						@Override
						public void cancel() {
							// Declining clears the flag because no broadcast was sent; otherwise
							// every later sync would be refused as already running.
							SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
						}
					};
				}
			} else {
				// The flag is cleared before the alert because no sync will run without a
				// connection.
				SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
				// 网络连接不可用，弹出提示框
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setMessage("网络连接不可用！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			}
		} else {
			ToastUtils.show(mActivity, "数据正在同步中...");
		}
	}

	private void findViews(View view) {
		// Called for its side effect of setting the static db field, which must happen before that
		// field is read on the next line.
		BodyDataDao.getInstance(getActivity());
		db = BodyDataDao.db;
		dataMonitor = (TextView) view.findViewById(R.id.data_monitor);
		attentionDetail = (TextView) view.findViewById(R.id.attention_detail);
		orgTraffic = (TextView) view.findViewById(R.id.org_traffic);
		tv_underline=(TextView) view.findViewById(R.id.tv_underline);
		//床位使用
		tv_beduse_rate=(TextView) view.findViewById(R.id.tv_beduse_rate);
		//男女比例
		tv_manvswomen=(TextView) view.findViewById(R.id.tv_manvswomen);
		//年龄结构
		tv_agejiegou=(TextView) view.findViewById(R.id.tv_agejiegou);
		//老人疾病
		tv_sick_count=(TextView) view.findViewById(R.id.tv_sick_count);
		tv_orgname=(TextView) view.findViewById(R.id.tv_orgname);
		tv_org_intro=(TextView) view.findViewById(R.id.tv_org_intro);
		liner_org=(LinearLayout) view.findViewById(R.id.liner_org);
		observeBody = (TextView) view.findViewById(R.id.observe_body);
		examine_data = (TextView) view.findViewById(R.id.examine_data);
		observe_nursing = (TextView) view.findViewById(R.id.observe_nursing);
		liner_realtime=(LinearLayout) view.findViewById(R.id.liner_realtime);
		egress_older = (TextView) view.findViewById(R.id.egress_older);
		today_work = (TextView) view.findViewById(R.id.today_work);
		hand_over = (TextView) view.findViewById(R.id.hand_over);
	}
	
	//判断这几项中是否有一项满足条件
	private boolean goToChart() {
		boolean isDataOK=false;
		if(YunUtils.isNullOrChange(tv_beduse_rate.getText().toString())){
			isDataOK=true;
		}
		if(YunUtils.isNullOrChange(tv_manvswomen.getText().toString())){
			isDataOK=true;
		}
		if(YunUtils.isNullOrChange(tv_agejiegou.getText().toString())){
			isDataOK=true;
		}
		if(YunUtils.isNullOrChange(tv_sick_count.getText().toString())){
			isDataOK=true;
		}
		return isDataOK;
	}

	@Override
	public void setListener() {
		// The offline-service entry opens its page only when Utils.hasNetwork reports a
		// connection; otherwise a toast is shown.
		tv_underline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.hasNetwork(mActivity)){
					Intent intent=new Intent(getActivity(), UnderlineActivity.class);
					startActivity(intent);
				}else{
					ToastUtils.show(mActivity, "网络不可用");
				}
			}
		});
		//查看机构详情
		liner_org.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The organisation details are a web page, so nothing opens without a connection.
				if("disconnect".equals(NetWorkUtils.getNetWorkType(getActivity()))){
					ToastUtils.show(getActivity(), "网络不可用");
				}else{
				// The cache key is the agency id followed by AGENCY_INFO, so each agency has its
				// own cached organisation JSON.
				String orgjson=SpUtils.getNameValue(getActivity(), SpUtils.getNameValue(getActivity(), ConstantUtils.ANGENCY_ID)+ConstantUtils.AGENCY_INFO);//机构信息
				
				// Both branches load the same URL (detail base plus agency id). They differ only
				// in title and remark: a fixed title when nothing is cached, or the cached agency
				// name and remark otherwise.
				if("".equals(orgjson)){//没有缓存的机构信息时使用默认标题
					Intent intent=new Intent(getActivity(), UderlineWebviewActivity.class);
					intent.putExtra("html_url",URLUtils.ORGDETAILURL+SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID));
					intent.putExtra("title", "养老院信息");
					startActivity(intent);
				}else{
					Intent intent=new Intent(getActivity(), UderlineWebviewActivity.class);
					intent.putExtra("html_url",URLUtils.ORGDETAILURL+SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID));
					// The cached string goes through Utils.getdataJson before being mapped to
					// OrgInfo.
					OrgInfo orgInfo=JsonUtil.jsonToBean(Utils.getdataJson(orgjson), OrgInfo.class); 
					intent.putExtra("title", orgInfo.getAgency_name());
					intent.putExtra("remark",orgInfo.getRemark());
					startActivity(intent);
				}
				}
			}
		});
		liner_realtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
//				用来判断是否跳转到详情页面
				if(goToChart()){	
			//便于统计四个里面是不是都无数据，因为不是每个院都有四个的所以要都没有的时候才弹出暂无数据
			try {
				// The four queries use the same agency id and differ only in the type column, "1"
				// to "4", matching the four lists.
				realTimeDataBeans_bed=db.findAll(Selector.from(RealTimeDataBean.class).where("agency_id", "=",SpUtils.getNameValue(getActivity(), ConstantUtils.ANGENCY_ID)).and("type", "=", "1"));
				realTimeDataBeans_wm=db.findAll(Selector.from(RealTimeDataBean.class).where("agency_id", "=",SpUtils.getNameValue(getActivity(), ConstantUtils.ANGENCY_ID)).and("type", "=", "2"));
				realTimeDataBeans_age=db.findAll(Selector.from(RealTimeDataBean.class).where("agency_id", "=",SpUtils.getNameValue(getActivity(), ConstantUtils.ANGENCY_ID)).and("type", "=", "3"));
				realTimeDataBeans_disease=db.findAll(Selector.from(RealTimeDataBean.class).where("agency_id", "=",SpUtils.getNameValue(getActivity(), ConstantUtils.ANGENCY_ID)).and("type", "=", "4"));
				LogUtil.e("realTimeDataBeans_bed", realTimeDataBeans_bed.size()+"1");
				LogUtil.e("realTimeDataBeans_wm", realTimeDataBeans_wm.size()+"2");
				LogUtil.e("realTimeDataBeans_age", realTimeDataBeans_age.size()+"3");
				LogUtil.e("realTimeDataBeans_disease", realTimeDataBeans_disease.size()+"4");
				// The chart is shown unless all four lists are empty. For example, 3 bed rows and
				// 0 of each other type gives isShowChart true, and the detail activity opens.
				if(realTimeDataBeans_bed.size()==0&&realTimeDataBeans_wm.size()==0&&realTimeDataBeans_age.size()==0&&realTimeDataBeans_disease.size()==0){
					isShowChart=false;
				}else{
					isShowChart=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent=new Intent(getActivity(), RealTimeDetailActivity.class);
			if(isShowChart){
				startActivity(intent);
			}else{
				ToastUtils.show(getActivity(), "暂无数据");
			}
				}else{
					ToastUtils.show(mActivity, "暂无数据");
				}
				
			}
		});
		orgTraffic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Utils.hasNetwork(mActivity)){
					startActivity(new Intent(getActivity(), MapActivity.class));
				}else{
					ToastUtils.show(mActivity, "网络不可用");
				}
			}
		});
	}

	/**
	 * EventBus calls this on the main thread, so it can change views directly. Type "1" wires the
	 * tiles, "6" closes the sync progress dialog, and "oldPeopleOver" checks for a missing elder
	 * list.
	 */
	public void onEventMainThread(MyEvent event) {
		if (event.getType().equals("1")) {
			// The static permissions field is cleared each time a type "1" event arrives, before
			// any of the permission queries below run.
			PermissionUtils.permissions = null;
			LogUtil.i("tag", "体征观测：" + PermissionUtils.getInstance(getActivity()).queryHealthNum());
			// The body-data tile is the only one that also gets its coloured icon on the granted
			// branch; the other tiles only get a listener when allowed, or a gray icon when not.
			if (PermissionUtils.getInstance(getActivity()).queryHealthNum() > 0) {
				observeBody.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_body_data, 0, 0);
				observeBody.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), DataInputActivity2.class));
					}
				});
			} else {
				observeBody.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_body_data_gray, 0, 0);
			}

			LogUtil.i("tag", "服务：" + PermissionUtils.getInstance(mActivity).queryPermissionServerView());
			if (PermissionUtils.getInstance(mActivity).queryPermissionServerView()) {
				dataMonitor.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), OldcenterActivity.class);
						startActivity(intent);
					}
				});
			} else {
				dataMonitor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_person_data_gray, 0, 0);
			}
			
			LogUtil.i("tag", "护理月报：" + PermissionUtils.getInstance(mActivity).queryPermissionView("dai"));
			// The "dai" permission gates the monthly nursing report, which needs network and first
			// shows the service item picker.
			if (PermissionUtils.getInstance(mActivity).queryPermissionView("dai")) {
				
				attentionDetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(Utils.hasNetwork(mActivity)){
							showDailyservedialog();
						}else{
							ToastUtils.show(mActivity, "网络不可用");
						}
					}
				});
			} else {
				attentionDetail.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_care_month_gray, 0, 0);
			}

			// 数据审核
			if (PermissionUtils.getInstance(getActivity()).isHaveAudit()) {
				examine_data.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(Utils.hasNetwork(mActivity)){
							startActivity(new Intent(getActivity(), DataAuditActivity.class));
						}else{
							ToastUtils.show(mActivity, "网络不可用");
						}
					}
				});
			} else {
				examine_data.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_data_audit_gray, 0, 0);
			}
			//外出老人
			if (PermissionUtils.getInstance(getActivity()).queryPermissionEgressV()) {
				egress_older.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), OlderEgressActivity.class));
					}
				});
			} else {
				egress_older.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_old_hanging_out_gray, 0, 0);
			}
			
			// The nursing observation tile checks the "daily_V" code through the daily nurse audit
			// query.
			if (PermissionUtils.getInstance(getActivity()).isHaveDailyNurseAudit("daily_V")) {
				observe_nursing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), NurseObserveActivity.class));
					}
				});
			} else {
				observe_nursing.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_care_data_gray, 0, 0);
			}
			if (PermissionUtils.getInstance(getActivity()).queryPermissionHandOverV()) {
				hand_over.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(Utils.hasNetwork(mActivity)){
							startActivity(new Intent(getActivity(), HandOverActivity.class));
						}else{
							ToastUtils.show(mActivity, "网络不可用");
						}
					}
				});
			} else {
				hand_over.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_handover_gray, 0, 0);
			}
			// The nursing-task permission opens today's tasks, unless no elders have been synced
			// yet.
			if (PermissionUtils.getInstance(mActivity).queryPermissionForNursingTask("nursingTask_V")) {
				today_work.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String oldpeople_size = SpUtils.getNameValue(getActivity(), ConstantUtils.OLDPEOPLE_SIZE);
						LogUtil.i("oldpeople_size", oldpeople_size);
						if(Utils.hasNetwork(mActivity)){
							// An OLDPEOPLE_SIZE of "" (never stored) or "0" means no elder data is
							// available locally, so CheckUtils.isshowsyncByOld is called instead
							// of opening the task list.
							if ("".equals(oldpeople_size) || "0".equals(oldpeople_size)) {
								CheckUtils.isshowsyncByOld(getActivity());
							} else {
								startActivity(new Intent(getActivity(), TodayTaskActivity.class));
							}
						}else{
							ToastUtils.show(mActivity, "网络不可用");
						}
					}
				});
			} else {
				today_work.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.index_today_work_gray, 0, 0);
 			}
		}else if("6".equals(event.getType())){// 同步完成后关闭进度框
			// The type "6" event arrives when a sync finishes and closes the progress dialog
			// opened by showSyncdialog.
			LogUtil.i("tag","datainputactivity中收到MainActivity的消息");
			Utils.missProcess(mActivity);
		} else if ("oldPeopleOver".equals(event.getType())) {
			checkdata();
		}
	}

	@SuppressLint("NewApi")
	private void showDailyservedialog() {
		HelpInfoManager mMaager = HelpInfoManager.getInstance(mActivity);
		final List<HelpInfo> helpInfos = mMaager.getHelpInfos();
		if (helpInfos.size() == 0) {
			ToastUtils.show(getActivity(), "暂未绑定服务项");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
			builder.setCancelable(false);
			final AlertDialog dialog = builder.create();
			View view = inflater.inflate(R.layout.daily_serve_dialog, null);
			TextView title = (TextView) view.findViewById(R.id.daily_serve_dialog_title);
			title.setText("护理月报");
			TextView close = (TextView) view.findViewById(R.id.daily_serve_dialog);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}

			});
			ListView listView = (ListView) view.findViewById(R.id.daily_serve_dialog_listview);
			listView.setAdapter(new DailyServeDialogAdapter(mActivity, helpInfos));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The picked item's id is stored in type and sent to NurseActivity with
					// request code 101; its result is handled in onActivityResult.
					type = helpInfos.get(position).getItem_id();
					dialog.dismiss();
					Intent intent = new Intent(mActivity, NurseActivity.class);
					intent.putExtra("nurs_items_id", type);
					startActivityForResult(intent, 101);
				}
			});
			// The custom view is set after show(), because AlertDialog installs its own content
			// when it is first shown, which would replace a view set earlier.
			dialog.show();
			dialog.setContentView(view);
			Window window = dialog.getWindow();
			Display d = mActivity.getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			d.getMetrics(dm);
			// The width is 80% of the screen; for example, a 1080 px wide display gives 864 px.
			// The height keeps the window's current attribute value.
			int w = (int) ((dm.widthPixels) * 0.8);
			int h = window.getAttributes().height;
			window.setLayout(w, h);
		}

	}

	// 结果码为102时移除用户信息
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 102) {
			YunUtils.removeuser(mActivity);
		}
	}
	// 广播，去配置文件
	@Override
	public void onStart() {
		super.onStart();
		if (Utils.isLogin(getActivity())) {
			if (Utils.hasNetwork(getActivity())) {
				Intent intent = new Intent(getActivity(), TimeBroadCastReciver.class);
				intent.setAction("com.dornenex.updateConfig.action");
				getActivity().sendBroadcast(intent);
			} else {
				MyEvent myEvent = new MyEvent();
				myEvent.setType("1");
				EventBus.getDefault().post(myEvent);
				LogUtil.i("tag", "nonet");
			}
		}
		LogUtil.i("tag", "onstart");
	}

	@Override
	public void onDestroy() {
		// Unregistering here matches the registration in onCreateView, so events stop reaching
		// this fragment once it is destroyed.
		super.onDestroy();
		// 注销事件
		EventBus.getDefault().unregister(this);
	}

}
