/*
 * Lets a staff member add a hand-over record for one elder of a group. On start it asks the server
 * for the group's elders by group id, fills a name array, and only then wires the elder picker;
 * the care-type picker is built from the local HandOverType list minus its first entry. Tapping
 * submit checks both picks, fills the shared request map and a HandOverItem with the same values
 * and one timestamp, then posts the map. On success addHandler hands the item back to the caller
 * with result code 2 and closes. Both requests reuse one map field, clearing it first.
 */
package com.dornenex.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dornenex.bean.GroupOldPeople;
import com.dornenex.bean.HandOverGroup;
import com.dornenex.bean.HandOverItem;
import com.dornenex.bean.HandOverType;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加交接班的客户端
 */
public class HandOverAddActivity extends BaseActivity {
	ApiClient client;
	HandOverGroup group;
	String[] oldNames;

	/**
	 * Taken once per submit, so the request's inspect_time and the returned item's inspect time
	 * are the same value.
	 */
	long time;
	HandOverType type;
	/**
	 * Shared by the elder query and the submit request; each clears it before filling, so no keys
	 * carry over between the two.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Stays null until an elder is picked in the dialog; submit refuses to send while it is null.
	 */
	GroupOldPeople old = null;
	List<GroupOldPeople> olds = new ArrayList<GroupOldPeople>();
	/**
	 * Filled from HandOverType.getHandOverTypes, then its first entry is removed in findViews;
	 * indices here match typeNames, so a dialog index picks the right type.
	 */
	List<HandOverType> types = new ArrayList<HandOverType>();

	/**
	 * Filled with the same values as the request map and sent back to the caller under "item" once
	 * the server accepts.
	 */
	HandOverItem item = new HandOverItem();

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hand_over_add);
		Utils.systemBarColor(mActivity, 0);
		setLeft();

		// Must run before findViews, which removes index 0 of this list and builds typeNames from
		// what is left.
		types.addAll(HandOverType.getHandOverTypes());
		client = ApiClient.newInstance(getApplicationContext());
		findViews();

	}

	@Override
	public void initView() {
		// The group comes from the "group" extra; its name titles the screen and its id drives the
		// elder query.
		group = (HandOverGroup) getIntent().getSerializableExtra("group");
		setMid(group.getGroup_name());
		getOldPeopleByGroupId(group);

	}

	@Override
	protected void onResume() {
		super.onResume();
		ApiClient.setkey(this);
	}

	@Override
	public void setListener() {

		handover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (old == null) {
					ToastUtils.show(getApplicationContext(), "请选择老人");
					return;
				}
				if (type == null) {
					ToastUtils.show(getApplicationContext(), "请选择类别");
					return;
				}
				time = System.currentTimeMillis();

				map.clear();
				// Each value is turned into a string with + "" because the map holds only strings.
				map.put("old_people_id", old.getOld_people_id() + "");
				map.put("old_people_name", old.getOld_people_name() + "");
				map.put("content", hand_over_detail.getText().toString());
				map.put("care_type", type.getType() + "");
				map.put("inspect_time", time + "");
				map.put("user_name", SpUtils.getNameValue(getApplicationContext(), ConstantUtils.USER_NAME));
				map.put("staff_id", SpUtils.getNameValue(getApplicationContext(), ConstantUtils.USER_ID));

				item.setOld_people_id(old.getOld_people_id());
				item.setOld_people_name(old.getOld_people_name());
				item.setContent(hand_over_detail.getText().toString());
				item.setCare_type(type.getType());
				item.setInspect_time(time);
				item.setStaff_name(SpUtils.getNameValue(getApplicationContext(), ConstantUtils.USER_NAME));
				// Long.parseLong throws NumberFormatException if the stored user id is not a
				// decimal number.
				item.setStaff_id(Long.parseLong(SpUtils.getNameValue(getApplicationContext(), ConstantUtils.USER_ID)));

				// The reply arrives in addHandler, where what == 1 means success.
				client.getData(URLUtils.addHandOverRecord, addHandler, map, null, true);
			}
		});
	}

	Handler addHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Result code 2 with the item lets the calling screen add the new record without
			// reloading; on failure msg.obj is shown as the toast text.
			if (msg.what == 1) {
				ToastUtils.show(getApplicationContext(), "添加成功");
				Intent intent = new Intent();
				intent.putExtra("item", item);
				setResult(2, intent);
				finish();
			} else {
				ToastUtils.show(getApplicationContext(), msg.obj + "");
			}
		}
	};

	/**
	 * 通过组id获取老人
	 * 
	 * @param group
	 */
	public void getOldPeopleByGroupId(HandOverGroup group) {
		// Clearing first leaves group_id as the only key sent.
		map.clear();
		map.put("group_id", group.getId() + "");
		client.getData(URLUtils.getOldersByGroupId, getOldPeopleHandler, map, null, true);
	}

	Handler getOldPeopleHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				LogUtil.e("msg", msg.obj + "");
				try {
					// With no body the handler returns before wiring the elder row, so tapping it
					// does nothing.
					if (msg.obj == null) {
						return;
					}
					jsonObject = new JSONObject(msg.obj + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Type type = new TypeToken<List<GroupOldPeople>>() {
				}.getType();

				// The reply's "data" field is parsed as a list of GroupOldPeople and appended to
				// olds.
				olds.addAll((Collection<? extends GroupOldPeople>) JsonUtil.jsonToList(jsonObject.optString("data"),
						type));
				// With no elders, a toast names the group and the elder row gets no click
				// listener.
				if (olds == null || olds.size() == 0) {
					ToastUtils.show(getApplicationContext(), group.getGroup_name() + "组 暂无老人");
					return;
				} else {
					// oldNames[i] is the name of olds.get(i), so the dialog's index maps straight
					// back to the chosen elder.
					oldNames = new String[olds.size()];
					for (int i = 0; i < olds.size(); i++) {
						oldNames[i] = olds.get(i).getOld_people_name();
					}
				}
				// 注册点击事件
				handOverOldNameBg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (oldNames == null || oldNames.length == 0) {
							ToastUtils.show(getApplicationContext(), "未获取老人");
							return;
						}
						showdialog("选择老人", oldNames, 1);
					}
				});
			}
		}
	};

	TextView handOverOldName;
	TextView handover;
	TextView handOverContent;
	EditText hand_over_detail;
	RelativeLayout handOverContentBg;
	RelativeLayout handOverOldNameBg;

	/**
	 * selectKind 1 picks from olds and sets old; any other value picks from types and sets type,
	 * so names must be the array built from that same list.
	 */
	private void showdialog(String title, String[] names, final int selectKind) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(title);
		dialog.setItems(names, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (selectKind == 1) {
					old = olds.get(which);
					handOverOldName.setText(old.getOld_people_name());
				} else {
					type = types.get(which);
					handOverContent.setText(type.getContent());
				}
			}
		});
		dialog.create().show();
	}

	String[] typeNames;

	public void findViews() {
		handOverOldName = (TextView) findViewById(R.id.handOverOldName);
		handover = (TextView) findViewById(R.id.handover);
		handOverContent = (TextView) findViewById(R.id.handOverContent);
		hand_over_detail = (EditText) findViewById(R.id.hand_over_detail);
		handOverContentBg = (RelativeLayout) findViewById(R.id.handOverContentBg);
		handOverOldNameBg = (RelativeLayout) findViewById(R.id.handOverOldNameBg);

		// 设置交接班content

		types.remove(0);
		// After the first entry is removed, typeNames is built from the rest; for example 5 types
		// give 4 names, and dialog index 0 selects what was the second type.
		typeNames = new String[types.size()];
		for (int i = 0; i < types.size(); i++) {
			typeNames[i] = types.get(i).getContent();
		}

		// 注册点击事件
		handOverContentBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.e("types", types.size() + " " + types);
				// Passing 2 makes showdialog set type rather than old.
				showdialog("选择事项", typeNames, 2);
			}
		});
	}
}
