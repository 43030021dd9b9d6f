/*
 * Shows a paged server list of elder egress records, with a search box that suggests elder names
 * from local data and can filter the list to one chosen elder. Every request goes through getData,
 * which sends the page number and, in filter mode, the elder's name. The response reaches one of
 * two handlers, which either append to mList or replace it, then notify the adapter. The fields
 * state, loadState, mPageNo and mElder are shared by the listeners and handlers: state chooses
 * between append and replace, and loadState chooses between filtered and unfiltered paging.
 * Tapping a row opens a detail screen, and one particular result code from that screen reloads the
 * list.
 */
package com.dornenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dornenex.adapter.MyArrayAdapter;
import com.dornenex.adapter.OverOlderEgressFragmentAdapter;
import com.dornenex.bean.OlderEgress;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.index.OlderEgressActivity;
import com.dornenex.index.OlderEgressSpendDetailsActivity;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.OlderEgressUtil;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.view.CustomListView;
import com.dornenex.view.sort.ClearEditText;
import com.cylalia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverOlderEgressFragment extends Fragment implements View.OnClickListener {
	private OlderEgressActivity mActivity;
	/**
	 * Current page, set to 1 on each refresh or elder selection and lowered again when a load-more
	 * returns no rows, so the next attempt asks for the same page.
	 */
	private int mPageNo;
	private List<OlderEgress> mList;
	/**
	 * Last parsed page from the server, filled by both handlers before it is merged into mList.
	 */
	private List<OlderEgress> mListValue;
	private CustomListView mListView;
	private OverOlderEgressFragmentAdapter mAdapter;
	/**
	 * Either REFRESH or LOADMORE, read by the handlers to decide whether a response replaces mList
	 * or is appended to it.
	 */
	private int state;
	private static final int REFRESH = 2;
	private static final int LOADMORE = 1;
	/**
	 * LOADMORE_ALL and LOADMORE_ONE are the values of loadState: all records, or records filtered
	 * by the selected elder's name.
	 */
	private static final int LOADMORE_ALL = 3;
	private static final int LOADMORE_ONE = 4;
	private ClearEditText mSerachBtn;
	private RelativeLayout mWindow;
	private ListView mContent;
	private FrameLayout mBackground;
	private BodyDataDao mBodyDataDao;
	private List<OldPeopleAttention> mOldPeoples;
	/**
	 * Elder chosen from the suggestion list; null means no filter is chosen.
	 */
	private OldPeopleAttention mElder;
	private MyArrayAdapter mArrayAdapter;
	private List<String> mMenuData;
	// 当前的加载状态
	private int loadState;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OlderEgressActivity) {
			mActivity = (OlderEgressActivity) activity;
		}
		// Uses mActivity, which stays null if the host is not an OlderEgressActivity.
		mBodyDataDao = BodyDataDao.getInstance(mActivity);
		mMenuData = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_older_egress, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mSerachBtn = (ClearEditText) view.findViewById(R.id.serach_older_egress);
		mWindow = (RelativeLayout) view.findViewById(R.id.window_older_egress);
		mContent = (ListView) view.findViewById(R.id.lv_older_egress);
		mBackground = (FrameLayout) view
				.findViewById(R.id.container_older_egress);
		mBackground.setBackgroundResource(R.drawable.shadow);
		mListView = (CustomListView) view
				.findViewById(R.id.lv_being_older_egress);
		mListView.setCanLoadMore(true);
		setListener();
		mList = new ArrayList<OlderEgress>();
		mAdapter = new OverOlderEgressFragmentAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		initdata();
	}

	private void setListener() {
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				state = LOADMORE;
				// The page number rises before the request is sent; the handlers undo this if the
				// page comes back empty.
				mPageNo++;
				if (loadState == LOADMORE_ONE) {
					if (mElder != null) {
						getData(mPageNo, loadState, mElder.getElderly_name());
					} else {
						mListView.onLoadMoreComplete();
						initdata();
					}
				} else {
					getData(mPageNo, loadState, null);
				}
			}
		});
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(mActivity,
						OlderEgressSpendDetailsActivity.class);
				// The clicked position is one more than the mList index, so tapping position 1
				// opens mList entry 0.
				intent.putExtra("OlderEgress", (Serializable) mList
						.get(position - 1));
				// Request code 100; onActivityResult checks only the result code.
				startActivityForResult(intent, 100);
				mActivity.overridePendingTransition(
						R.anim.slide_estimate_right_in,
						R.anim.slide_estimate_left_out);
			}
		});
		mSerachBtn.addTextChangedListener(new TextWatcher() {
			private String searchContent;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				searchContent = s.toString();
				// Empty text clears the chosen elder and hides the suggestion window; this also
				// runs when refreshData empties the box.
				if (TextUtils.isEmpty(searchContent)) {
					mElder = null;
					mWindow.setVisibility(View.GONE);
				} else {
					// Names are matched in local data using the lowercased text.
					mOldPeoples = mBodyDataDao
							.getOldPeopleByName(searchContent.toLowerCase());
					if (mOldPeoples != null) {
						mMenuData.clear();
						for (int i = 0; i < mOldPeoples.size(); i++) {
							mMenuData.add(mOldPeoples.get(i).getElderly_name());
						}
						// The adapter is built once around mMenuData and afterwards only notified,
						// because mMenuData is cleared and refilled in place.
						if (mArrayAdapter == null) {
							mArrayAdapter = new MyArrayAdapter(mActivity,
									mMenuData);
							mContent.setAdapter(mArrayAdapter);
						} else {
							mArrayAdapter.notifyDataSetChanged();
						}
						mWindow.setVisibility(View.VISIBLE);
						if (mOldPeoples.size() == 0) {
							ToastUtils.show(mActivity, "查无结果");
						}
					} else {
						ToastUtils.show(mActivity, "查无结果");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// mOldPeoples and mMenuData are filled in the same order, so one position indexes
				// both; mElder is read before setText below refills them.
				mElder = mOldPeoples.get(position);
				// Setting the text fires onTextChanged again, which requeries and shows the
				// window, so the window is hidden only after this call.
				mSerachBtn.setText(mMenuData.get(position));
				mSerachBtn.setSelection(mSerachBtn.getText().length());
				mWindow.setVisibility(View.GONE);
				mPageNo = 1;
				state = REFRESH;
				loadState = LOADMORE_ONE;
				// Starts filtered paging from page 1 in replace mode.
				getData(mPageNo, loadState, mElder.getElderly_name());
			}
		});
		mBackground.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the full list when the details screen returns result code 18600.
		if (resultCode == 18600) {
			initdata();
		}
	}

	private void initdata() {
		// Shows the loading dialog, which the handlers hide once a response has been applied.
		HDLoadingFragmentDialog.show(getFragmentManager());
		refreshData();
	}

	/**
	 * 刷新
	 */
	public void refreshData() {
		// Resets to unfiltered page 1 in replace mode, then clears the search box and selection;
		// pull-to-refresh calls this directly, without the loading dialog.
		state = REFRESH;
		loadState = LOADMORE_ALL;
		mPageNo = 1;
		mSerachBtn.setText("");
		mElder = null;
		getData(mPageNo, loadState, null);
	}

	private void getData(int pageNo, int loadState, String elderlyName) {
		// Parameters are the page number, a fixed leave_state of 2 and, in filter mode, the elder
		// name; the mode also decides which handler receives the reply.
		Map<String, String> map = new HashMap<>();
		map.put("pageNo", pageNo + "");
		map.put("leave_state", 2 + "");
		if (loadState == LOADMORE_ONE) {
			map.put("elderly_name", elderlyName);
			ApiClient.newInstance(mActivity).getData(URLUtils.GET_LEAVEOUT,
					mPersonalHandler, map, null, false);
		} else {
			ApiClient.newInstance(mActivity).getData(URLUtils.GET_LEAVEOUT,
					mHandler, map, null, false);
		}

	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.obj is read as the JSON body of the response.
			String json = (String) msg.obj;
			mListValue = OlderEgressUtil.jsonToOlderEgress(json);
			// Load-more appends and any other state replaces mList; for example, if page 3 comes
			// back empty, mPageNo drops back to 2 and a no-more-data toast is shown.
			if (state == LOADMORE) {
				if (mListValue.size() > 0) {
					mList.addAll(mListValue);
				} else {
					mPageNo = mPageNo - 1;
					ToastUtils.show(mActivity, "没有更多数据");
				}
				mListView.onLoadMoreComplete();
			} else {
				mList.clear();
				if (mListValue.size() > 0) {
					mList.addAll(mListValue);
				} else {
					ToastUtils.show(mActivity, "没有数据");
				}
				mListView.onRefreshComplete();
			}
			// Both branches end here, so the list redraws and the loading dialog is hidden
			// whichever mode ran.
			mAdapter.notifyDataSetChanged();
			HDLoadingFragmentDialog.hide();
		}
	};
	/**
	 * Receives filtered requests and applies the same append-or-replace update as mHandler.
	 */
	private Handler mPersonalHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			mListValue = OlderEgressUtil.jsonToOlderEgress(json);
			if (state == LOADMORE) {
				if (mListValue.size() > 0) {
					mList.addAll(mListValue);
				} else {
					mPageNo = mPageNo - 1;
					ToastUtils.show(mActivity, "没有更多数据");
				}
				mListView.onLoadMoreComplete();
			} else {
				mList.clear();
				if (mListValue.size() > 0) {
					mList.addAll(mListValue);
				} else {
					ToastUtils.show(mActivity, "没有数据");
				}
				mListView.onRefreshComplete();
			}
			mAdapter.notifyDataSetChanged();
			HDLoadingFragmentDialog.hide();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the background container hides the suggestion window.
			case R.id.container_older_egress:
				mWindow.setVisibility(View.GONE);
				break;
			default:
				break;
		}

	}
}
