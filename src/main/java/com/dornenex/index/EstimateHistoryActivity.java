/*
 * Shows earlier assessment tables in a ViewPager with a tab indicator, for the person passed in
 * the "oldPeople" extra. setView reads that person. initView creates an empty list, starts the
 * fetch, and binds the pager adapter and indicator to that same list. mHandler refills the list in
 * place on success and refreshes both views. The request carries only the stored agency id, and
 * getOldPeople exposes the person to other callers.
 */
package com.dornenex.index;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.dornenex.adapter.EstimateHistoryPagerAdapter;
import com.dornenex.bean.estimate.SimpleEstimateTable;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.EstimateUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看某人的所有测评表
 */
public class EstimateHistoryActivity extends BaseActivity{

	private ViewPager mViewPager;

	private TabPageIndicator mTabPageIndicator;
	/**
	 * 当前老人,由用户从前一个activity中传递过来
	 */
	private OldPeopleAttention mOldPeople;

	/**
	 * 详细的测评表对象的数组
	 */
	private List<SimpleEstimateTable> mHistorySimpleTables;

	/**
	 * 展示所有历史记录的pagerAdapter
	 */
	private EstimateHistoryPagerAdapter mPagerAdapter;
	
	public boolean isPopDialog = false;
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				String json = (String) msg.obj;
				LogUtil.i("TAG", "成功json---->"+json);
				// Fills the list the adapter already holds. Assigning a new list would leave the
				// pager showing stale data.
				if(mHistorySimpleTables!=null){
					mHistorySimpleTables.clear();
					mHistorySimpleTables.addAll(EstimateUtil.jsonToSimpleEstimateTables(json));	
				}else{
					mHistorySimpleTables = EstimateUtil.jsonToSimpleEstimateTables(json);
				}
				if(mPagerAdapter!=null){
					mPagerAdapter.notifyDataSetChanged();
					// The indicator is refreshed too, so the tab titles match the new pages.
					mTabPageIndicator.notifyDataSetChanged();
					LogUtil.i("TAG", mHistorySimpleTables.toString()+"");
				}	
			}
			else if(msg.what == 6){
				String json = (String) msg.obj;
				LogUtil.i("TAG", "失败json---->"+msg.what+json);
				if(Utils.hasNetwork(mActivity)){
					ToastUtils.show(mActivity, "网络异常");
				}else{
					Utils.showInfo(mActivity);
				}
			}			
			else{
				String json = (String) msg.obj;
				LogUtil.i("TAG", "else失败json---->"+msg.what+json);
			}
		};
	};
	
	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history_estimate);
		setLeft();
		Utils.systemBarColor(mActivity, 0);
		// 获取当前老人
		Intent intent = getIntent();
		mOldPeople = (OldPeopleAttention) intent.getExtras().getSerializable("oldPeople");
		setMid("历史");
	}
	
	@Override
	public void initView() {
		
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.estimate_titles);
		
		mViewPager = (ViewPager) findViewById(R.id.vp_history_estimate);
		
		// Created before the fetch and before the adapter, so the handler and the adapter share
		// one list.
		mHistorySimpleTables = new ArrayList<SimpleEstimateTable>();
		// 下载数据
		initData();
		
			
		mPagerAdapter = new EstimateHistoryPagerAdapter(getSupportFragmentManager(), mHistorySimpleTables);
		mViewPager.setAdapter(mPagerAdapter);
		mTabPageIndicator.setViewPager(mViewPager);
		
		
	}
	
	private void initData(){
		   Map<String,String> map = new HashMap<String, String>();
		   map.put("agency_id",SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID));
		   ApiClient.newInstance(getApplicationContext()).getData(URLUtils.GET_ALL_ESTIMATE_TABLES_INFO_URL, mHandler, map, null, false);
	}
	
	@Override
	public void setListener() {
		
		
	}
	public OldPeopleAttention getOldPeople() {
		return mOldPeople;
	}
}
