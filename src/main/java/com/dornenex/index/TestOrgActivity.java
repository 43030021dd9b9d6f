/*
 * Lists organizations fetched from the server, first for every region and then for whichever
 * region the ItemClick callback reports. Both requests go through ApiClient with handler. On
 * message 1, handler parses the JSON reply with Gson into OrgInfos and hands the org list to the
 * adapter; on message 6, it shows a network error toast. The adapter must exist before initView
 * attaches it, and the client before getOrgData runs, which is the order onCreate follows.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dornenex.adapter.OrgListAdapter;
import com.dornenex.bean.ItemClick;
import com.dornenex.bean.OrgInfo;
import com.dornenex.bean.info.OrgInfos;
import com.dornenex.bean.info.RegionInfo;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestOrgActivity extends FragmentActivity implements ItemClick{
	
	FrameLayout fl_back;

	ListView lv_org_test;
	
	String Tag = "tag";
	
	ApiClient client;
	
	OrgListAdapter orgListAdapter;
	
	ArrayList<OrgInfo> orgs = new ArrayList<OrgInfo>();
	
	RegionInfo regioninfo = new RegionInfo();
	
	/**
	 * Region ID for the first load; getOrgData turns it into the string "0" for region_id.
	 */
	Long all = 0L;
	

	int pageNo = 0;
	
	boolean getMore = false;

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_org);
		// The status bar color is set only on API level 19 itself, not on later levels.
		if(Build.VERSION.SDK_INT == 19){
			Utils.systemBarColor(TestOrgActivity.this,0);
		}
        getFragmentManager().findFragmentById(R.id.fragmentOrg);
		orgListAdapter = new OrgListAdapter(this, orgs);
		client = ApiClient.newInstance(this);
		initView();
		initTitle();
		getOrgData(all);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	ApiClient.setkey(this);
    }
	
	
	private void initTitle() {
		
	}


	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int WHAT = msg.what;
			Log.e(Tag, "" + WHAT);
			switch (WHAT) {
			//获取机构信息
			case 1:
				// msg.obj is cast to String, so the client must post the reply body as a String
				// with what 1.
				String orgJson = (String) msg.obj;
				LogUtil.e("orgJson",orgJson);
				OrgInfos orgInfos = new Gson().fromJson(orgJson, OrgInfos.class);
				orgListAdapter.setData(orgInfos.getOrg());
				break;
			case 6:
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * Only logs message codes; setHandler replaces it with the caller's handler, and nothing in
	 * this class posts to it.
	 */
	Handler handler2 = new Handler(){
		public void handleMessage(Message msg) {
			LogUtil.e("", msg.what+"");
		};
	};
	
	/** 获取所有地区下的机构信息 **/
	public void getOrgData(Long id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("region_id", id + "");
		client.getData(URLUtils.ORG_INFO, handler, map, null, true);
	}
	private void initView() {
		lv_org_test = (ListView) findViewById(R.id.lv_org_test);
		lv_org_test.setAdapter(orgListAdapter);
		
	}
	
	
	/** 回调获取点击地区下的机构 **/
	@Override
	public void getOrgByRegionId(RegionInfo region) {
		// Keeps the clicked region and requests its organizations; unlike the first load, the last
		// getData argument here is false.
		regioninfo = region;
		Map<String, String> map = new HashMap<String, String>();
		map.put("region_id", region.getId() + "");
		client.getData(URLUtils.ORG_INFO, handler, map, null, false);
		
	}

	@Override
	public void setHandler(Handler handler) {
		handler2 = handler;
		
	}

	/** 机构是否设计底线机构 **/
	@Override
	public boolean isUnderline() {
		return true;
	}

	/** 传递点击的机构参数 **/
	@Override
	public void getStartOrgDesc(OrgInfo orgInfo) {
		
	}

}
