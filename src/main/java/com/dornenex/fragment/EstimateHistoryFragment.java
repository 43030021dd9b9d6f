/*
 * Shows the stored assessment tables of the current old person, as a list loaded from the server,
 * and opens a detail screen when a row is tapped. onAttach sets a flag, and the first onResume
 * after it calls initData. initData sends the request with mHandler, which refills the list that
 * the adapter shares and refreshes the rows. A failed request shows a toast or a network-settings
 * dialog, and a flag on the activity keeps the dialog from stacking. When the detail screen
 * returns, the list reloads if it reports a change.
 */
package com.dornenex.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornenex.adapter.EstimateHistoryFragmentAdapter;
import com.dornenex.bean.estimate.EstimateTable;
import com.dornenex.index.EstimateHistoryActivity;
import com.dornenex.index.EstimateHistoryDetailsActivity;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.EstimateUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstimateHistoryFragment extends Fragment {
	private EstimateHistoryFragmentAdapter mAdapter;
	private EstimateHistoryActivity mActivity;
	private ListView mListView;
	/**
	 * The adapter wraps this same list object, so the handler clears and refills it in place
	 * rather than replacing it.
	 */
	private List<EstimateTable>	mList=new ArrayList<EstimateTable>();
	/**
	 * Set true on every attach and cleared by onResume, so data loads once per attach and not on
	 * every resume.
	 */
	private boolean first;
	/**
	 * Sent as examination_paper_id; it stays 0 unless setEstimateTableId is called before the
	 * first onResume.
	 */
	private long mEstimateTableId;
	private View mLayoutView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof EstimateHistoryActivity) {
			this.mActivity = (EstimateHistoryActivity) activity;
		}
		first=true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so the adapter and click listener
		// are set up only on the first call.
		if(mLayoutView==null){
			mLayoutView = inflater.inflate(R.layout.fragment_history_estimate, container,false);
			mListView = (ListView) mLayoutView.findViewById(R.id.lv_history_estimate);
			mAdapter=new EstimateHistoryFragmentAdapter(mActivity, mList);
			mListView.setAdapter(mAdapter);
			//监听事件
			initListener();
		}else{
			// 复用已创建的布局，先从旧的父布局中移除
			ViewParent p=mLayoutView.getParent();
			// A view may have only one parent, and returning it while it is still attached to the
			// old container would make the new parent throw IllegalStateException.
			if(p instanceof ViewGroup){
				ViewGroup viewGroup=(ViewGroup) p;
				viewGroup.removeView(mLayoutView);
			}
		}
		
		return mLayoutView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(first){
			first=false;
			initData();
		}
		
	}
	
	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mActivity,EstimateHistoryDetailsActivity.class);
				Bundle bundle=new Bundle();
				// The position maps straight into mList because the adapter shows that same list
				// in order.
				bundle.putSerializable("estimateTable", (Serializable) mList.get(position));
				intent.putExtras(bundle);
				// Started from the fragment so the result reaches this fragment's
				// onActivityResult; that method does not check the request code 200.
				startActivityForResult(intent, 200);
				mActivity.overridePendingTransition(R.anim.slide_estimate_right_in, R.anim.slide_estimate_left_out);
			}
		});
	}
    //用于页面的跳转
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("TAG", "数据已经执行到这里了");
		// A missing extra reads as false, so the list reloads only when the detail screen sets
		// isUpdate to true.
		boolean isUpdate=data.getBooleanExtra("isUpdate", false);
		//如果返回为true的话,表示评估表有修改过，那么就要执行加载数据的函数
		if(isUpdate){
			initData();
		}else{
			LogUtil.i("TAG", "评估表没有修改数据");
		}
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Hides the loading dialog for every message type, pairing with the show call in
			// initData.
			HDLoadingFragmentDialog.hide();
			// what 1 carries the table JSON, what 6 a failure, and any other value is only logged.
			if (msg.what==1) {
				String json2=(String) msg.obj;
				
				mList.clear();
				//获取当前所有的评估表
				List<EstimateTable> list=EstimateUtil.jsonToEstimateTables(json2);
				mList.addAll(list);
				
				if (mAdapter!=null) {
					mAdapter.notifyDataSetChanged();
					LogUtil.i("TAG",""+mList.toString());
				}
				
			}else if (msg.what==6) {
				String json2=(String) msg.obj;
				LogUtil.i("TAG", "失败json---->"+msg.what+json2);
				// When a network is present the failure is shown as a toast; when there is none,
				// the user is offered the settings screen.
				if(Utils.hasNetwork(mActivity)){
					ToastUtils.show(mActivity, "网络异常");
				}else{
					// The shared flag on the activity lets only one settings dialog open at a
					// time; confirm and cancel both clear it again.
					if(!mActivity.isPopDialog){
						mActivity.isPopDialog=true;
						showInfo(mActivity);
					}
				}
			}else{
				String json2=(String) msg.obj;
				LogUtil.i("TAG", "else失败json---->"+msg.what+json2);
			}
			
		};
	};
	 
	private void initData() {
		HDLoadingFragmentDialog.show(getFragmentManager());
	
		 Map<String,String> map=new HashMap<String, String>();
		 map.put("agency_id", SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID));
		 map.put("old_people_id",new StringBuilder().append(mActivity.getOldPeople().getId()).toString() );
		 map.put("examination_paper_id", new StringBuilder().append(mEstimateTableId).toString());
		 LogUtil.i("TAG", "当前老人的id = "+mActivity.getOldPeople().getId());
		 LogUtil.i("TAG", "试卷id = "+mEstimateTableId);
		 // The reply is handled in mHandler, which reads msg.what to pick the result.
		 ApiClient.newInstance(getActivity()).getData(URLUtils.GET_ALL_ESTIMATE_TABLES_URL, mHandler, map, null, false);
	}
	
	public void setEstimateTableId(long id){
		this.mEstimateTableId=id;
	}
	
	public void showInfo(Context context) {
		new ConfirmDialog((Activity)context,"提示","设置","取消"){

			@Override
			public String getContent() {
				return "网络连接不可用,是否进行设置?";
			}

			@Override
			public void confirm() {
				Intent intent;
				// API levels above 10 use the wireless-settings action; older levels name the
				// settings component directly and open it with VIEW.
				if (Build.VERSION.SDK_INT > 10) {
					intent = new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				mActivity.isPopDialog=false;
				context.startActivity(intent);
			}

			@Override
			public void cancel() {
				mActivity.isPopDialog=false;
			}
		};
	}
	
}
