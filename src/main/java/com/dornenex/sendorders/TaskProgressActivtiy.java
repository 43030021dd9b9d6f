/*
 * Shows the nursing tasks for one item and date in two tabs, unfinished and finished, each a
 * pull-to-refresh list with load-more paging. Each fetch fills the shared map with the date, item
 * id, task_state, page number and stored user id, and sends it to the task-list endpoint; the
 * reply goes to one of two handlers. The unfinished tab needs two queries, task_state 1 then
 * task_state 2. The handler for the first reply starts the second, and only the second reply
 * closes the dialog and ends the list animation. The finished tab needs one query with task_state
 * 3, and each handler reads the load type set by the starting call to choose between replacing
 * rows and appending a page.
 */
package com.dornenex.sendorders;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskProgressActivtiy extends BaseActivity {

	ApiClient apiClient;

	LinearLayout view_task;

	TextView tv_nofinished, tv_finished;
	View view_finished, view_nofinished;
	CustomListView listview_finished, listview_nofinished;

	TaskProgressAdapter taskProgressAdapter_finishsed,
			taskProgressAdapter_unfinishsed;

	long id;
	/**
	 * Together with task_time, read from intent extras in initView and sent with every query; both
	 * are 0 when the extra is missing.
	 */
	int nursing_item_id;
	long task_time;

	/**
	 * Page of the finished list last asked for: a refresh sets it to 1, a load-more raises it
	 * before the request, and a failed load-more lowers it back.
	 */
	int pageNo_finish;

	/**
	 * Page of the unfinished list; the state-1 query and the chained state-2 query of one load
	 * send this same number, because only the state-1 call raises it.
	 */
	int pageNo_unfinish;

	/**
	 * Request parameters shared by both tabs; every fetch clears and refills it, so only the
	 * latest request's values remain.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * 1 after a refresh, 2 after a load-more, 0 before any fetch; the handler reads it to choose
	 * between replacing and appending rows and between the two completion calls.
	 */
	int unfinish_loadtype = 0;

	int finish_loadtype = 0;

	/**
	 * Rows of the current unfinished page, with the state-1 rows first and the state-2 rows after
	 * them.
	 */
	List<NursingTaskBean> nursingTaskBean_unfinishedlist = new ArrayList<NursingTaskBean>();
	/**
	 * Every unfinished row loaded since the last refresh; the unfinished adapter holds this list,
	 * so appending to it and notifying shows the new page.
	 */
	List<NursingTaskBean> nursingTaskBean_unfinishedtotallist = new ArrayList<NursingTaskBean>();
	/**
	 * Latest page returned by the task_state 1 query.
	 */
	List<NursingTaskBean> nursingTaskBean_unjiedan = new ArrayList<NursingTaskBean>();
	/**
	 * Latest page returned by the task_state 2 query.
	 */
	List<NursingTaskBean> nursingTaskBean_unyijiedan = new ArrayList<NursingTaskBean>();

	List<NursingTaskBean> nursingTaskBeans_finishedlist = new ArrayList<NursingTaskBean>();
	/**
	 * Every finished row loaded since the last refresh, held by the finished adapter.
	 */
	List<NursingTaskBean> nursingTaskBeans_finishedtotallist = new ArrayList<NursingTaskBean>();

	/**
	 * State asked for by the unfinished request in flight, 1 or 2; the handler uses it to decide
	 * whether to start the state-2 query.
	 */
	int query_unfinishtype;

	@Override
	public void setView() {
		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_taskprogress);
		Utils.systemBarColor(mActivity, 0);
		setMid("未完成");
		setLeft();
	}

	@Override
	public void initView() {
		apiClient = ApiClient.newInstance(mActivity);
		view_task = (LinearLayout) findViewById(R.id.view_task);
		tv_nofinished = (TextView) findViewById(R.id.tv_nofinished);
		tv_finished = (TextView) findViewById(R.id.tv_finished);

		// Both tab pages are inflated once here and swapped in and out of view_task, so each keeps
		// its list view and adapter between switches.
		view_finished = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_finishedtask, null);
		listview_finished = (CustomListView) view_finished
				.findViewById(R.id.listview_finished);

		listview_finished.setCanLoadMore(true);
		listview_finished.setCanRefresh(true);

		view_nofinished = LayoutInflater.from(mActivity).inflate(
				R.layout.activity_nofinishedtask, null);
		listview_nofinished = (CustomListView) view_nofinished
				.findViewById(R.id.listview_nofinished);
		listview_nofinished.setCanLoadMore(true);
		listview_nofinished.setCanRefresh(true);

		id = getIntent().getLongExtra("id", 0);
		nursing_item_id = getIntent().getIntExtra("nursing_item_id", 0);
		task_time = getIntent().getLongExtra("task_time", 0);
		// The unfinished tab is shown first and loaded with a refresh that starts at task_state 1.
		view_task.removeAllViews();
		view_task.addView(view_nofinished);
		getUnFinished(1, 1);
	}

	/**
	 * @param loadtype
	 *            加载类型 1.下拉刷新 2 上啦加载
	 */
	@SuppressWarnings("static-access")
	void getUnFinished(int loadtype, int taskstate) {
		// The dialog is dismissed by the handler on every response that does not chain a second
		// query.
		Utils.showProcess(mActivity, "数据加载中");
		// A refresh resets to page 1; the state-2 branch is reached only when the handler chains
		// it after a state-1 reply.
		if (loadtype == 1) {
			unfinish_loadtype = 1;
			pageNo_unfinish = 1;
			if (taskstate == 1) {
				query_unfinishtype = 1;
				map.clear();
				map.put("task_time", task_time + "");
				map.put("nursing_item_id", nursing_item_id + "");
				map.put("task_state", "1");
				map.put("pageNo", pageNo_unfinish + "");
				map.put("head_nurse_id",
						SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
				apiClient.getData(URLUtils.QUERY_TASKLISTBYDATE, handler_unfinished,
						map, null, false);
			} else if (taskstate == 2) {
				query_unfinishtype = 2;
				map.clear();
				map.put("task_time", task_time + "");
				map.put("nursing_item_id", nursing_item_id + "");
				map.put("task_state", "2");// 1、未接单 2、已接单 3、已完成
				map.put("pageNo", pageNo_unfinish + "");
				map.put("head_nurse_id",
						SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
				apiClient.getData(URLUtils.QUERY_TASKLISTBYDATE, handler_unfinished,
						map, null, false);
			}

		} else if (loadtype == 2) {
			unfinish_loadtype = 2;
			if (taskstate == 1) {
				// Only the state-1 call raises the page, so the chained state-2 call asks for the
				// same page: after page 1, a load-more sends pageNo 2 for both states.
				pageNo_unfinish++;
				query_unfinishtype = 1;
				map.clear();
				map.put("task_time", task_time + "");
				map.put("nursing_item_id", nursing_item_id + "");
				map.put("task_state", "1");
				map.put("pageNo", pageNo_unfinish + "");
				map.put("head_nurse_id",
						SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
				apiClient.getData(URLUtils.QUERY_TASKLISTBYDATE, handler_unfinished,
						map, null, false);
			} else if (taskstate == 2) {
				query_unfinishtype = 2;
				map.clear();
				map.put("task_time", task_time + "");
				map.put("nursing_item_id", nursing_item_id + "");
				map.put("task_state", "2");// 1、未接单 2、已接单 3、已完成
				map.put("pageNo", pageNo_unfinish + "");
				map.put("head_nurse_id",
						SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
				apiClient.getData(URLUtils.QUERY_TASKLISTBYDATE, handler_unfinished,
						map, null, false);
			}

		}
	}

	/**
	 * @param type
	 *            加载类型 1.下拉刷新 2 上啦加载
	 */
	@SuppressWarnings("static-access")
	void getFinished(int type) {
		Utils.showProcess(mActivity, "数据加载中");
		// Same paging as the unfinished tab, but each load is a single task_state 3 query.
		if (type == 1) {
			pageNo_finish = 1;
			finish_loadtype = 1;
			map.clear();
			map.put("task_time", task_time + "");
			map.put("nursing_item_id", nursing_item_id + "");
			map.put("task_state", "3");
			map.put("pageNo", pageNo_finish + "");
			map.put("head_nurse_id",
					SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
			apiClient.getData(URLUtils.QUERY_TASKLISTBYDATE, handler_finished, map,
					null, false);
		} else if (type == 2) {
			pageNo_finish++;
			finish_loadtype = 2;
			map.clear();
			map.put("task_time", task_time + "");
			map.put("nursing_item_id", nursing_item_id + "");
			map.put("task_state", "3");
			map.put("pageNo", pageNo_finish + "");
			map.put("head_nurse_id",
					SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
			apiClient.getData(URLUtils.QUERY_TASKLISTBYDATE, handler_finished, map,
					null, false);
		}
	}

	@Override
	public void setListener() {
		listview_finished.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getFinished(1);
			}
		});
		listview_finished.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getFinished(2);
			}
		});
		listview_nofinished.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh and load-more on the unfinished list always start with the state-1
				// query; the handler then starts the state-2 query.
				getUnFinished(1, 1);
			}
		});
		listview_nofinished.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				getUnFinished(2, 1);
			}
		});
		tv_nofinished.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view_task.removeAllViews();
				view_task.addView(view_nofinished);
				setMid("未完成");
				tv_nofinished.setTextColor(getResources().getColor(
						R.color.white));
				tv_nofinished.setBackgroundColor(getResources().getColor(
						R.color.statusbar_color));

				tv_finished.setTextColor(getResources().getColor(
						R.color.statusbar_color));
				tv_finished.setBackgroundColor(Color.parseColor("#D9D9D9"));
				// Switching back reuses the rows already loaded, wrapped in a new adapter over the
				// same list, and fetches only when nothing is held.
				if (nursingTaskBean_unfinishedtotallist != null
						&& nursingTaskBean_unfinishedtotallist.size() > 0) {
					taskProgressAdapter_unfinishsed = new TaskProgressAdapter(
							mActivity, nursingTaskBean_unfinishedtotallist);
					listview_nofinished
							.setAdapter(taskProgressAdapter_unfinishsed);
				} else {
					getUnFinished(1, 1);
				}
			}
		});
		tv_finished.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view_task.removeAllViews();
				view_task.addView(view_finished);
				setMid("已完成");
				tv_finished
						.setTextColor(getResources().getColor(R.color.white));
				tv_finished.setBackgroundColor(getResources().getColor(
						R.color.statusbar_color));

				tv_nofinished.setTextColor(getResources().getColor(
						R.color.statusbar_color));
				tv_nofinished.setBackgroundColor(Color.parseColor("#D9D9D9"));
				// The finished tab is first fetched the first time it is opened, because its list
				// starts empty.
				if (nursingTaskBeans_finishedtotallist != null
						&& nursingTaskBeans_finishedtotallist.size() > 0) {
					taskProgressAdapter_finishsed = new TaskProgressAdapter(
							mActivity, nursingTaskBeans_finishedtotallist);
					listview_finished.setAdapter(taskProgressAdapter_finishsed);
				} else {
					getFinished(1);
				}

			}
		});
	}

	// 未完成
	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	private Handler handler_unfinished = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// TypeToken captures the generic List<NursingTaskBean> type that Gson needs to build
			// the list from the reply's data JSON.
			Type type = new TypeToken<List<NursingTaskBean>>() {
			}.getType();
			// Set when this reply started the state-2 query, so closing the dialog and ending the
			// list animation wait for that query's reply.
			boolean chained = false;
			// Only a reply with what == 1 changes the rows. Otherwise a load-more lowers the page
			// even when the chained state-2 query failed: page 2 drops back to 1, so the next
			// load-more fetches page 2 of both states again.
			if (msg.what == 1) {
				if (unfinish_loadtype == 1) {
					nursingTaskBean_unfinishedlist.clear();
					// A refresh clears both lists on each of its two replies, so the rows are
					// rebuilt from the two latest pages instead of being added to.
					nursingTaskBean_unfinishedtotallist.clear();
					if (query_unfinishtype == 1) {

						String json = (String) msg.obj;
						nursingTaskBean_unjiedan.clear();
						nursingTaskBean_unjiedan = JsonUtil
								.jsonToList(Utils.getdataJson(json), type);
						// A null parse result is replaced by an empty list so the addAll calls
						// below do not throw.
						if (nursingTaskBean_unjiedan == null) {
							nursingTaskBean_unjiedan = new ArrayList<NursingTaskBean>();
						}
						LogUtil.i("未接单", nursingTaskBean_unjiedan.size() + "");
						getUnFinished(1, 2);
						chained = true;
					} else if (query_unfinishtype == 2) {
						String json = (String) msg.obj;
						nursingTaskBean_unyijiedan.clear();
						nursingTaskBean_unyijiedan = JsonUtil
								.jsonToList(Utils.getdataJson(json), type);
						if (nursingTaskBean_unyijiedan == null) {
							nursingTaskBean_unyijiedan = new ArrayList<NursingTaskBean>();
						}

					}
					// Runs after both refresh replies. After the state-1 reply it pairs the new
					// state-1 rows with the state-2 rows left by the previous load, and the
					// state-2 reply then rebuilds the list with its fresh rows.
					nursingTaskBean_unfinishedlist.clear();
					nursingTaskBean_unfinishedlist
							.addAll(nursingTaskBean_unjiedan);
					nursingTaskBean_unfinishedlist
							.addAll(nursingTaskBean_unyijiedan);
					nursingTaskBean_unfinishedtotallist
							.addAll(nursingTaskBean_unfinishedlist);
					taskProgressAdapter_unfinishsed = new TaskProgressAdapter(
							mActivity, nursingTaskBean_unfinishedtotallist);
					listview_nofinished
							.setAdapter(taskProgressAdapter_unfinishsed);

				} else if (unfinish_loadtype == 2) {
					// For a load-more, the state-1 reply only stores its rows and starts the
					// state-2 query; the page is added to the lists only when the state-2 reply
					// arrives.
					if (query_unfinishtype == 1) {
						String json = (String) msg.obj;
						nursingTaskBean_unjiedan.clear();
						nursingTaskBean_unjiedan = JsonUtil
								.jsonToList(Utils.getdataJson(json), type);
						if (nursingTaskBean_unjiedan == null) {
							nursingTaskBean_unjiedan = new ArrayList<NursingTaskBean>();
						}
						getUnFinished(2, 2);
						chained = true;
					} else if (query_unfinishtype == 2) {
						String json = (String) msg.obj;
						nursingTaskBean_unyijiedan.clear();
						nursingTaskBean_unyijiedan = JsonUtil
								.jsonToList(Utils.getdataJson(json), type);
						if (nursingTaskBean_unyijiedan == null) {
							nursingTaskBean_unyijiedan = new ArrayList<NursingTaskBean>();
						}
						nursingTaskBean_unfinishedlist.clear();
						nursingTaskBean_unfinishedlist
								.addAll(nursingTaskBean_unjiedan);
						nursingTaskBean_unfinishedlist
								.addAll(nursingTaskBean_unyijiedan);
						nursingTaskBean_unfinishedtotallist
								.addAll(nursingTaskBean_unfinishedlist);
						// Uses the adapter created by an earlier refresh, or creates it if none
						// exists yet. The rows go into the list that adapter holds.
						if (taskProgressAdapter_unfinishsed == null) {
							taskProgressAdapter_unfinishsed = new TaskProgressAdapter(
									mActivity, nursingTaskBean_unfinishedtotallist);
							listview_nofinished
									.setAdapter(taskProgressAdapter_unfinishsed);
						} else {
							taskProgressAdapter_unfinishsed.notifyDataSetChanged();
						}
					}

				}

			} else if (unfinish_loadtype == 2) {
				// The page that did not arrive is asked for again on the next load-more.
				pageNo_unfinish--;
			}
			// When chained, return before ending the dialog and the animation; a failed reply
			// never chains, so it ends them at once.
			if (chained) {
				return;
			}
			// The list's refresh or load-more indicator ends 300 ms later, chosen by the load type
			// at the time the runnable runs.
			handler_unfinished.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (unfinish_loadtype == 1) {
						listview_nofinished.onRefreshComplete();
					} else if (unfinish_loadtype == 2) {
						listview_nofinished.onLoadMoreComplete();
					}
				}
			}, 300);
			Utils.missProcess(mActivity);
		};
	};

	// 已完成
	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	private Handler handler_finished = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Type type = new TypeToken<List<NursingTaskBean>>() {
			}.getType();
			if (msg.what == 1) {
				// A refresh replaces all finished rows and sets a new adapter; a load-more appends
				// the page to the held list and notifies the adapter.
				if (finish_loadtype == 1) {
					String json = (String) msg.obj;
					nursingTaskBeans_finishedlist.clear();
					nursingTaskBeans_finishedtotallist.clear();
					nursingTaskBeans_finishedlist = JsonUtil
							.jsonToList(Utils.getdataJson(json), type);
					if (nursingTaskBeans_finishedlist == null) {
						nursingTaskBeans_finishedlist = new ArrayList<NursingTaskBean>();
					}

					nursingTaskBeans_finishedtotallist
							.addAll(nursingTaskBeans_finishedlist);
					taskProgressAdapter_finishsed = new TaskProgressAdapter(
							mActivity, nursingTaskBeans_finishedtotallist);
					listview_finished.setAdapter(taskProgressAdapter_finishsed);
				} else if (finish_loadtype == 2) {
					String json = (String) msg.obj;
					nursingTaskBeans_finishedlist.clear();
					nursingTaskBeans_finishedlist = JsonUtil
							.jsonToList(Utils.getdataJson(json), type);
					if (nursingTaskBeans_finishedlist == null) {
						nursingTaskBeans_finishedlist = new ArrayList<NursingTaskBean>();
					}
					nursingTaskBeans_finishedtotallist
							.addAll(nursingTaskBeans_finishedlist);
					// Appends the new page to the list the adapter holds. If no refresh has
					// created the adapter yet, it is created here.
					if (taskProgressAdapter_finishsed == null) {
						taskProgressAdapter_finishsed = new TaskProgressAdapter(
								mActivity, nursingTaskBeans_finishedtotallist);
						listview_finished.setAdapter(taskProgressAdapter_finishsed);
					} else {
						taskProgressAdapter_finishsed.notifyDataSetChanged();
					}
				}

			} else if (finish_loadtype == 2) {
				// The page that did not arrive is asked for again on the next load-more.
				pageNo_finish--;
			}

			// As on the unfinished tab, the indicator ends 300 ms later and the dialog closes on
			// every reply, success or not.
			handler_finished.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (finish_loadtype == 1) {
						listview_finished.onRefreshComplete();
					} else if (finish_loadtype == 2) {
						listview_finished.onLoadMoreComplete();
					}
				}
			}, 300);
			Utils.missProcess(mActivity);
		};
	};
}
