/*
 * Shows one elder's blood-sugar history through the hooks of BasePatientHistoryFragment. Rows are
 * loaded page by page from the local DAO and formatted as decimals with a range colour. An edit
 * stamps the current staff member onto the record, stores the new reading, and returns the DAO's
 * result.
 */
package com.dornenex.fragment;

import android.widget.TextView;

import com.dornenex.bean.HealthData;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;

import java.util.List;

/**
 * <br>
 * <b>Use:</b><br>
 * <p>
 *  血糖历史数据
 * </p>
 */
public class BloodsugarInputFragment extends  BasePatientHistoryFragment<SugarDataDownload>{

	@Override
	public String getValueType(int position, TextView tv_value_unit) {
		// Sugar is a double, so numberFormat receives a decimal and not an integer.
		double sugar=getList().get(position).getBlood_sugar();
		ConfigUtils.showDifferentColor_sugar(mActivity, sugar, tv_value_unit, null);
		return ConfigUtils.numberFormat(mActivity, 3,sugar);
	}

	@Override
	public List<SugarDataDownload> setData(int pageNO) {
		// The elder id is converted to a string for this DAO query.
		return mBodyDataDao.getSugarDataByPage(mActivity.getOldPeople().getId()+"", pageNO, ConstantUtils.PAGESIZE);
	}

	@Override
	public HealthData setHealthData() {
		return new HealthData(false, 3,"mmol/L");
	}



	@Override
	public int onClickOfEditView(int position, String newValue) {
		// getList() is indexed directly, so position must lie within the loaded list.
		SugarDataDownload sugarDataDownload=getList().get(position);
		sugarDataDownload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID)));
		sugarDataDownload.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
		sugarDataDownload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID)));
		sugarDataDownload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
		sugarDataDownload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
		// The staff fields are already set when Double.valueOf runs, so a non-numeric value throws
		// NumberFormatException after mutating the record but before any DAO call.
		double bloodsugar=Double.valueOf(newValue);
		sugarDataDownload.setBlood_sugar(bloodsugar);
		return mBodyDataDao.ChangeDownLoad(sugarDataDownload);
	}

	@Override
	public String setType() {
		return "bsr";
	}

	@Override
	public String getTitle() {
		return "血糖";
	}

}
