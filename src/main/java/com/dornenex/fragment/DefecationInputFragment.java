/*
 * Shows one elder's defecation-count history through the hooks of BasePatientHistoryFragment. Like
 * the breathing screen, it reads the shared DataDownload records, here with the number 5, which is
 * reused for HealthData and numberFormat. An edit updates only defecation_times and the staff
 * fields, then saves through updateData.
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
 * 排便录入历史
 * </p>
 */
public class DefecationInputFragment extends
		BasePatientHistoryFragment<DataDownload> {

	@Override
	public int onClickOfEditView(int position, String newValue) {

		// The record is edited in place in the list the base class holds, so the change is visible
		// in memory even before updateData returns.
		DataDownload mDataDownload = getList().get(position);
		// The stored staff id is parsed as a long here and as an int below; a non-numeric id
		// throws NumberFormatException.
		mDataDownload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(
				mActivity, ConstantUtils.STAFF_ID)));
		mDataDownload.setInspect_user_name(SpUtils.getNameValue(mActivity,
				ConstantUtils.USER_NAME));
		mDataDownload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(
				mActivity, ConstantUtils.STAFF_ID)));
		mDataDownload.setEntry_user_name(SpUtils.getNameValue(mActivity,
				ConstantUtils.USER_NAME));
		mDataDownload.setApproval_status(ConfigUtils.getConfig(mActivity)
				.getApprovalStatus());
		// Integer.valueOf throws on non-integer input, and the staff fields above are already set
		// by then.
		mDataDownload.setDefecation_times(Integer.valueOf(newValue));
		return mBodyDataDao.updateData(mDataDownload);
	}

	@Override
	public HealthData setHealthData() {
		return new HealthData(false, 5, "次");
	}

	@Override
	public String getValueType(int position, TextView tv_value_unit) {
		int mDefecationTime =getList().get(position).getDefecation_times();
		// The colour is picked from the count alone; the returned string is the same count after
		// numberFormat.
		ConfigUtils.showDifferentColor_defecation(mActivity,mDefecationTime, tv_value_unit, null);
		return ConfigUtils.numberFormat(mActivity, 5, mDefecationTime);
	}

	@Override
	public List<DataDownload> setData(int pageNO) {
		// The elder id is cast from long to int, and the page size comes from
		// ConstantUtils.PAGESIZE.
		return mBodyDataDao
				.queryDownloadDataByPageToShow(5,
						(int) mActivity.getOldPeople().getId(), pageNO,
						ConstantUtils.PAGESIZE);
	}

	@Override
	public String setType() {
		return "def";
	}

	@Override
	public String getTitle() {
		return "排便";
	}

}
