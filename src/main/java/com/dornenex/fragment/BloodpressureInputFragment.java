/*
 * Shows one elder's blood-pressure history by overriding the hooks of BasePatientHistoryFragment.
 * setData pages records from the local DAO, getValueType colours and formats each row as a pair,
 * and onClickOfEditView writes an edited pair back under the logged-in staff member's id and name.
 */
package com.dornenex.fragment;

import android.widget.TextView;

import com.dornenex.bean.HealthData;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;

import java.util.List;

/**
 * <br>
 * <b>Use:</b><br>
 * <p>
 * 血压录入Fragment
 * </p>
 */
public class BloodpressureInputFragment extends BasePatientHistoryFragment<PressureDataDownload> {

	@Override
	public String getValueType(int position, TextView tv_value_unit) {
		// Both readings come from the same record, so the row colour reflects the high and low
		// values together.
		int mLowBloodPressure=getList().get(position).getLow_blood_pressure();
		int mHightBloodPressure=getList().get(position).getHigh_blood_pressure();
		ConfigUtils.showDifferentColor_pressure(mActivity,mHightBloodPressure, mLowBloodPressure, tv_value_unit, null);
		// The text is built as formatted high, then "/", then formatted low.
		return ConfigUtils.numberFormat(mActivity, 2,mHightBloodPressure)+"/"+ConfigUtils.numberFormat(mActivity, 2,mLowBloodPressure);
	}

	@Override
	public List<PressureDataDownload> setData(int pageNO) {
		// The elder id is passed as a string; the page size comes from ConstantUtils.PAGESIZE.
		return mBodyDataDao.queryBloodPRessureDataBypage(mActivity.getOldPeople().getId()+"", pageNO,ConstantUtils.PAGESIZE);
	}

	@Override
	public HealthData setHealthData() {
		return new HealthData(false, 2,"mmHg");
	}

	@Override
	public int onClickOfEditView(int position, String newValue) {
		String[] blood=ConfigUtils.getBloodPressureArray(newValue);
		// Edits that do not split into exactly two parts return 0 and leave the record untouched.
		if(blood.length==2){
			PressureDataDownload mPressureDataDownload=getList().get(position);
			// Long.parseLong and Integer.parseInt throw NumberFormatException if the stored staff
			// id is not numeric.
			mPressureDataDownload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID)));
			mPressureDataDownload.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
			mPressureDataDownload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID)));
	        mPressureDataDownload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
	        mPressureDataDownload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
	        // Integer.valueOf also throws on non-numeric parts, and by then the stamped fields
	        // have already been changed on the in-memory record.
	        mPressureDataDownload.setLow_blood_pressure(Integer.valueOf(blood[0]));
	        mPressureDataDownload.setHigh_blood_pressure(Integer.valueOf(blood[1]));
	        return mBodyDataDao.updatePressureData(mPressureDataDownload);
		}else{
			return 0;
		}
	}

	@Override
	public String setType() {
		return "bpr";
	}

	@Override
	public String getTitle() {
		return "血压";
	}
}
