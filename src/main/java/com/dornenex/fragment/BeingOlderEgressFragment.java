/*
 * Lists elders who are currently out, fetched page by page from the leave-out endpoint, and lets
 * the user narrow the list to one elder picked by name. Pull-to-refresh, load-more and initdata
 * all set the paging fields and call getData, which sends the request to one of two handlers.
 * mHandler appends or replaces rows depending on state, while mPersonalHandler always replaces
 * them with one elder's records. The search box fills a drop-down from the local database, and
 * picking a name there switches loadState to single-elder mode. Tapping a row opens the details
 * screen, whose result code decides how the list reloads.
 */
package com.dornenex.fragment;

import android.annotation.SuppressLint;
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

import com.dornenex.adapter.BeingOlderEgressFragmentAdapter;
import com.dornenex.adapter.MyArrayAdapter;
import com.dornenex.bean.OlderEgress;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.index.OlderEgressActivity;
import com.dornenex.index.OlderEgressDetailsActivity;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.LogUtil;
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

/**
 * 外出轨迹-- 在外老人
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class BeingOlderEgressFragment extends Fragment implements View.OnClickListener{
	// state says how mHandler merges a reply (LOADMORE appends, REFRESH replaces); loadState says
	// which handler getData uses (LOADMORE_ALL for everyone, LOADMORE_ONE for the searched elder).
	private static final int LOADMORE = 1;
	private static final int REFRESH = 2;
	private static final int LOADMORE_ALL = 3;
	private static final int LOADMORE_ONE = 4;
	private CustomListView mListView;
	private BeingOlderEgressFragmentAdapter  mAdapter;
	private List<OlderEgress> mList;
	private List<OlderEgress> mListValue;
	// 1-based page number of the last page requested; reset to 1 on every fresh load.
	private int mPageNo;
	private int state;
	private int loadState;
	private OlderEgressActivity mActivity;
	private ListView mContent;//下拉搜索的结果
	private RelativeLayout mWindow;
	private FrameLayout mBackground;//背景
	private ClearEditText mSerachBtn;//搜索
	private MyArrayAdapter mArrayAdapter;//下拉搜索适配器
	private List<String> mMenuData;//下拉搜索的结果数组
	private List<OldPeopleAttention> mOldPeoples;//搜索的老人对象
	private OldPeopleAttention mElder;//搜索完点击后的老人对象
	private BodyDataDao mBodyDataDao;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OlderEgressActivity) {
			mActivity = (OlderEgressActivity) activity;
		}
		mBodyDataDao = BodyDataDao.getInstance(mActivity);
		mMenuData = new ArrayList<String>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return  inflater.inflate(R.layout.fragment_older_egress, container, false);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mSerachBtn = (ClearEditText) view.findViewById(R.id.serach_older_egress);
		mWindow = (RelativeLayout) view.findViewById(R.id.window_older_egress);
		mContent = (ListView) view.findViewById(R.id.lv_older_egress);
		mBackground = (FrameLayout) view.findViewById(R.id.container_older_egress);
		mBackground.setBackgroundResource(R.drawable.shadow);
		
		mListView = (CustomListView) view.findViewById(R.id.lv_being_older_egress);
		mListView.setCanLoadMore(true);
		setListener(); //设置监听
		mList = new ArrayList<OlderEgress>();
		mAdapter = new BeingOlderEgressFragmentAdapter(getActivity(), mList);
		mListView.setAdapter(mAdapter);
		// Must run last, because it uses mListView and mSerachBtn, which are assigned above.
		initdata();
	}

	private void setListener() {
		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				state = LOADMORE;
				// The page is advanced before the reply arrives; mHandler steps it back if that
				// page comes back empty.
				mPageNo = mPageNo + 1;
				getData(mPageNo, loadState, null);
				
			}
		});
		
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				state = REFRESH;
				mPageNo = 1;
				loadState = LOADMORE_ALL;
				mListView.setCanLoadMore(true);
				// Clearing the text fires the TextWatcher with empty input, which also nulls
				// mElder and hides the drop-down.
				mSerachBtn.setText("");
				mElder = null;
				getData(mPageNo, loadState, null);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 Intent intent = new Intent(mActivity, OlderEgressDetailsActivity.class);
				 // The click position is one higher than the mList index, so row position 1 opens
				 // mList.get(0).
				 intent.putExtra("OlderEgress", (Serializable) mList.get(position-1));
				 startActivityForResult(intent, 100);
				 mActivity.overridePendingTransition(R.anim.slide_estimate_right_in, R.anim.slide_estimate_left_out);
			}
		});
		
		mSerachBtn.addTextChangedListener(new TextWatcher() {
			private String searchContent;
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				searchContent = s.toString();	
				
				// Empty text leaves single-elder selection and hides the suggestion window.
				if (TextUtils.isEmpty(searchContent)) {
					mElder = null;
				    mWindow.setVisibility(View.GONE);
			   } else {
					// The lowercased text is looked up locally, and mMenuData is rebuilt so that
					// index i holds the name of mOldPeoples.get(i); the drop-down click relies on
					// this pairing.
					mOldPeoples = mBodyDataDao.getOldPeopleByName(searchContent.toLowerCase());
					if (mOldPeoples!=null) {
						mMenuData.clear();
						
						for (int i = 0; i < mOldPeoples.size(); i++) {
							mMenuData.add(mOldPeoples.get(i).getElderly_name());
						}
						// The adapter is built once over mMenuData, so later searches only refill
						// that same list and notify.
						if (mArrayAdapter==null) {
							mArrayAdapter = new MyArrayAdapter(mActivity, mMenuData);
							mContent.setAdapter(mArrayAdapter);
						}else {
							mArrayAdapter.notifyDataSetChanged();
						}
						mWindow.setVisibility(View.VISIBLE);
						// An empty but non-null result still shows the window, together with the
						// no-results toast.
						if (mOldPeoples.size()==0) {
							ToastUtils.show(mActivity, "查无结果");
						}
					}else {
						ToastUtils.show(mActivity, "查无结果");

					}
			}
		}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
		});
		
		mContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mOldPeoples and mMenuData alike, because both were filled in
				// the same order.
				mElder = mOldPeoples.get(position);
				// setText re-runs the TextWatcher, which reopens the window with the matching
				// names, so hiding the window must come after this call.
				mSerachBtn.setText(mMenuData.get(position));
				mSerachBtn.setSelection(mSerachBtn.getText().length());
				mWindow.setVisibility(View.GONE);
				//获取搜索的老人外出记录
				mPageNo = 1;
				loadState = LOADMORE_ONE;
				getData(mPageNo, loadState, mElder.getElderly_name());
				// Load-more is switched off in single-elder mode; a refresh or initdata turns it
				// back on.
				mListView.setCanLoadMore(false);
				
			}
		});
		
		mBackground.setOnClickListener(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 18200 and 18500 reload the full list, and 18200 also tells the activity to
		// refresh. Code 18400 reloads only the selected elder's first page if a search is active,
		// and otherwise reloads the full list.
		if (resultCode==18200) {
			initdata();
			mActivity.overFragmentRefresh();
		}else if (resultCode==18400) {
			if (loadState==LOADMORE_ONE && mElder!=null) {
				mPageNo=1;
				getData(mPageNo, loadState, mElder.getElderly_name());
			}else {
				initdata();
			}
		}else if (resultCode==18500) {
			initdata();
		}
	}
	
	public void initdata() {
		// Only this entry point shows the loading dialog; both handlers hide it after each reply,
		// including after pull-to-refresh.
		HDLoadingFragmentDialog.show(getFragmentManager());
		state = REFRESH;
		mPageNo = 1;
		loadState = LOADMORE_ALL;
		mListView.setCanLoadMore(true);
		mSerachBtn.setText("");
		mElder = null;
		getData(mPageNo, loadState, null);
	}
	
	private void getData(final int pageNo, final int loadState, final String elderlyName) {
		  Map<String, String> map = new HashMap<String, String>();
		  map.put("pageNo", pageNo+"");
		  map.put("leave_state", 1+"");
		  // Single-elder requests add elderly_name and go to mPersonalHandler; all others go to
		  // mHandler, which reads state.
		  if (loadState==LOADMORE_ONE) { //显示搜索老人的外出记录
			  map.put("elderly_name", elderlyName);
			  ApiClient.newInstance(mActivity).getData(URLUtils.GET_LEAVEOUT, mPersonalHandler, map, null, false);
		  }else {
			  ApiClient.newInstance(mActivity).getData(URLUtils.GET_LEAVEOUT, mHandler, map, null, false);
		  }
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			mListValue = OlderEgressUtil.jsonToOlderEgress(json);
			// Load-more appends non-empty pages and must end with onLoadMoreComplete so the list
			// can trigger the next page.
			if(state==LOADMORE){
				if(mListValue.size()>0){
					mList.addAll(mListValue);
				}else{
					// Example: page 3 comes back empty, so mPageNo drops back to 2 and the next
					// scroll asks for page 3 again.
					mPageNo = mPageNo - 1;
					 ToastUtils.show(mActivity, "没有更多数据");
				}
				mListView.onLoadMoreComplete();
			}else{ 
				// For any non-load-more reply the list is cleared first, so an empty page leaves
				// it empty and shows a toast.
				mList.clear();
				 if (mListValue.size() > 0) {
					 mList.addAll(mListValue);
			 	  }else{
					 ToastUtils.show(mActivity, "没有数据");
			 	  }
				 mListView.onRefreshComplete();
			  }
			mAdapter.notifyDataSetChanged();
			HDLoadingFragmentDialog.hide();
		}
	};
	
	private Handler mPersonalHandler = new Handler(){
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			LogUtil.i("TAG", "json == " + json);
			mListValue = OlderEgressUtil.jsonToOlderEgress(json);
			LogUtil.i("TAG", "json == " + mListValue.size());
			// Always replaces the list and never calls the refresh or load-more completion
			// methods, because this mode starts from a dropdown click rather than from a list
			// gesture.
			mList.clear();
			if (mListValue.size() > 0) {
				mList.addAll(mListValue);
			}else {
				 ToastUtils.show(mActivity, "没有数据");
			}
			mAdapter.notifyDataSetChanged();
			HDLoadingFragmentDialog.hide();
		};
	};

	@Override
	public void onClick(View v) {
		// Tapping the shaded background only closes the suggestion window.
		switch (v.getId()) {
		case R.id.container_older_egress:
			mWindow.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
}
