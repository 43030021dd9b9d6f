/*
 * Displays an outing that has already been marked returned, adding the real return time, with
 * delete as its only action. The record comes from the "OlderEgress" intent extra, read in setView
 * before initView fills the fields from it. deleteEgress posts the id to the same DELETE_LEAVEOUT
 * endpoint used elsewhere. On what == 1 the handler sets result 18600 and finishes, and the
 * overridden finish plays a slide animation.
 */
package com.dornenex.index;

import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.bean.OlderEgress;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 老人外出已销假详情
 */
public class OlderEgressSpendDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Signature and reason are plain TextViews here, while the not-yet-returned screen uses
	 * editable fields for them.
	 */
	private TextView mElderName, mOutTime, mBackTime, mRealBackTime, mSignature,
			mReason,  mDeleteBtn;

	private EditText mNotes;

	private OlderEgress mOlderEgress;

	private String mFormat = "yyyy-MM-dd HH:mm";

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_older_egress_spend_details);
		setLeft();
		Utils.systemBarColor(mActivity, 0);
		setMid("请假详情");
		mOlderEgress = (OlderEgress) getIntent().getSerializableExtra(
				"OlderEgress");
	}

	@Override
	public void initView() {
		mElderName = (TextView) findViewById(R.id.older_name_egress_spend_details);
		mOutTime = (TextView) findViewById(R.id.out_time_egress_spend_details);
		mBackTime = (TextView) findViewById(R.id.expected_back_time_egress_spend_details);
		mRealBackTime = (TextView) findViewById(R.id.real_back_time_egress_spend_details);
		mSignature = (TextView) findViewById(R.id.rty_signature_egress_spend_details);
		mReason = (TextView) findViewById(R.id.leave_reason_egress_spend_details);
		// Notes remain an EditText, but no action on this screen reads its text back.
		mNotes = (EditText) findViewById(R.id.notes_matters_egress_spend_details);
		mDeleteBtn = (TextView) findViewById(R.id.delete_egress_spend_details);
		initData();
	}

	private void initData() {
		mElderName.setText(mOlderEgress.getElderly_name());
		mOutTime.setText(Utils.getYMD(mOlderEgress.getLeave_hospital_dt(),
				mFormat));
		mBackTime.setText(Utils.getYMD(mOlderEgress.getExpected_return_dt(),
				mFormat));
		// The real return time, not shown on the other detail screen, is formatted with the same
		// minute-level pattern as the other two times.
		mRealBackTime.setText(Utils.getYMD(mOlderEgress.getReal_return_dt(),
				mFormat));
		mSignature.setText(mOlderEgress.getParty_signature());
		mReason.setText(mOlderEgress.getLeave_reason());
		mNotes.setText(mOlderEgress.getNotes_matters());
	}

	@Override
	public void setListener() {
		mDeleteBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_egress_spend_details:
			// Deletion needs the D permission, the same check the other detail screen uses for
			// delete.
			if(PermissionUtils.getInstance(mActivity).queryPermissionEgressD()){
				deleteEgress();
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

	private void deleteEgress() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", mOlderEgress.getId() + "");
		HDLoadingFragmentDialog.show(getSupportFragmentManager());
		ApiClient.newInstance(getApplicationContext()).getData(
				URLUtils.DELETE_LEAVEOUT, mHandler, params, null, false);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 18600 differs from the 18500 set by the other detail screen's delete, so the two
				// deletes return different result codes.
				setResult(18600);
				ToastUtils.show(mActivity, "删除成功");
				finish();
				break;

			default:
				break;
			}
			// The loading dialog is hidden whether or not the delete succeeded; failures give no
			// message.
			HDLoadingFragmentDialog.hide();
		};
	};
}
