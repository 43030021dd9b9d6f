/*
 * Shows a paged, pull-to-refresh list of nursing tasks for one nursing item and task time, where
 * each row's count can be edited or the task deleted. getdata builds the request parameters and
 * sends them through ApiClient with handler as the reply target. When the reply arrives, handler
 * reads loadtype, which getdata set, to decide whether the parsed page replaces the list or is
 * appended to it. Count edits send the single changed task and report through handler_update.
 * Deletions go through the adapter's own handler, which posts an EventBus event and reloads page
 * one.
 */
package com.dornenex.sendorders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dornenex.bean.DailyNursing;
import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CustomListView;
import com.dornenex.view.CustomPlusOrSubView;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class MeassureFragment extends Fragment {
	View view;
	TextView tv_update;
	CustomListView listview_measure;
	
	/**
	 * 1 means reload from page one and 2 means append the next page; getdata sets it and handler
	 * reads it, so a reply is treated according to the most recent getdata call.
	 */
	int loadtype=1;
	/**
	 * Example: a refresh sends pageNo 1, and two load-more calls after it send 2 and then 3.
	 */
	int pageNo=1;
	Context context;
	private ReleaseTaskAdapter.Holder holder;
	
	Map<String,String> map=new HashMap<>();
	/**
	 * nursingTaskBeans_list holds only the last parsed page, while nursingTaskBean_totallist
	 * collects every page and is the list object the adapter reads, so appending to it and calling
	 * notifyDataSetChanged shows the new rows.
	 */
	List<NursingTaskBean> nursingTaskBeans_list=new ArrayList<>();
	List<NursingTaskBean> nursingTaskBean_totallist=new ArrayList<>();
	/**
	 * Row index to count snapshot of the combined list, written after each list reply.
	 */
	Map<Integer,Long> map_copy = new LinkedHashMap<>();
	
	ApiClient apiClient=ApiClient.newInstance(getActivity());
	
	long task_time;
	int nursing_item_id;
	
	/**
	 * Both values are sent with every list request.
	 */
	public MeassureFragment(int nursing_item_id,long task_time){
		this.nursing_item_id=nursing_item_id;
		this.task_time=task_time;
	}
	
	/**
	 * Only what==1 is handled; obj must then be the JSON reply string.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Type type = new TypeToken<List<NursingTaskBean>>() {}.getType();
			if(msg.what==1){
				String json=(String) msg.obj;
				// A reload clears both lists and builds a new adapter on the combined list; a null
				// parse result becomes an empty list, so the adapter never gets null.
				if (loadtype==1) {
					nursingTaskBeans_list.clear();
					nursingTaskBean_totallist.clear();
					
					nursingTaskBeans_list=JsonUtil.jsonToList(Utils.getdataJson(json), type);
					if (nursingTaskBeans_list==null) {
						nursingTaskBeans_list=new ArrayList<>();
					}
					nursingTaskBean_totallist.addAll(nursingTaskBeans_list);
					releaseTaskAdapter=new ReleaseTaskAdapter(getActivity(), nursingTaskBean_totallist);
					listview_measure.setAdapter(releaseTaskAdapter);	
				} else if (loadtype==2) {			
					nursingTaskBeans_list.clear();
					nursingTaskBeans_list=JsonUtil.jsonToList(Utils.getdataJson(json), type);
					if (nursingTaskBeans_list==null) {
						nursingTaskBeans_list=new ArrayList<>();
					}
					nursingTaskBean_totallist.addAll(nursingTaskBeans_list);
					releaseTaskAdapter.notifyDataSetChanged();	
					if((nursingTaskBeans_list!=null && nursingTaskBeans_list.size()==0) || nursingTaskBeans_list==null) {
						ToastUtils.show(getActivity(), "没有更多数据了");
					}	
				}
				for (int i = 0; i < nursingTaskBean_totallist.size(); i++) {
					map_copy.put(i, nursingTaskBean_totallist.get(i).getNumber_nursing());
				}
				
				// Waits 300 ms before ending the refresh or load-more state, checking loadtype
				// when the delayed task runs.
				handler.postDelayed(new Runnable(){
					public void run() {
						if (loadtype==1) {
							listview_measure.onRefreshComplete();
						} else if (loadtype==2) {
							listview_measure.onLoadMoreComplete();
						}
					}
				}, 300);
				Utils.missProcess(getActivity());	
			}
		};
	};
	
	/**
	 * Reports the result of a count edit: what==1 gives a success toast, and any other value gives
	 * a failure toast.
	 */
	private Handler handler_update=new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				ToastUtils.show(getActivity(), "操作成功");
			} else {
				ToastUtils.show(getActivity(), "操作失败");
			}
			Utils.missProcess(getActivity());
		};
	};
	
	/**
	 * Type 1 resets pageNo to 1 and type 2 increments it, and both send the user id from shared
	 * preferences with task_state "0". Any other type shows the progress dialog and sets loadtype
	 * but sends no request.
	 */
	public void getdata(int type){
		Utils.showProcess(getActivity(), "加载中");
		map.clear();
		this.loadtype=type;
		if (type==1) {
			pageNo=1;
			map.put("head_nurse_id", SpUtils.getNameValue(getActivity(), ConstantUtils.USER_ID));
			map.put("nursing_item_id", nursing_item_id+"");
			map.put("pageNo", pageNo+"");	
			map.put("task_time", task_time+"");
			map.put("task_state", "0");
			
			apiClient.getData(URLUtils.QUERY_TASKLISTBYDATE, handler, map, null, false);
		} else if (type==2) {
			pageNo++;
			map.put("pageNo", pageNo+"");
			
			map.put("head_nurse_id", SpUtils.getNameValue(getActivity(), ConstantUtils.USER_ID));
			map.put("nursing_item_id", nursing_item_id+"");
			map.put("task_time", task_time+"");
			map.put("task_state", "0");
			apiClient.getData(URLUtils.QUERY_TASKLISTBYDATE, handler, map, null, false);
		}
	}
	
	public ReleaseTaskAdapter releaseTaskAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept between calls. A reused view is first removed from its old
		// parent, because a view with a parent cannot be added to another one.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_releasetask, null);
		} else {
			ViewParent parent = view.getParent();
			if (parent instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) parent;
				viewGroup.removeView(view);
			}
		}
		tv_update=(TextView) view.findViewById(R.id.tv_update);
		listview_measure=(CustomListView) view.findViewById(R.id.listview_measure);	
		listview_measure.setCanLoadMore(true);
		listview_measure.setCanRefresh(true);
		
		// If data is already loaded, the kept rows are shown again without a request; otherwise
		// page one is fetched.
		if (nursingTaskBean_totallist!=null && nursingTaskBean_totallist.size()>0) {
			LogUtil.i("tag", "数据源不为空");
			LogUtil.i("tag", nursingTaskBean_totallist.size()+"");
			LogUtil.i("releaseTaskAdapter", releaseTaskAdapter+"");
		} else {
			LogUtil.i("tag", "数据源为空");
			getdata(1);			
		}
		setListener();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
	}
	
	/**
	 * Pull-down reloads from page one and load-more asks for the next page.
	 */
	public void setListener(){
		listview_measure.setOnRefreshListener(new CustomListView.OnRefreshListener() {		
			@Override
			public void onRefresh() {
				getdata(1);
			}
		});
		
		listview_measure.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				getdata(2);			
			}
		});
	}

	/**
	 * Rows show the elder's name, the measurement title, an editable count with plus and minus
	 * controls, and a delete button. The adapter works on the list reference it is given, so
	 * changes to that list show after a notify.
	 */
	class ReleaseTaskAdapter extends BaseAdapter{
		Context context;
		List<NursingTaskBean> nursingTaskBeans;
		Activity activity;
		ApiClient apiClient;
		
		public ReleaseTaskAdapter(Context context,List<NursingTaskBean> nursingTaskBeans){
			this.context=context;
			this.nursingTaskBeans=nursingTaskBeans;
			this.activity=(Activity) context;
			this.apiClient=ApiClient.newInstance(context);
		}
		@Override
		public int getCount() {
			return nursingTaskBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return nursingTaskBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * This map is shared by the edit and delete requests of all rows.
		 */
		Map<String,String> map=new HashMap<>();
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				holder=new Holder();
				convertView=LayoutInflater.from(context).inflate(R.layout.list_releasetask_item, null);			
				holder.tv_oldname=(TextView) convertView.findViewById(R.id.tv_oldname);
				holder.tv_subtraction=(TextView) convertView.findViewById(R.id.tv_oldname);
				holder.tv_oldname=(TextView) convertView.findViewById(R.id.tv_oldname);
				holder.tv_subtraction=(TextView) convertView.findViewById(R.id.tv_subtraction);
				holder.tv_measuretext=(TextView) convertView.findViewById(R.id.tv_measuretext);
				holder.customplussubview=(CustomPlusOrSubView) convertView.findViewById(R.id.customplussubview);
				convertView.setTag(holder);
			} else {
				holder=(Holder) convertView.getTag();
			}
			
			final NursingTaskBean nursingTaskBean=nursingTaskBeans.get(position);
			//避免重复添加TextWatcher
			if (holder.customplussubview.getEdit_times().getTag() instanceof TextWatcher) {
				holder.customplussubview.getEdit_times().removeTextChangedListener((TextWatcher) holder.customplussubview.getEdit_times().getTag());
			}
			holder.customplussubview.getEdit_times().setTag(position+".");
			//显示数据
			if (TextUtils.isEmpty(nursingTaskBean.getNumber_nursing()+"")) {
				holder.customplussubview.getEdit_times().setText("");
			} else {
				holder.customplussubview.getEdit_times().setText(nursingTaskBean.getNumber_nursing()+"");
			}
			
			// Focus follows the bean flag, so the row being edited keeps focus after rows are
			// rebuilt. The cursor goes to the end of the text, e.g. a count of 12 puts it at 2.
			if (nursingTaskBean.isFocus()) {
				if (!holder.customplussubview.getEdit_times().isFocused()) {
					holder.customplussubview.getEdit_times().requestFocus();				
				}
				final CharSequence charSequence=nursingTaskBean.getNumber_nursing()+"";
				holder.customplussubview.getEdit_times().setSelection(TextUtils.isEmpty(charSequence) ? 0 : charSequence.length());
			} else {
				if(holder.customplussubview.getEdit_times().isFocused()) {
					holder.customplussubview.getEdit_times().clearFocus();
				}
			}
			
			// On finger-up the touched row becomes the only focused bean. Returning false lets the
			// text field still handle the touch itself.
			holder.customplussubview.getEdit_times().setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction()==MotionEvent.ACTION_UP) {
						boolean isFocus=nursingTaskBean.isFocus();
						check(position);
						if (!isFocus) {
							if (!v.isFocused()) {
								v.requestFocus();				
								v.onWindowFocusChanged(true);
							}
						}				
					}
					return false;
				}
			});

			//监听次数的改变
			TextWatcher watcher=new SimpeTextWather() {
				@Override
				public void afterTextChanged(Editable s) {
					if (TextUtils.isEmpty(s)) {
						nursingTaskBean.setNumber_nursing(0L);
						return;
					} else {
						if (!PermissionUtils.getInstance(activity).queryPermissionForNursingTask("nursingTask_U")) {
							ToastUtils.show(activity, "用户无权限");
							return;
						}
						String nursing_times=s.toString().trim();
						LogUtil.i("nursing_times", nursing_times);
						NursingTaskBean taskBean=nursingTaskBeans.get(position);
						taskBean.setNumber_nursing(Long.parseLong(nursing_times));
						taskBean.setUpdate_time(System.currentTimeMillis());
						
						LogUtil.i("tag", "次数："+taskBean.getNumber_nursing());
						nursingTaskBeans.set(position, taskBean);
					
						Utils.showProcess(getActivity(), "操作中");
						List<NursingTaskBean> nursingTaskBeans_commit=new ArrayList<>();
						nursingTaskBeans_commit.add(taskBean);
						
						map.clear();
						map.put("tbs", JsonUtil.objectToJson(nursingTaskBeans_commit));
						apiClient.getData(URLUtils.TASK_EDITURL, handler_update, map, null, false);
					}
				}
			};
			
			// The watcher is attached after setText so that displaying the value sends nothing.
			// The tag keeps the watcher so it can be removed when the row is reused.
			holder.customplussubview.getEdit_times().addTextChangedListener(watcher);
			holder.customplussubview.getEdit_times().setTag(watcher);
			//显示护理类型
			holder.tv_measuretext.setText("测量"+getMeassureText(nursingTaskBeans.get(position).getNursing_item_id()));
			holder.tv_oldname.setText(nursingTaskBeans.get(position).getOld_people_name());
			// Deleting needs the nursingTask_D permission and a confirmation, and confirm sends
			// this row's task id.
			holder.tv_subtraction.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					if (!PermissionUtils.getInstance(getActivity()).queryPermissionForNursingTask("nursingTask_D")) {
						ToastUtils.show(activity,"用户无权限");
						return;
					}
					new ConfirmDialog(activity, "提示", "确定","取消"){
						@Override
						public String getContent() {
							return "确定删除吗";
						}
	
						@Override
						public void confirm() {
							Utils.showProcess(activity,"加载中");
							map.put("id", nursingTaskBeans.get(position).getId()+"");
							apiClient.getData(URLUtils.DELETE_NURSINGTASK, handler, map, null, false);
						}
	
						@Override
						public void cancel() {
							
						}
					};		
				}
			});
			return convertView;
		}	
		/**
		 * Scans the daily-nursing config in order and returns the first matching title, or an
		 * empty string if none matches.
		 */
		public String getMeassureText(long type) {
			String tittle="";
			List<DailyNursing> list=ConfigUtils.getdailynursingConfig(getActivity());
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getType()==type) {
					tittle=list.get(i).getTitle();
					break;
				}
			}
			return tittle;
		}	
		
		class Holder{
			TextView tv_oldname,tv_subtraction,tv_measuretext;
			CustomPlusOrSubView customplussubview;
		}

		//设置焦点
		private void check(int position) {
			for (NursingTaskBean bean : nursingTaskBeans) {
				bean.setFocus(false);
			}
			nursingTaskBeans.get(position).setFocus(true);
		}
		
		/**
		 * On a successful delete it sets the RELEASE_TASK preference to "1", posts
		 * "delete_task_success" and reloads page one. The progress dialog is dismissed for any
		 * reply.
		 */
		private Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				if (msg.what==1) {
					ToastUtils.show(activity, "删除成功");
					SpUtils.setNameValue(getActivity(), ConstantUtils.RELEASE_TASK, "1");
					
					EventBus.getDefault().post(new MyEvent("delete_task_success"));
					getdata(1);
				}
				Utils.missProcess(activity);
			};
		};
	}
}
