/*
 * Shows an elder's vital-sign history as tabbed pages, with a chart button. The elder comes from
 * the "oldPeople" extra, and the tab titles from ConfigUtils.getshowTypelist. On each page change
 * the selected title is mapped to a sign code kept in mSignsDataValue, which also decides whether
 * the chart button shows. Tapping the button opens ChartActivity with that code and the elder when
 * a network is available.
 */
package com.dornenex.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.dornenex.adapter.PatientHistoryAdapter;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class HistoryOfPatientActivity extends BaseActivity {

	private TabPageIndicator mTabPageIndicator;
	private ViewPager mViewPager;
	private OldPeople mOldPeople;
	private View mChart;
	/**
	 * Sign code sent to ChartActivity: 0 blood sugar, 1 blood pressure, 2 temperature, 3 heart
	 * rate, and -1 for bowel movement or breathing, which have no chart.
	 */
	private int mSignsDataValue;
	/**
	 * onPageSelected looks up the selected title by page position in this list.
	 */
	private List<String> tittleNames;

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_history_patient);

		setLeft();

		Utils.systemBarColor(mActivity, 0);
		Intent intent = getIntent();
		// Read from the extras bundle under "oldPeople"; the elder's name becomes the screen
		// title.
		mOldPeople = (OldPeople) intent.getExtras().getSerializable("oldPeople");
		LogUtil.i("TAG", "当前患者的ID是: " + mOldPeople.getId());
		setMid(mOldPeople.getElderly_name());
		tittleNames = ConfigUtils.getshowTypelist(this);
	}

	@Override
	public void initView() {

		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.titles);

		mViewPager = (ViewPager) findViewById(R.id.vp_history_patient);
		mViewPager.setAdapter(new PatientHistoryAdapter(getSupportFragmentManager(), mActivity));

		mTabPageIndicator.setViewPager(mViewPager);

		// The initial code 2 (temperature) is set without looking at the titles, so until a page
		// is selected the chart opens the temperature view.
		mChart = findViewById(R.id.chart);

		// 默认显示图表
		mChart.setVisibility(View.VISIBLE);
		//通过判断当前的item对应查期那个体征
		mSignsDataValue = 2;
	}

	@Override
	public void setListener() {

		mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// 当选中的页面不是 排便 和 呼吸的时候设置图标可见

				String titleName = tittleNames.get(position);
				// A title that matches none of these leaves the previous code and chart visibility
				// unchanged.
				if ("体温".equals(titleName)) {
					mChart.setVisibility(View.VISIBLE);
					mSignsDataValue = 2;
				} else if ("血压".equals(titleName)) {
					mChart.setVisibility(View.VISIBLE);
					mSignsDataValue = 1;
				} else if ("血糖".equals(titleName)) {
					mChart.setVisibility(View.VISIBLE);
					mSignsDataValue = 0;
				} else if ("心率".equals(titleName)) {
					mChart.setVisibility(View.VISIBLE);
					mSignsDataValue = 3;
				} else if ("排便".equals(titleName)) {
					mChart.setVisibility(View.GONE);
					mSignsDataValue = -1;
				} else if ("呼吸".equals(titleName)) {
					mChart.setVisibility(View.GONE);
					mSignsDataValue = -1;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		
		mChart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Code -1 means the current page has no chart, so a tap does nothing.
				if (mSignsDataValue != -1) {
					
					// Without a network, Utils.showInfo is shown instead of opening the chart.
					if(Utils.hasNetwork(mActivity)){
						Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
						Bundle data = new Bundle();
						// ChartActivity receives one bundle under "data" holding the sign code as
						// "body" and the elder as "old".
						data.putInt("body", mSignsDataValue);
						data.putSerializable("old", mOldPeople);
						intent.putExtra("data", data);
						startActivity(intent);
					}else{
						Utils.showInfo(mActivity);
					}
					
					
				}
			}
		});
	}

	/**
	 * Returns the elder read in setView, or null before setView has run.
	 */
	public OldPeople getOldPeople() {
		return mOldPeople;
	}

}
