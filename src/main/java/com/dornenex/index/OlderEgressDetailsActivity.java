/*
 * Shows one outing record taken from the "OlderEgress" intent extra and lets the user change its
 * times, signature, reason and notes, then mark it returned, update it or delete it. setView reads
 * the extra before initView runs, because initData fills every field from it. Each action builds a
 * string map, shows the loading dialog and passes its own Handler to ApiClient. On what == 1, each
 * handler sets a distinct result code (18200 returned, 18400 updated, 18500 deleted) and finishes;
 * the dialog is hidden afterwards in every case. Times are shown with mFormat and parsed back to
 * long values with the same pattern before sending.
 */
package com.dornenex.index;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.bean.OlderEgress;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.DateTimeEgressDialogUtil;
import com.dornenex.utils.EgressDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 老人外出详情
 */
public class OlderEgressDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mElderName, mOutTime, mBackTime, mSpendBtn, mUpdateBtn,
			mDeleteBtn;

	private EditText mSignature, mReason, mNotes;

	private OlderEgress mOlderEgress;

	/**
	 * Each picker is created on first tap and reused on later taps.
	 */
	private DateTimeEgressDialogUtil mOutDialog, mBackDialog;

	/**
	 * One pattern both formats stored timestamps for display and parses the text back, so the two
	 * directions stay consistent; because it stops at minutes, seconds are lost on a round trip.
	 */
	private String mFormat = "yyyy-MM-dd HH:mm";

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_older_egress_details);
		setLeft();
		Utils.systemBarColor(mActivity, 0);
		setMid("请假详情");
		// This must happen in setView, since initView calls initData, which dereferences the
		// record on its first line.
		mOlderEgress = (OlderEgress) getIntent().getSerializableExtra(
				"OlderEgress");
	}

	@Override
	public void initView() {
		mElderName = (TextView) findViewById(R.id.older_name_egress_details);
		mOutTime = (TextView) findViewById(R.id.out_time_egress_details);
		mBackTime = (TextView) findViewById(R.id.expected_back_time_egress_details);
		mSignature = (EditText) findViewById(R.id.rty_signature_egress_details);
		mReason = (EditText) findViewById(R.id.leave_reason_egress_details);
		mNotes = (EditText) findViewById(R.id.notes_matters_egress_details);
		mSpendBtn = (TextView) findViewById(R.id.spend_leave_egress_details);
		mUpdateBtn = (TextView) findViewById(R.id.update_egress_details);
		mDeleteBtn = (TextView) findViewById(R.id.delete_egress_details);
		initData();
	}

	private void initData() {
		mElderName.setText(mOlderEgress.getElderly_name());
		mOutTime.setText(Utils.getYMD(mOlderEgress.getLeave_hospital_dt(),
				mFormat));
		mBackTime.setText(Utils.getYMD(mOlderEgress.getExpected_return_dt(),
				mFormat));
		mSignature.setText(mOlderEgress.getParty_signature());
		mReason.setText(mOlderEgress.getLeave_reason());
		mNotes.setText(mOlderEgress.getNotes_matters());
	}

	@Override
	public void setListener() {
		mSpendBtn.setOnClickListener(this);
		mUpdateBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mOutTime.setOnClickListener(this);
		mBackTime.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.out_time_egress_details:
			if (mOutDialog == null) {
				mOutDialog = new DateTimeEgressDialogUtil(this, "选择离院时间");
			}
			mOutDialog.dateTimePicKDialog(mOutTime, mBackTime);
			break;
		case R.id.expected_back_time_egress_details:

			// The back-time picker receives the out-time text, so it is opened only when an out
			// time is already shown.
			if (TextUtils.isEmpty(mOutTime.getText().toString())) {
				ToastUtils.show(mActivity, "请选择离院时间");
			} else {
				if (mBackDialog == null) {
					mBackDialog = new DateTimeEgressDialogUtil(this, "选择预计返回时间");
				}
				mBackDialog.dateTimePicKDialog(mBackTime, mOutTime.getText()
						.toString());
			}
			break;
		case R.id.spend_leave_egress_details:
			if(PermissionUtils.getInstance(mActivity).queryPermissionEgressU()){
				// The anonymous dialog's saveData receives the chosen time as text, which is
				// parsed with mFormat into a long, sent, and then the dialog is closed.
				new EgressDialog(mActivity) {

					@Override
					public void saveData(String currentTime) {
						spendTime(Utils.getLongtimeFromString(currentTime,
								mFormat));
						this.closeDialog();
					}
				};
			}else{
				ToastUtils.show(mActivity, "没有此项权限");
			}
			break;
		case R.id.update_egress_details:
			if(PermissionUtils.getInstance(mActivity).queryPermissionEgressU()){
				update();
			}else{
				ToastUtils.show(mActivity, "没有此项权限");
			}
			break;
		case R.id.delete_egress_details:
			if(PermissionUtils.getInstance(mActivity).queryPermissionEgressD()){
				delete();
			}else{
				ToastUtils.show(mActivity, "没有此项权限");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		mActivity.overridePendingTransition(R.anim.slide_estimate_left_in,
				R.anim.slide_estimate_right_out);
	}

	/**
	 * Marks the outing as returned by sending the record id, the real return time as a long, and
	 * the signed-in user's id and name read through SpUtils as the return signatory.
	 */
	private void spendTime(long realBackTime) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", mOlderEgress.getId() + "");
		params.put("real_return_dt", realBackTime + "");
		params.put("return_signature_id",
				SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
		params.put("return_attn_signature",
				SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
		HDLoadingFragmentDialog.show(getSupportFragmentManager());
		ApiClient.newInstance(getApplicationContext()).getData(
				URLUtils.SPEND_LEAVEOUT, mSpendHandler, params, null, false);
	}

	/**
	 * what == 1 means success; any other value is shown as a toast with msg.obj cast to String.
	 */
	private Handler mSpendHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				setResult(18200);
				ToastUtils.show(mActivity, "销假成功");
				finish();
				break;
			default:
				String message = (String) msg.obj;
				ToastUtils.show(mActivity, message);
				break;
			}
			// Runs after both branches, so the loading dialog opened in spendTime closes on
			// failure too.
			HDLoadingFragmentDialog.hide();
		};
	};

	private void update() {

		// Checks run in order and only the first missing field is reported; signature and reason
		// are trimmed for the check, the back time is not, and notes are optional.
		if (TextUtils.isEmpty(mBackTime.getText().toString())) {
			ToastUtils.show(mActivity, "请选择返回时间");
		} else if (TextUtils.isEmpty(mSignature.getText().toString().trim())) {
			ToastUtils.show(mActivity, "请填写本人或家属签名");
		} else if (TextUtils.isEmpty(mReason.getText().toString().trim())) {
			ToastUtils.show(mActivity, "请填写请假事由");
		} else {
			LogUtil.i("TAG", "out = " + mOutTime.getText().toString());
			LogUtil.i("TAG", "back = " + mBackTime.getText().toString());
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", mOlderEgress.getId() + "");
			params.put("old_people_id", mOlderEgress.getOld_people_id() + "");
			// Both times are parsed from the displayed text rather than from the record, so picker
			// changes are what gets sent.
			params.put("leave_hospital_dt",
					Utils.getLongtimeFromString(mOutTime.getText().toString(),
							mFormat) + "");
			params.put("expected_return_dt",
					Utils.getLongtimeFromString(mBackTime.getText().toString(),
							mFormat) + "");
			// The untrimmed text is sent even though the emptiness check trimmed it.
			params.put("party_signature", mSignature.getText().toString());
			params.put("leave_reason", mReason.getText().toString());
			params.put("notes_matters", mNotes.getText().toString());
			params.put("signature_id",
					SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
			params.put("attn_signature",
					SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
			HDLoadingFragmentDialog.show(getSupportFragmentManager());
			ApiClient.newInstance(getApplicationContext()).getData(
					URLUtils.UPDATE_LEAVEOUT, mUpdateHandler, params, null,
					false);
		}
	}

	private Handler mUpdateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				setResult(18400);
				ToastUtils.show(mActivity, "修改成功");
				finish();
				break;
			default:
				String message = (String) msg.obj;
				ToastUtils.show(mActivity, message);
				break;
			}
			HDLoadingFragmentDialog.hide();
		};
	};

	/**
	 * Deleting needs only the record id.
	 */
	private void delete() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", mOlderEgress.getId() + "");
		HDLoadingFragmentDialog.show(getSupportFragmentManager());
		ApiClient.newInstance(getApplicationContext()).getData(
				URLUtils.DELETE_LEAVEOUT, mDeleteHandler, params, null, false);
	}

	/**
	 * Only success is acted on: any other message just hides the dialog without a toast.
	 */
	private Handler mDeleteHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				setResult(18500);
				ToastUtils.show(mActivity, "删除成功");
				finish();
				break;

			default:
				break;
			}
			HDLoadingFragmentDialog.hide();
		};
	};
}
