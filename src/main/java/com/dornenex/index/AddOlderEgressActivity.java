/*
 * Creates a leave-out record for an elder. The search box looks up elders by name in the local
 * database and shows matches in a dropdown, and tapping a match stores it as the selected elder.
 * The out and back times are chosen through date-time dialogs, and the back time can be picked
 * only once an out time is shown. confirmData validates the form, shows a loading dialog and sends
 * the fields to the server with mHandler as the callback. mHandler closes the screen on success
 * and hides the loading dialog for every reply.
 */
package com.dornenex.index;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.adapter.MyArrayAdapter;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.DateTimeEgressDialogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.sort.ClearEditText;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOlderEgressActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mOutView;
	private TextView mBackView;
	private EditText mSignature;
	private EditText mReason;
	private EditText mNotes;
	private TextView mConfirmBtn;
	private ClearEditText mSerachBtn;
	/**
	 * Null until a dropdown row is tapped, and cleared again once the search text stops matching
	 * that elder's name, so confirmData accepts only a name picked from the list.
	 */
	private OldPeopleAttention mElder;

	private DateTimeEgressDialogUtil mOutDialog;
	private DateTimeEgressDialogUtil mBackDialog;

	private BodyDataDao mBodyDataDao;
	/**
	 * mOldPeoples and mMenuData are filled in the same order, so one dropdown position indexes
	 * both.
	 */
	private List<OldPeopleAttention> mOldPeoples;
	private MyArrayAdapter mAdapter;
	private RelativeLayout mWindow;
	private ListView mContent;
	private List<String> mMenuData;
    private FrameLayout mBackground;
	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		// 设置要使用的视图布局
		setContentView(R.layout.activity_older_egress_add);
		setLeft();
		Utils.systemBarColor(mActivity, 0);
		setMid("创建请假");

		mBodyDataDao = BodyDataDao.getInstance(mActivity);
		mMenuData = new ArrayList<String>();
	}

	@Override
	public void initView() {
		// 实例化按钮
		mConfirmBtn = (TextView) findViewById(R.id.confirm_older_egress_add);
		// 实例化选择老人按钮
		mSerachBtn = (ClearEditText) findViewById(R.id.serach_add_older_egress);
		// 实例化离院日期与返回日期选择控件
		mOutView = (TextView) findViewById(R.id.date_out_older_egress_add);
		mBackView = (TextView) findViewById(R.id.date_back_older_egress_add);
		// 本人或者家属签字
		mSignature = (EditText) findViewById(R.id.party_signature_older_egress_add);
		// 离院事由
		mReason = (EditText) findViewById(R.id.leave_reason_older_egress_add);
		// 备注事项
		mNotes = (EditText) findViewById(R.id.notes_matters_older_egress_add);

		mWindow = (RelativeLayout) findViewById(R.id.window_older_egress_add);
		mContent = (ListView) findViewById(R.id.lv_older_egress_add);
		mBackground = (FrameLayout) findViewById(R.id.container_older_egress_add);
		
		mBackground.setBackgroundResource(R.drawable.shadow);
	}

	@Override
	public void setListener() {
		mOutView.setOnClickListener(this);

		mBackView.setOnClickListener(this);

		mConfirmBtn.setOnClickListener(this);

		mSerachBtn.addTextChangedListener(new TextWatcher() {
			private String searchContent;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				searchContent = s.toString();
				// Typing over a chosen name drops the selection; the setText in onItemClick passes
				// this check because mElder already holds the matching elder by then.
				if (mElder != null
						&& !searchContent.equals(mElder.getElderly_name())) {
					mElder = null;
				}

				// 如果内容为空，则清除已选老人并隐藏列表
				if (TextUtils.isEmpty(searchContent)) {
					mElder = null;
					mWindow.setVisibility(View.GONE);
				} else {
					// 在数据库中按名字查找老人
					mOldPeoples = mBodyDataDao
							.getOldPeopleByName(searchContent.toLowerCase());
					if (mOldPeoples != null) {
						// The name list is refilled in place and the existing adapter is notified,
						// instead of creating a new adapter on every keystroke.
						mMenuData.clear();
						for (int i = 0; i < mOldPeoples.size(); i++) {
							mMenuData.add(mOldPeoples.get(i).getElderly_name());
						}
						if (mAdapter == null) {
							mAdapter = new MyArrayAdapter(mActivity,
									mMenuData);
							mContent.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
						mWindow.setVisibility(View.VISIBLE);
						if (mOldPeoples.size() == 0) {
							ToastUtils.show(mActivity, "查无结果");
						}
					}else{
						ToastUtils.show(mActivity, "查无结果");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 监听listview的点击事件
		mContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取点中的老人的信息
				mElder = mOldPeoples.get(position);
				// 显示老人姓名
				mSerachBtn.setText(mMenuData.get(position));
				mSerachBtn.setSelection(mSerachBtn.getText().length());
				// 关闭弹出的列表
				mWindow.setVisibility(View.GONE);
			}
		});

		mBackground.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.date_out_older_egress_add:
			// 选择离院日期
			if (mOutDialog == null) {
				mOutDialog = new DateTimeEgressDialogUtil(this, "选择离院时间");
			}
			mOutDialog.dateTimePicKDialog(mOutView, mBackView);
			break;

		case R.id.date_back_older_egress_add:
			// A back time is offered only after an out time is shown, and the out time text is
			// handed to the back dialog.
			if (TextUtils.isEmpty(mOutView.getText().toString())) {
				ToastUtils.show(mActivity, "请选择离院时间");
			} else {
				if (mBackDialog == null) {
					mBackDialog = new DateTimeEgressDialogUtil(this, "选择预计返回时间");
				}
				mBackDialog.dateTimePicKDialog(mBackView, mOutView.getText()
						.toString());
			}
			break;
		case R.id.confirm_older_egress_add:
			confirmData();
			break;
		case R.id.container_older_egress_add:
			mWindow.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void confirmData() {
		// Checks stop at the first problem, in this order: elder, back time, signature, reason.
		// The out time has no check of its own because the back picker only opens once one is set,
		// and notes may be empty.
		if (mElder == null) {
			ToastUtils.show(mActivity, "请选择老人");
		} else if (TextUtils.isEmpty(mBackView.getText().toString())) {
			ToastUtils.show(mActivity, "请选择返回时间");
		} else if (TextUtils.isEmpty(mSignature.getText().toString().trim())) {
			ToastUtils.show(mActivity, "请填写本人或家属签名");
		} else if (TextUtils.isEmpty(mReason.getText().toString().trim())) {
			ToastUtils.show(mActivity, "请填写请假事由");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("old_people_id", mElder.getId() + "");
			// Both times are parsed from the displayed text with the pattern yyyy-MM-dd HH:mm and
			// sent as the string form of the returned value.
			map.put(
					"leave_hospital_dt",
					Utils.getLongtimeFromString(mOutView.getText().toString(),
							"yyyy-MM-dd HH:mm")
							+ "");
			map.put(
					"expected_return_dt",
					Utils.getLongtimeFromString(mBackView.getText().toString(),
							"yyyy-MM-dd HH:mm")
							+ "");
			map.put("party_signature", mSignature.getText().toString());
			map.put("leave_reason", mReason.getText().toString());
			map.put("notes_matters", mNotes.getText().toString());
			// The signing staff member's id and name come from stored preferences, not from the
			// form.
			map.put("signature_id",
					SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
			map.put("attn_signature",
					SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
			// The loading dialog shown here stays up until mHandler receives the request's reply.
			HDLoadingFragmentDialog.show(getSupportFragmentManager());
			ApiClient.newInstance(getApplicationContext()).getData(
					URLUtils.ADD_LEAVEOUT, mHandler, map, null, false);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 成功
			case 1:
				// Result code 18300 is reported to the starting screen before this one closes.
				setResult(18300);
				ToastUtils.show(mActivity, "请假成功");
				finish();
				break;
			// 失败
			case 2:
				// On failure, msg.obj carries the message text that is shown to the user.
				String json = (String) msg.obj;
				ToastUtils.show(mActivity, json);
				break;
			default:
				break;
			}
			// Runs for every message code, so the loading dialog is closed whatever the outcome.
			HDLoadingFragmentDialog.hide();
		};
	};
}
