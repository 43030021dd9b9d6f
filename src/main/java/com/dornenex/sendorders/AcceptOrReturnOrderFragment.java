/*
 * Lists nursing tasks in one of two modes chosen by the fragment's tag: with tag "ACCEPT" it
 * requests pages from the server through ApiClient and parses the JSON reply in mAcceptHandler,
 * and with tag "RETURN" it reads pages from the local BodyDataDao on a background thread and
 * receives them in mReturnHandler. Before each loadData call, mCurrentState and pageNo are set so
 * the handler knows whether to append a page (load more) or replace everything (refresh). Both
 * handlers write into the one mList that the adapter displays and that getAcceptNursingTaskBean
 * hands to the host activity, so that list instance must never be reassigned.
 */
package com.dornenex.sendorders;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcceptOrReturnOrderFragment extends Fragment {
	/**
	 * Request kinds stored in mCurrentState; the handlers append rows for LOADMORE and replace
	 * rows for anything else.
	 */
	private static final int LOADMORE = 1;
	private static final int REFRESH = 2;

	private ApiClient apiClient;
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * One-based page number, raised before a load-more request and lowered again when that page
	 * comes back empty; for example, if page 3 is empty, pageNo returns to 2, so the next scroll
	 * asks for page 3 again.
	 */
	private int pageNo;

	private AcceptOrdersActivity mActivity;

	private CustomListView mListView;
	private AcceptOrderAdapter mAdapter;
	private List<AcceptNursingTaskBean> mList;

	private int mCurrentState;
	private List<AcceptNursingTaskBean> mNursingTaskList;
	/**
	 * Lets mReturnHandler stay silent the first time a refresh returns no rows, and only that
	 * time.
	 */
	private boolean isFirst = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof AcceptOrdersActivity) {
			mActivity = (AcceptOrdersActivity) activity;
		}
		apiClient = ApiClient.newInstance(getActivity());
		// Created here so it exists before onViewCreated builds the adapter around it; later code
		// only clears and refills it.
		mList = new ArrayList<AcceptNursingTaskBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_accept_return_order, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mListView = (CustomListView) view.findViewById(R.id.lv_ar_order);
		mAdapter = new AcceptOrderAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);

		mListView.setCanLoadMore(true);
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				mCurrentState = LOADMORE;
				pageNo++;
				loadData(pageNo);
			}
		});

		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mCurrentState = REFRESH;
				// A user pull-to-refresh must report an empty result, so the auto flag is cleared.
				isAutoRefresh = false;
				pageNo = 1;
				loadData(pageNo);
			}
		});
		initData(false);
	}

	/**
	 * isAutoRrefresh true suppresses the empty-result toast in both modes; the loading dialog
	 * appears only in ACCEPT mode and is hidden by mAcceptHandler.
	 */
	public void initData(boolean isAutoRrefresh) {
		isAutoRefresh = isAutoRrefresh;
		if (getTag().equals("ACCEPT")) {
			HDLoadingFragmentDialog.show(getFragmentManager());
		}
		mCurrentState = REFRESH;
		pageNo = 1;
		loadData(pageNo);
	}

	private void loadData(final int pageNo) {
		// The parameter map is reused, so old parameters are removed before each request.
		map.clear();
		if (getTag().equals("ACCEPT")) {
			map.put("care_worker", SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
			map.put("task_time", new Date().getTime() + "");
			map.put("pageNo", pageNo + "");
			map.put("task_state", "1");
			apiClient.getData(URLUtils.QUERY_NOACCEPTTASK, mAcceptHandler, map, null, false);
		} else if (getTag().equals("RETURN")) {
			// Runs the database query off the main thread; the DAO posts its result through
			// mReturnHandler.
			new Thread() {
				public void run() {
					BodyDataDao.getInstance(mActivity).queryAcceptNursingTaskBeanList(pageNo, mReturnHandler, false);
				}
			}.start();
		}
	}

	private Handler mAcceptHandler = new Handler() {
		public void handleMessage(Message msg) {
			// In ACCEPT mode the reply arrives as a JSON string in msg.obj.
			String json = (String) msg.obj;

			if (mCurrentState == LOADMORE) {
				mNursingTaskList = NursingTaskUtil.jsonToNursingTaskMapsWithHead(json);
				if (mNursingTaskList.size() > 0) {
					mList.addAll(mNursingTaskList);
					mAdapter.notifyDataSetChanged();
				} else {
					// Undo the optimistic page increment from onLoadMore so the same page is
					// retried.
					pageNo -= 1;
					ToastUtils.show(mActivity, "没有更多数据");
				}

				mListView.onLoadMoreComplete();
			} else {
				mNursingTaskList = NursingTaskUtil.jsonToNursingTaskMapsWithHead(json);
				// A refresh discards all earlier pages before adding the first page.
				mList.clear();
				if (mNursingTaskList.size() > 0) {
					mList.addAll(mNursingTaskList);
				} else {
					if (!isAutoRefresh) {
						ToastUtils.show(mActivity, "没有您的派单");
					}
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}
			HDLoadingFragmentDialog.hide();
		};
	};

	private Handler mReturnHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The DAO delivers an already built list of beans, so no JSON parsing is needed here.
			mNursingTaskList = (List<AcceptNursingTaskBean>) msg.obj;

			if (mCurrentState == LOADMORE) {
				if (mNursingTaskList.size() > 0) {
					mList.addAll(mNursingTaskList);
					mAdapter.notifyDataSetChanged();
				} else {
					pageNo -= 1;
					ToastUtils.show(mActivity, "没有更多数据");
				}
				mListView.onLoadMoreComplete();
			} else {
				mList.clear();
				if (mNursingTaskList.size() > 0) {
					mList.addAll(mNursingTaskList);
				} else {

					// The first empty refresh (normally from initData in onViewCreated) passes
					// with no toast; later empty refreshes show one unless the refresh was
					// automatic.
					if (isFirst) {
						isFirst = false;
					} else {
						if (!isAutoRefresh) {
							ToastUtils.show(mActivity, "没有要退还的派单");
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}
		};
	};

	private boolean isAutoRefresh;

	/**
	 * Returns the live list shared with the adapter, including each row's checked flag set by the
	 * check boxes.
	 */
	public List<AcceptNursingTaskBean> getAcceptNursingTaskBean() {
		return mList;
	}
}
