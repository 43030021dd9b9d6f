/*
 * Binds a list of NursingTaskBean rows, each showing the old person's name, a plus/minus count
 * control and a delete button. Count edits go straight into the beans of the list given to the
 * constructor, which getNursingTaskBeans_copy returns. A confirmed delete calls the server and, on
 * success, posts a "delete_task_success" MyEvent.
 */
package com.dornenex.sendorders;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornenex.bean.MyEvent;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.ViewHolder;
import com.dornenex.view.CustomPlusOrSubView;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseTaskAdapter extends BaseAdapter {

	Context context;
	List<NursingTaskBean> nursingTaskBeans;
	ApiClient apiClient;
	/**
	 * The same list object as nursingTaskBeans, so count edits are visible to whoever holds the
	 * list that was passed in.
	 */
	List<NursingTaskBean>nursingTaskBeans_copy;

	public List<NursingTaskBean> getNursingTaskBeans_copy() {
		return nursingTaskBeans_copy;
	}
	Activity activity;
	/**
	 * One map shared by every delete request; each confirm overwrites its "id".
	 */
	Map<String, String> map = new HashMap<String, String>();

	public ReleaseTaskAdapter(Context context, List<NursingTaskBean> nursingTaskBeans) {
		this.context = context;
		this.nursingTaskBeans = nursingTaskBeans;
		activity = (Activity) context;
		apiClient = ApiClient.newInstance(context);
		nursingTaskBeans_copy=nursingTaskBeans;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_releasetask_item, null);
		}
		TextView tv_oldname = (TextView) convertView.findViewById(R.id.tv_oldname);
		TextView tv_subtraction = (TextView) convertView.findViewById(R.id.tv_subtraction);
		CustomPlusOrSubView customplussubview = ViewHolder.get(convertView, R.id.customplussubview);
		// A recycled row still carries the watcher of the position it showed before, kept as a
		// view tag; it is removed before this position's count is set so it cannot write into the
		// old position's bean, and the new watcher is stored under the same tag.
		TextWatcher oldWatcher = (TextWatcher) customplussubview.getEdit_times().getTag(R.id.customplussubview);
		if (oldWatcher != null) {
			customplussubview.getEdit_times().removeTextChangedListener(oldWatcher);
		}
		customplussubview.setDataValue(nursingTaskBeans.get(position).getNumber_nursing() + "");

		/**
		 * 监听+-控件中次数输入框的变化
		 */
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String nursing_times=s.toString().trim();
				LogUtil.i("nursing_times", nursing_times);
				// Empty text, such as a cleared field, leaves the bean unchanged; otherwise typing
				// "5" sets number_nursing to 5 and update_time to the current time, and text that
				// Long.parseLong cannot read throws.
				if (nursing_times.length() == 0) {
					return;
				}
				NursingTaskBean nursingTaskBean=nursingTaskBeans_copy.get(position);
				nursingTaskBean.setNumber_nursing(Long.parseLong(nursing_times));
				nursingTaskBean.setUpdate_time(System.currentTimeMillis());
				LogUtil.i("tag", "次数："+nursingTaskBean.getNumber_nursing());
				// Writes back the object already stored at this position.
				nursingTaskBeans_copy.set(position, nursingTaskBean);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		customplussubview.getEdit_times().addTextChangedListener(watcher);
		customplussubview.getEdit_times().setTag(R.id.customplussubview, watcher);

		tv_oldname.setText(nursingTaskBeans.get(position).getOld_people_name());

		tv_subtraction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ConfirmDialog(activity, "提示", "确定", "取消") {

					@Override
					public String getContent() {
						return "确定删除吗";
					}

					@Override
					public void confirm() {
						// position is the one captured when this row was bound.
						map.put("id", nursingTaskBeans.get(position).getId()+"");
						// handler reacts only to what 1; any other result shows no message.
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

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				ToastUtils.show(activity, "删除成功");
				EventBus.getDefault().post(new MyEvent("delete_task_success"));
			}
		};
	};

}
