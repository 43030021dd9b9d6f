/*
 * Dialog-sized window that lists assessment tables for the person passed in the "oldPeople" extra.
 * setView sizes the window and reads that person. initView starts the fetch through initData and
 * binds an adapter to the shared mEstimateTables list. mHandler refills that list when the reply
 * arrives and appends a title-only "历史记录" row at the end. Tapping a row opens EstimateActivity for
 * that table, or EstimateHistoryActivity for the last row, and then this window closes.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.adapter.EstimateDialogAdapter;
import com.dornenex.bean.estimate.EstimateTable;
import com.dornenex.bean.estimate.SimpleEstimateTable;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.EstimateUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 *评估表列表dialog
 *
 */
public class EstimateDialogActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView mListView;
	

	/**
	 * 当前老人
	 */
	private OldPeopleAttention mOldPeople;
	

	/**
	 * 详细估评估表对象数组
	 */
	private List<SimpleEstimateTable> mEstimateTables;
	private EstimateDialogAdapter mEstimateDialogAdapter;

	
	private TextView mClose;// 关闭界面
	
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what ==  1){
				String json = (String) msg.obj;
				LogUtil.i("TAG", "成功json---->"+json);
				// Refills the existing list in place, because the adapter was built on this same
				// list object. The extra row has only a title and marks the history entry.
				if(mEstimateTables!=null){
					mEstimateTables.clear();
					mEstimateTables.addAll(EstimateUtil.jsonToSimpleEstimateTables(json));	
					SimpleEstimateTable table = new SimpleEstimateTable();
					table.setTitle("历史记录");
					mEstimateTables.add(table);
				}else{
					mEstimateTables = EstimateUtil.jsonToSimpleEstimateTables(json);
				}		
				if(mEstimateDialogAdapter!=null){
					mEstimateDialogAdapter.notifyDataSetChanged();	
				}	
				HDLoadingFragmentDialog.hide();
			}else if(msg.what == -1){
				String json = (String) msg.obj;
				LogUtil.i("TAG", "失败json---->"+msg.what+json);
				Map<String, String> map = new HashMap<String, String>();
				map.put("agency_id",
						SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID));
				ApiClient.newInstance(getApplicationContext()).login(
						mHandler, "", "", URLUtils.GET_ALL_ESTIMATE_TABLES_INFO_URL,
						map);
			}else if(msg.what == 10){
				
			}else{
				ToastUtils.show(mActivity, "网络异常");
				HDLoadingFragmentDialog.hide();
				mActivity.finish();
			}
		};
	};

	
	@Override
	public void onClick(View v) {
		// The title-bar "chart" view is used as the close button, set up in initView.
		if(v.getId() == R.id.chart){
			mActivity.finish();
		}
	}

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_activity_estimate);
		// 初始化窗口和当前老人
		initActivity();
	}
	
	@Override
	public void initView() {
		mClose = (TextView) findViewById(R.id.chart);
		mClose.setVisibility(View.VISIBLE);
		mClose.setBackgroundResource(R.drawable.close);
		mClose.setOnClickListener(this);
		
		ImageView left = (ImageView) findViewById(R.id.image_left);
		left.setVisibility(View.INVISIBLE);
		mListView = (ListView) findViewById(R.id.lv_estimate);
		initData();
		// mEstimateTables is non-null here because initData creates it. The adapter's permission
		// flag is read only once, when the adapter is created.
		if(mEstimateDialogAdapter == null){
			boolean permission = PermissionUtils.getInstance(mActivity).queryPermissionEstimateC();
			mEstimateDialogAdapter = new EstimateDialogAdapter(mActivity, mEstimateTables,permission);
		}else{
			mEstimateDialogAdapter.notifyDataSetChanged();
		}
		mListView.setAdapter(mEstimateDialogAdapter);
	}
	
	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    //如果是最后一个item,进入历史记录界面
			    if(position!=mEstimateTables.size()-1){
			    	if(PermissionUtils.getInstance(mActivity).queryPermissionEstimateC()){
			    		skipActivity(EstimateActivity.class, position,true);
					}else{
						ToastUtils.show(mActivity, "没有此项权限");
					}
			    }else{
			    	skipActivity(EstimateHistoryActivity.class, position,false);
			    }	
			}
		});
		
	}
	
	/**
	 * 跳转到制定的activity
	 */
	private void skipActivity(Class<? extends BaseActivity> cls,int position,boolean order){
		Intent intent = new Intent(EstimateDialogActivity.this, cls);
		Bundle bundle = new Bundle();
		// A table row gets a fresh EstimateTable that combines the summary's id and title with the
		// person's id, name and document number, with empty content. The history row passes only
		// the person.
		if(order){
			EstimateTable mEstimateTable =  new EstimateTable();
			mEstimateTable.setId(mEstimateTables.get(position).getId());
			mEstimateTable.setTitle(mEstimateTables.get(position).getTitle());
			mEstimateTable.setOld_people_id(mOldPeople.getId());
			mEstimateTable.setOld_people_name(mOldPeople.getElderly_name());
			mEstimateTable.setOld_people_card_number(mOldPeople.getDocument_number());
			mEstimateTable.setContent("");
			bundle.putSerializable("estimateTable", mEstimateTable);
		}else{
			bundle.putSerializable("oldPeople", mOldPeople);
		}
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_scale_in, 0);  
		// 销毁当前
		finish();
	}
	
	
	private void initData() {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("agency_id",
				SpUtils.getNameValue(mActivity, ConstantUtils.ANGENCY_ID));
		HDLoadingFragmentDialog.show(getSupportFragmentManager());// 显示
		ApiClient.newInstance(getApplicationContext()).getData(URLUtils.GET_ALL_ESTIMATE_TABLES_INFO_URL, mHandler, map, null, false);
		// The list must exist before initView hands it to the adapter, whether or not a reply has
		// arrived yet.
		if(mEstimateTables == null){
			mEstimateTables = new ArrayList<SimpleEstimateTable>();
		}
	}
	
	@SuppressLint("NewApi")
	private void initActivity(){	
		// 设置dialog的宽和高 窗口属性
		matchWindow();
		
		// 获取intent 获取老人
		Intent intent = getIntent();
		// getExtras() is not null-checked, so callers must supply the "oldPeople" extra.
		mOldPeople = (OldPeopleAttention) intent.getExtras().getSerializable("oldPeople");
		
		 setMid("评估表");
		 // Touching outside the window does not close it, so the close button or a row tap is
		 // needed.
		 setFinishOnTouchOutside(false);
	}
	
	/**
	 * 设置dialog的宽和高 窗口属性
	 */
	private void matchWindow(){
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();  //为获取屏幕宽、高
		WindowManager.LayoutParams p = this.getWindow().getAttributes();  //获取对话框当前的参数值
		// On a 1920×1080 display the window becomes 1152 high and 756 wide. The casts drop any
		// fraction.
		p.height = (int) (display.getHeight() * 0.6);   //高度设置为屏幕的0.6
		p.width = (int) (display.getWidth() * 0.7);    //宽度设置为屏幕的0.7		
		this.getWindow().setAttributes(p);     //设置生效
	}
}
