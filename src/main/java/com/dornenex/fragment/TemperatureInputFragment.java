/*
 * Supplies the temperature-specific parts of a patient history list. It loads pages of
 * TemperatureDataDownload rows for the activity's current old-person id and renders each value
 * with a colour chosen by ConfigUtils. When a value is edited, it stamps the current staff id,
 * user name and approval status on the row before saving it through mBodyDataDao.
 */
package com.dornenex.fragment;

import android.widget.TextView;

import com.dornenex.bean.HealthData;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;

import java.util.List;

public class TemperatureInputFragment extends BasePatientHistoryFragment<TemperatureDataDownload> {

	@Override
	public String getValueType(int position, TextView tv) {
		// The colour is applied to tv as a side effect, and the returned string is the formatted
		// temperature.
		Double temp = getList().get(position).getTemperature();
		ConfigUtils.showDifferentColor_temp(mActivity, temp, tv, null);
		return ConfigUtils.numberFormat(mActivity, 1, temp);
	}

	@Override
	public List<TemperatureDataDownload> setData(int pageNo) {
		// The old-person id is cast to int before the query, and each page holds
		// ConstantUtils.PAGESIZE rows.
		return mBodyDataDao.getTemperatureDatas((int) mActivity.getOldPeople()
				.getId(),pageNo, ConstantUtils.PAGESIZE);
	}

	@Override
	public HealthData setHealthData() {
		return new HealthData(false, 1, "°C");
	}
	@Override
	public int onClickOfEditView(int position, String data) {
		TemperatureDataDownload mTemperatureDataDownload = getList().get(position);
		// The stored staff id is parsed twice, once as a long for the inspector and once as an int
		// for the entry user. A non-numeric value throws NumberFormatException.
		mTemperatureDataDownload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(
				mActivity, ConstantUtils.STAFF_ID)));
		mTemperatureDataDownload.setInspect_user_name(SpUtils.getNameValue(mActivity,
				ConstantUtils.USER_NAME));
		mTemperatureDataDownload.setEntry_user_id(Integer.parseInt((SpUtils.getNameValue(
				mActivity, ConstantUtils.STAFF_ID))));
		mTemperatureDataDownload.setEntry_user_name(SpUtils.getNameValue(mActivity,
				ConstantUtils.USER_NAME));
		mTemperatureDataDownload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
		// data must parse as a double, or Double.valueOf throws before anything is saved.
		mTemperatureDataDownload.setTemperature(Double.valueOf(data));
		// Returns whatever updateTemperatureData reports for the update.
		return mBodyDataDao.updateTemperatureData(mTemperatureDataDownload);
	}

	@Override
	public String setType() {
		return "tr_";
	}

	@Override
	public String getTitle() {
		return "体温";
	}
	
}
