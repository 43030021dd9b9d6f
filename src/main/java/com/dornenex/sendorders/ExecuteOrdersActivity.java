/*
 * Shows the accepted nursing tasks in a paged list that can be refreshed or extended, and uploads
 * locally recorded nursing data to the server. Each page query runs on a background thread through
 * BodyDataDao. Its result goes to a wrapper handler that stamps the message with 1 (refresh) or 2
 * (load more) and forwards it to the main handler, which rebuilds or extends
 * acceptNursingTaskBean_tptallist. Both bottom buttons gather the old-person ids from that list,
 * query their upload records and post them as JSON. The commit and off-duty handlers then clear
 * local records and reload page 1.
 */
package com.dornenex.sendorders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.CheckUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CustomListView;
import com.cylalia.R;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接单，执行
 */
public class ExecuteOrdersActivity extends BaseActivity{

	private TextView mAcceptConfirmBtn; //接单确认按钮
	private TextView mBackBtn; //下班按钮
	private CustomListView mListView;
	/**
	 * Reset to 1 on every refresh and incremented before each load-more query.
	 */
	int  currentPage=1; //页数
	/**
	 * Remembers the last request type so the delayed runnable in handler ends the matching
	 * indicator, refresh or load-more.
	 */
	int loadtype=1; 
	/**
	 * Holds only the most recently delivered page, while the list below accumulates every page and
	 * is what the adapter shows and item clicks index into.
	 */
	List<AcceptNursingTaskBean> acceptNursingTaskBean_list = new ArrayList<AcceptNursingTaskBean>();
	List<AcceptNursingTaskBean> acceptNursingTaskBean_tptallist = new ArrayList<AcceptNursingTaskBean>();
	ApiClient apiClient=ApiClient.newInstance(mActivity);
	/**
	 * Shared request parameters, cleared before each upload so only the "tbs" entry is sent.
	 */
	Map<String, String> map = new HashMap<>();
	TextView tv_right_search;
	BodyDataDao bodyDataDao;
	List<NursingTaskBean> nursingTaskBeans_delete;
	private AlertDialog.Builder dialog_warn;
	ExecuteOrderAdapter exexExecuteOrderAdapter;


	/**
	 * what==1 means the upload succeeded. It then deletes exactly the records kept in
	 * nursingTaskBeans_commit_submit, so the submit click must assign that field before sending
	 * the request.
	 */
	private Handler handler_commit=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1) {				
					String json=(String) msg.obj;
					LogUtil.i("tag", "json");
					ToastUtils.show(mActivity, "上传成功");
					// A result other than 1 is only not logged; page 1 is reloaded either way.
					int result=bodyDataDao.delete_NursingTaskBeans(nursingTaskBeans_commit_submit);
					if(result==1){
						LogUtil.i("删除已经完成过的记录", "成功");
					}
					getData(1);
					CheckUtils.showsyncdialogByNet(mActivity);				
			}else {
				ToastUtils.show(mActivity, "上传失败");
			}
			// Reached on both outcomes so the progress dialog opened by a click is always
			// dismissed.
			Utils.missProcess(mActivity);
		}
	};
	
	/**
	 * On success it deletes all local nursing tasks, and only reloads page 1 and shows the sync
	 * dialog when that delete returns 1.
	 */
	private Handler handler_xiaban=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				ToastUtils.show(mActivity, "下班成功");
				int result=bodyDataDao.deleteAllNursingTask();
				if(result==1){
					getData(1);
					CheckUtils.showsyncdialogByNet(mActivity);				
				}
			}else {
				ToastUtils.show(mActivity, "下班失败");
			}
			Utils.missProcess(mActivity);
		}
	};
	
	// 接收分页查询结果：arg1 为 1 时刷新，2 时加载更多
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.arg1==1){
				acceptNursingTaskBean_list.clear();
				acceptNursingTaskBean_tptallist.clear();
				// The field is replaced by the delivered list rather than filled. A new adapter is
				// built over the accumulated list on every refresh.
				acceptNursingTaskBean_list=(List<AcceptNursingTaskBean>) msg.obj;
				acceptNursingTaskBean_tptallist.addAll(acceptNursingTaskBean_list);
				LogUtil.i("acceptNursingTaskBean_tptallist", acceptNursingTaskBean_tptallist.size()+"");
				exexExecuteOrderAdapter=new ExecuteOrderAdapter(mActivity, acceptNursingTaskBean_tptallist);
				mListView.setAdapter(exexExecuteOrderAdapter);;	
			}else if(msg.arg1==2){
				acceptNursingTaskBean_list.clear();
				acceptNursingTaskBean_list=(List<AcceptNursingTaskBean>) msg.obj;	
				acceptNursingTaskBean_tptallist.addAll(acceptNursingTaskBean_list);
				// Appends to the accumulated list and relies on the adapter created by an earlier
				// refresh.
				exexExecuteOrderAdapter.notifyDataSetChanged();
			}	
			// Waits 200 ms before stopping the indicator chosen by loadtype.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(loadtype==1){
						mListView.onRefreshComplete();
					}else if(loadtype==2){
						mListView.onLoadMoreComplete();
					}
				}
			}, 200);	
		};
	};
	
	
	
	/**
	 * Wraps one query. The returned handler re-sends every message to handler with arg1 set to
	 * type, keeping what, arg2 and obj, so getData(2) ends up in the append branch.
	 */
	private Handler resultHandler(final int type) {
		return new Handler(){
			public void handleMessage(Message msg) {
				handler.sendMessage(handler.obtainMessage(msg.what, type, msg.arg2, msg.obj));
			}
		};
	}

	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_execute_order);
		setMid("护理任务-执行");
		setLeft();
	
		Utils.systemBarColor(mActivity, 0);
	}

	public void initView() {	
		bodyDataDao=BodyDataDao.getInstance(mActivity);
		mAcceptConfirmBtn = (TextView)findViewById(R.id.accept_confirm_execute_order_activity);
		mBackBtn = (TextView)findViewById(R.id.back_execute_order_activity);
		tv_right_search = (TextView)findViewById(R.id.tv_right_search);
		// Same view id as mAcceptConfirmBtn; the submit listener is attached through this field.
		tv_submit = (TextView)findViewById(R.id.accept_confirm_execute_order_activity);

		setRightBtn(tv_right_search, "添加");

		mListView = (CustomListView)findViewById(R.id.lv_execute_order_activity);
		mListView.setCanLoadMore(true);
		getData(1);
	}

	public void getData(int type) {
		if(type==1){
			loadtype=1;
			currentPage=1;
			final Handler target=resultHandler(1);
			new Thread(){
				@Override
				public void run() {			
					bodyDataDao.queryAcceptNursingTaskBeanList(currentPage, target, true);
				};
			}.start();
			
		}else if(type==2){
			loadtype=2;
			// Incremented on the main thread before the thread starts, so after a refresh the
			// first load-more asks for page 2.
			currentPage=currentPage+1;
			final Handler target=resultHandler(2);
			new Thread(){
				@Override
				public void run() {			
					bodyDataDao.queryAcceptNursingTaskBeanList(currentPage, target, true);
				};
			}.start();
			
		}
	}

	List<NursingTaskBean> nursingTaskBeans_commit_submit=new ArrayList<>();
	public void setListener() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Long> long_oldid = new ArrayList<>();
				if(acceptNursingTaskBean_tptallist!=null){
					for (int i = 0; i < acceptNursingTaskBean_tptallist.size(); i++) {
						long_oldid.add(acceptNursingTaskBean_tptallist.get(i).getOld_people_id());
					}
				}

				// Off-duty path: collects the upload records for every old person currently
				// listed.
				List<NursingTaskBean> nursingTaskBeans_commit = bodyDataDao.queryUploadNursingRecord(long_oldid);

				LogUtil.i("nursingTaskBeans_commit",nursingTaskBeans_commit.toString());
				for (int i = 0; i <nursingTaskBeans_commit.size() ; i++) {
					// Marks unfinished tasks. For example, number_nursing 3 with number_current 2
					// gets task_state 1, while 2 and 2 stays unchanged.
					if(nursingTaskBeans_commit.get(i).getNumber_nursing()>nursingTaskBeans_commit.get(i).getNumber_current()) {
						nursingTaskBeans_commit.get(i).setTask_state(1L);
					}
				}
				// With records it uploads them through handler_xiaban; with none it deletes every
				// NursingTaskBean row directly and reloads page 1.
				if(nursingTaskBeans_commit!=null&&nursingTaskBeans_commit.size()>0){
					Utils.showProcess(mActivity, "操作中");
					map.clear();
					map.put("tbs", JsonUtil.objectToJson(nursingTaskBeans_commit));
					apiClient.getData(URLUtils.COMMIT_TASKS, handler_xiaban,map,null,false);
				}else {
					try {
						BodyDataDao.db.deleteAll(NursingTaskBean.class);
						ToastUtils.show(mActivity, "任务处理成功");
						getData(1);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
		});

		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<Long> long_oldid = new ArrayList<>();
				if(acceptNursingTaskBean_tptallist!=null){
					for (int i = 0; i < acceptNursingTaskBean_tptallist.size(); i++) {
						long_oldid.add(acceptNursingTaskBean_tptallist.get(i).getOld_people_id());
					}
				}

				 nursingTaskBeans_delete = new ArrayList<>();
				 // Stored in a field so handler_commit can delete these same records after a
				 // successful upload.
				 nursingTaskBeans_commit_submit = bodyDataDao.queryUploadNursingRecord(long_oldid);

				LogUtil.i("nursingTaskBeans_commit",nursingTaskBeans_commit_submit.toString());
				if(nursingTaskBeans_commit_submit!=null&&nursingTaskBeans_commit_submit.size()>0){
					Utils.showProcess(mActivity, "操作中");
					map.clear();
					map.put("tbs", JsonUtil.objectToJson(nursingTaskBeans_commit_submit));
					apiClient.getData(URLUtils.COMMIT_TASKS, handler_commit,map,null,false);
				}else {

					bodyDataDao.delete_NursingTaskBeans(nursingTaskBeans_commit_submit);
					getData(1);
					ToastUtils.show(mActivity, "没有要上传的数据");
				}
			}
		});


		mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getData(2);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(ExecuteOrdersActivity.this,InputDataDailyServeActivity.class);
				Bundle bundle=new Bundle();
				// The position is shifted down by one before indexing, so the row at position 1
				// opens element 0 of the accumulated list.
				bundle.putSerializable("acceptNursingTaskBean", acceptNursingTaskBean_tptallist.get(position-1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});	
		tv_right_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ExecuteOrdersActivity.this,SearchOldTaskNurseWorkerActivtiy.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Cancel only reloads page 1. Confirm deletes the type-one records only when the type-zero
	 * query finds none; otherwise the dialog just closes.
	 */
	public void showWarnDialog() {
		dialog_warn = new AlertDialog.Builder(mActivity);
		dialog_warn.setTitle("温馨提示");
		dialog_warn.setMessage("您的数据已经全部提交，是否清除自己录入的任务数据，但是录入的护理数据不会清除");
		dialog_warn.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				getData(1);
			}
		});
		dialog_warn.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				List<NursingTaskBean> nursingTaskBeans_zero = bodyDataDao.queryUploadNursingRecordByTypeZero();
				if(nursingTaskBeans_zero==null||(nursingTaskBeans_zero!=null&&nursingTaskBeans_zero.size()==0)) {
					List<NursingTaskBean> nursingTaskBeans_one = bodyDataDao.queryUploadNursingRecordByTypeOne();
					bodyDataDao.deleteNursingTaskList(nursingTaskBeans_one);
					getData(1);
				}
			}
		});
		dialog_warn.create().show();
	}


	private TextView tv_submit;
	@Override
	protected void onResume() {
		super.onResume();
		String execute=SpUtils.getNameValue(mActivity, "execute_nursingtask_success");
		// The flag is read here and then cleared, so a value of "1" triggers a single page-1
		// reload.
		if("1".equals(execute)){		
			getData(1);
			SpUtils.setNameValue(mActivity, "execute_nursingtask_success", "");
		}
	}

}
