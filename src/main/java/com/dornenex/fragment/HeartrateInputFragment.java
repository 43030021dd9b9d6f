/*
 * Heart-rate (pulse) page of the base patient-history fragment, which supplies the pulse-specific
 * parts: reading pages of records from the DAO, formatting and colouring each value, and saving an
 * edited value with the current staff member stamped on it.
 */
package com.dornenex.fragment;

import android.widget.TextView;

import com.dornenex.bean.HealthData;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;

import java.util.List;

public class HeartrateInputFragment extends BasePatientHistoryFragment<PulseDataDownload>{

	@Override
	public String getValueType(int index, TextView mTv_type) {
		// The colour helper styles the type label from the pulse value, and the same value is
		// returned formatted for display.
		int data=getList().get(index).getPulse_number();
		ConfigUtils.showDifferentColor_pulse(mActivity, data,mTv_type,null);
		return ConfigUtils.numberFormat(mActivity, 4, data);
	}

	@Override
	public List<PulseDataDownload> setData(int pageNo) {
		// Pages by old person id and pageNo, with ConstantUtils.PAGESIZE rows per page.
		return mBodyDataDao.getPulseDatas((int)mActivity.getOldPeople().getId(), pageNo, ConstantUtils.PAGESIZE);
	}

	@Override
	public HealthData setHealthData() {
		return new HealthData(false,4, "bpm");
	}

	@Override
	public int onClickOfEditView(int index, String value) {
		PulseDataDownload mPulseDataDownload=getList().get(index) ;
		// The stored staff id is parsed twice, as a long and as an int; a value that is not
		// numeric throws NumberFormatException.
		mPulseDataDownload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
	    mPulseDataDownload.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
	    mPulseDataDownload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
	    mPulseDataDownload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
	    mPulseDataDownload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
	    // The edited text must be an integer, or Integer.valueOf throws before the update runs.
	    mPulseDataDownload.setPulse_number(Integer.valueOf(value));
	    return mBodyDataDao.updatePulseData(mPulseDataDownload);
	}

	

	@Override
	public String setType() {
		return "pul";
	}

	@Override
	public String getTitle() {
		return "心率";
	}

}
