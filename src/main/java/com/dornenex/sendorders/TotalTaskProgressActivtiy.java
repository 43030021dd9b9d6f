/*
 * Shows the progress of one day's nursing task. It reads the task id and date from the launching
 * Intent, requests progress for that id, and totals the per-item counts into four summary fields
 * above a per-item list. Selecting a row opens TaskProgressActivtiy for that item, and the edit
 * button sends a separate request whose success stores a release flag in preferences and closes
 * the screen. Both requests reuse the map field, which is cleared before each fill. Each response
 * handler dismisses the loading dialog on success and failure alike.
 */
package com.dornenex.sendorders;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TotalTaskProgressActivtiy extends BaseActivity {
	ApiClient apiClient;
	TextView tv_totaltasknum,tv_yiwancheng,tv_weiwancheng,tv_right_search,tv_weijiedan;
	CustomListView listview_progress;
	Map<String, String> map = new HashMap<String, String>();
	List<TaskProgressBean> taskProgressBean_list;
	TotaltaskProgressAdapter totaltaskProgressAdapter;
	long task_time,id;
	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_totaltaskprogress);
		setLeft();
		Utils.systemBarColor(mActivity, 0);
		apiClient = ApiClient.newInstance(mActivity);
		// Missing extras default to 0, so without an id extra the request is sent with id "0".
		task_time=getIntent().getLongExtra("task_time", 0);
		id=getIntent().getLongExtra("id",0);
		setMid(Utils.dateFormatYMD(task_time)+"进度");
		Utils.showProcess(mActivity, "数据加载中");
		map.clear();
		map.put("id", id+"");
		apiClient.getData(URLUtils.QUERY_TOTALTASKPROGRESS, handler, map, null,false);
	}
	@Override
	public void initView() {
		tv_totaltasknum=(TextView) findViewById(R.id.tv_totaltasknum);
		tv_yiwancheng=(TextView) findViewById(R.id.tv_yiwancheng);
		tv_weiwancheng=(TextView) findViewById(R.id.tv_weiwancheng);
		listview_progress=(CustomListView) findViewById(R.id.listview_progress);
		tv_right_search=(TextView) findViewById(R.id.tv_right_search);
		tv_weijiedan=(TextView) findViewById(R.id.tv_weijiedan);
		setRightBtn(tv_right_search,"编辑");
	}
	/**
	 * Handles the progress response and writes to the views assigned in initView. A msg.what of 1
	 * means success, and any other value only shows a failure toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Type type = new TypeToken<List<TaskProgressBean>>() {
			}.getType();
			if (msg.what == 1) {
				String result=(String) msg.obj;
				taskProgressBean_list=JsonUtil.jsonToList(Utils.getdataJson(result),
						type);
				// Counts are summed as long across all items, so items with totals 5 and 3 show 8.
				// A null parse result leaves the summary views and the list untouched.
				long total=0,finish=0,unfinish=0,unjiedan=0;
				if (taskProgressBean_list!=null) {
					for(int i=0;i<taskProgressBean_list.size();i++){
						total=total+taskProgressBean_list.get(i).getTotal();
						finish=finish+taskProgressBean_list.get(i).getFinish();
						unfinish=unfinish+taskProgressBean_list.get(i).getUnfinished();
						unjiedan=unjiedan+taskProgressBean_list.get(i).getUnreceived();
					}
					 tv_totaltasknum.setText(total+"");
				     tv_yiwancheng.setText(finish+"");
				     tv_weiwancheng.setText(unfinish+"");
				     tv_weijiedan.setText(unjiedan+"");
				     totaltaskProgressAdapter=new TotaltaskProgressAdapter(mActivity, taskProgressBean_list);
				     listview_progress.setAdapter(totaltaskProgressAdapter);
				}
			}else{
				ToastUtils.show(mActivity, "查询任务进度失败");
			}
			Utils.missProcess(mActivity);
		};
	};
	@Override
	public void setListener() {
		tv_right_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.showProcess(mActivity, "加载中");
				map.clear();
				// The edit request identifies the task by the logged-in user id from preferences
				// plus the task date, not by the id extra.
				map.put("head_nurse_id", SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
				map.put("task_time", task_time+"");
				apiClient.getData(URLUtils.EDIT_NURSINGTASK, handler_edittask, map, null,false);
			}
		});
	   listview_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent 	intent=new Intent(TotalTaskProgressActivtiy.this, TaskProgressActivtiy.class);
			// The callback's id parameter shadows the id field, so the field is named explicitly.
			intent.putExtra("id", TotalTaskProgressActivtiy.this.id);
			// The click position is reduced by one before indexing, so position 1 reads the first
			// bean in the list.
			intent.putExtra("nursing_item_id", taskProgressBean_list.get(position-1).getNursing_item_id());
			intent.putExtra("task_time", task_time);
			startActivity(intent);
		}
	});
	}
	private Handler handler_edittask = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String result=(String) msg.obj;
				LogUtil.i("tag", result);
				ToastUtils.show(mActivity, "编辑任务记录成功");
				// RELEASE_TASK is set to "1" before finishing, so the flag stays stored after this
				// screen closes. Any other msg.what is reported as the task having already been
				// taken and therefore not editable.
				SpUtils.setNameValue(mActivity, ConstantUtils.RELEASE_TASK, "1");
				finish();
			}else{
				ToastUtils.show(mActivity, "任务已被抢单，不能编辑！");
			}
			Utils.missProcess(mActivity);
		};
	};
}
