/*
 * Shows a today's-work menu where three entries open the send, accept and execute order screens,
 * and three sign-data entries only show a placeholder toast. Access depends on two nursing-task
 * permission codes queried through PermissionUtils: once in initView to grey out entries, and
 * again on every click to allow or block navigation. setListener uses the text views assigned in
 * initView, so initView must have run first.
 */
package com.dornenex.sendorders;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

public class TodayTaskActivity extends BaseActivity {
	ApiClient apiClient = ApiClient.newInstance(mActivity);
	TextView tv_sendorders,tv_receiveorders,tv_execute;
	TextView tv_sendorders_signdata,tv_receiveorders_signdata,tv_execute_signdata;
	
	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_todaytask);
		setMid("今日工作");
		setLeft();
		Utils.systemBarColor(this, 0);
	}

	@Override
	public void initView() {
		tv_sendorders=(TextView) findViewById(R.id.tv_sendorders);
		tv_receiveorders=(TextView) findViewById(R.id.tv_receiveorders);
		tv_execute=(TextView) findViewById(R.id.tv_execute);
		tv_sendorders_signdata=(TextView) findViewById(R.id.tv_sendorders_signdata);
		tv_receiveorders_signdata=(TextView) findViewById(R.id.tv_receiveorders_signdata);
		tv_execute_signdata=(TextView) findViewById(R.id.tv_execute_signdata);
		 // The grey colour mirrors the click checks in setListener. Sending needs both
		 // nursingTask_C and nursingTask_V, and receiving needs nursingTask_V. So lacking
		 // nursingTask_V greys both entries, and lacking only nursingTask_C greys just sending.
		 if(!PermissionUtils.getInstance(mActivity).queryPermissionForNursingTask("nursingTask_C")){
			 tv_sendorders.setTextColor(getResources().getColor(R.color.txtgray));
		 }  
		 if(!PermissionUtils.getInstance(mActivity).queryPermissionForNursingTask("nursingTask_V")){
			 tv_sendorders.setTextColor(getResources().getColor(R.color.txtgray));
			 tv_receiveorders.setTextColor(getResources().getColor(R.color.txtgray));
		 }
	}
	@Override
	public void setListener() {
		tv_sendorders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both codes are required, and with either one missing a no-permission toast is
				// shown instead of opening SendOrdersActivity. The check is repeated here because
				// the colour set in initView only signals the state and does not block clicks.
				if (PermissionUtils.getInstance(mActivity).queryPermissionForNursingTask(
						"nursingTask_C") && PermissionUtils.getInstance(mActivity).queryPermissionForNursingTask(
						"nursingTask_V")) {
					Intent intent=new Intent(TodayTaskActivity.this, SendOrdersActivity.class);
					startActivity(intent);
				}else {
					ToastUtils.show(mActivity, "用户无权限");
				}			
			}
		});
		tv_receiveorders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PermissionUtils.getInstance(mActivity).queryPermissionForNursingTask(
						"nursingTask_V")) {
					Intent 	intent=new Intent(TodayTaskActivity.this, AcceptOrdersActivity.class);
					startActivity(intent);
				}else {
					ToastUtils.show(mActivity, "用户无权限");
				}	
			}
		});
		tv_execute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Executing has no permission check, so this entry is never greyed and always
				// opens ExecuteOrdersActivity.
				Intent 	intent=new Intent(TodayTaskActivity.this, ExecuteOrdersActivity.class);
				startActivity(intent);
			}
		});
		// All three sign-data entries are always greyed and only show the same placeholder toast
		// when clicked.
		tv_sendorders_signdata.setTextColor(getResources().getColor(R.color.txtgray));
		tv_sendorders_signdata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.show(mActivity, "敬请期待");
			}
		});
		tv_receiveorders_signdata.setTextColor(getResources().getColor(R.color.txtgray));
		tv_receiveorders_signdata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.show(mActivity, "敬请期待");
			}
		});
	   tv_execute_signdata.setTextColor(getResources().getColor(R.color.txtgray));
	   tv_execute_signdata.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ToastUtils.show(mActivity, "敬请期待");
		}
	});
	}
}
