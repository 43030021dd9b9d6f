/*
 * Shows one elder's breathing-rate history through the hooks of BasePatientHistoryFragment. It
 * reads the shared DataDownload records with the number 6, which is also passed to HealthData and
 * numberFormat. An edit stamps the current staff member onto the record and saves the new count
 * through updateData.
 */
package com.dornenex.fragment;

import android.widget.TextView;

import com.dornenex.bean.HealthData;
import com.dornenex.dao.offline.DataDownload;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;

import java.util.List;

/**
 * <br>
 * <b>Use:</b><br>
 * <p>
 *呼吸历史详情
 * </p>
 */
public class BreathingInputFragment extends  BasePatientHistoryFragment<DataDownload>{

	@Override
	public int onClickOfEditView(int position, String newValue) {
		DataDownload mDataDownload=getList().get(position);
		mDataDownload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID)));
		mDataDownload.setInspect_user_name(SpUtils.getNameValue(mActivity,ConstantUtils.USER_NAME));
		mDataDownload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID)));
		mDataDownload.setEntry_user_name(SpUtils.getNameValue(mActivity,ConstantUtils.USER_NAME));
		mDataDownload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
		// Integer.valueOf throws on non-integer input after the staff fields have already been set
		// on the record.
		mDataDownload.setBreathing_times(Integer.valueOf(newValue));
		return mBodyDataDao.updateData(mDataDownload);
	}

	@Override
	public HealthData setHealthData() {
		return new HealthData(false, 6, "次/分钟");
	}

	@Override
	public String getValueType(int position, TextView tv_value_unit) {
		// Only breathing_times is read from the shared record type; the colour helper decides the
		// tint from that count.
		int mBreath=getList().get(position).getBreathing_times();
		ConfigUtils.showDifferentColor_breath(mActivity, mBreath, tv_value_unit,  null);
		
		 return  ConfigUtils.numberFormat(mActivity, 6,mBreath);
	}

	@Override
	public List<DataDownload> setData(int pageNO) {
		// The elder id is cast from long to int for this query.
		return mBodyDataDao.queryDownloadDataByPageToShow(6, (int) mActivity.getOldPeople().getId(), pageNO, ConstantUtils.PAGESIZE);
	}

	@Override
	public String setType() {
		return "bre";
	}

	@Override
	public String getTitle() {
		return "呼吸";
	}
}
