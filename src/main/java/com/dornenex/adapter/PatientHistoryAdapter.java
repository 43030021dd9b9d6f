/*
 * Drives a pager of vital-sign entry pages. The constructor loads the ordered list of tab titles
 * from ConfigUtils once, and the title at each position sets both the tab label and which
 * BasePatientHistoryFragment subclass is created. The page count and order follow that list
 * exactly.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dornenex.fragment.BasePatientHistoryFragment;
import com.dornenex.fragment.BloodpressureInputFragment;
import com.dornenex.fragment.BloodsugarInputFragment;
import com.dornenex.fragment.BreathingInputFragment;
import com.dornenex.fragment.DefecationInputFragment;
import com.dornenex.fragment.HeartrateInputFragment;
import com.dornenex.fragment.TemperatureInputFragment;
import com.dornenex.utils.ConfigUtils;

import java.util.List;

/**
 * 按配置的显示类型生成各体征录入页的adapter
 * 
 */
public class PatientHistoryAdapter extends FragmentPagerAdapter {

	/**
	 * Read only in the constructor, so configuration changes made later are not seen by this
	 * adapter instance.
	 */
	private List<String> tittleNames;

	public PatientHistoryAdapter(FragmentManager fm, Context context) {
		super(fm);

		tittleNames = ConfigUtils.getshowTypelist(context);
	}

	/**
	 * 取出对应的一页显示的fragment
	 */
	@Override
	public Fragment getItem(int position) {
		String titleName = tittleNames.get(position);//("体温", "血压", "血糖", "心率", "排便", "呼吸");
		// A title that matches none of the six compared strings leaves this null, and getItem
		// returns that null.
		BasePatientHistoryFragment<?> fragment = null;
		if ("体温".equals(titleName)) {
			fragment = new TemperatureInputFragment();
		} else if ("血压".equals(titleName)) {
			fragment = new BloodpressureInputFragment();
		} else if ("血糖".equals(titleName)) {
			fragment = new BloodsugarInputFragment();
		} else if ("心率".equals(titleName)) {
			fragment = new HeartrateInputFragment();
		} else if ("排便".equals(titleName)) {
			fragment = new DefecationInputFragment();
		} else if ("呼吸".equals(titleName)) {
			fragment = new BreathingInputFragment();
		}
		return fragment;

	}

	// 滑动tab的数量
	@Override
	public int getCount() {
		return tittleNames.size();
	}

	/**
	 * 设置对应的pagerTab的title
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return tittleNames.get(position);
	}

}
