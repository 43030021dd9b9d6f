/*
 * Shows a four-segment day/week/month/year switcher and asks the host activity, through
 * GetBodyData, for that period's data whenever the selection changes. lastId records the selected
 * segment. Each change first restores the previous segment's normal background and grey text, then
 * highlights the new one and stores its id.
 */
package com.dornenex.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornenex.bean.GetBodyData;
import com.cylalia.R;

public class TitleBarFragment extends ChartBaseFragment implements
		View.OnClickListener {
	GetBodyData bodyData;
	View view;
	private FrameLayout flDay, flMonth, flWeek, flYear;
	private TextView tvDay, tvWeek, tvMonth, tvYear;
	/**
	 * Starts at fl_day, so the day segment counts as selected before any click, and tapping it
	 * first does nothing.
	 */
	private int lastId = R.id.fl_day;
	boolean lastIsLeft=true,lastIsRight=false;

	@Override
	public View initView() {
		view = View.inflate(getActivity(), R.layout.fragment_title_bar, null);
		findViews();
		return view;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement GetBodyData, or the cast throws ClassCastException.
		bodyData = (GetBodyData) activity;
	}

	private void findViews() {
		flDay = (FrameLayout) view.findViewById(R.id.fl_day);
		tvDay = (TextView) view.findViewById(R.id.tv_day);
		flWeek = (FrameLayout) view.findViewById(R.id.fl_week);
		tvWeek = (TextView) view.findViewById(R.id.tv_week);
		flMonth = (FrameLayout) view.findViewById(R.id.fl_month);
		tvMonth = (TextView) view.findViewById(R.id.tv_month);
		flYear = (FrameLayout) view.findViewById(R.id.fl_year);
		tvYear = (TextView) view.findViewById(R.id.tv_year);
		
		flDay.setOnClickListener(this);
		flMonth.setOnClickListener(this);
		flWeek.setOnClickListener(this);
		flYear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id =  v.getId();
		// Tapping the segment that is already selected is ignored, so the same period is not
		// requested twice.
		if (id != getLastId()) {
			switch (id) {
			case R.id.fl_day:
				changeToDay();
				break;
			case R.id.fl_week:
				changeToWeek();
				break;
			case R.id.fl_month:
				changeToMonth();
				break;
			case R.id.fl_year:
				changeToYear();
				break;
			}
		}
	}

	private void changeToDay() {
		// Must run before setLastId, because it reads the old id to know which segment to reset.
		changeLastView();
		flDay.setBackgroundResource(R.drawable.old_body_btn_left_select);
		tvDay.setTextColor(Color.parseColor("#FFFFFF"));
		setLastId(R.id.fl_day);
		bodyData.getDayData();
	}

	private void changeToWeek() {
		changeLastView();
		flWeek.setBackgroundResource(R.drawable.old_body_btn_center_selected);
		tvWeek.setTextColor(Color.parseColor("#FFFFFF"));
		setLastId(R.id.fl_week);
		bodyData.getWeekData();
	}

	private void changeToMonth() {
		changeLastView();
		flMonth.setBackgroundResource(R.drawable.old_body_btn_center_selected);
		tvMonth.setTextColor(Color.parseColor("#FFFFFF"));
		setLastId(R.id.fl_month);
		bodyData.getMonthData();
	}

	private void changeToYear() {
		changeLastView();
		flYear.setBackgroundResource(R.drawable.old_body_btn_right_select);
		tvYear.setTextColor(Color.parseColor("#FFFFFF"));
		setLastId(R.id.fl_year);
		bodyData.getYearData();
	}

	private void setLastId(int lastId) {
		this.lastId = lastId;
	}

	private int getLastId() {
		return this.lastId;
	}

	/**
	 * Any id other than day, week or month falls to the else branch, which resets the year
	 * segment. The outer segments use the left and right drawables, and the middle ones use the
	 * centre drawable.
	 */
	private void changeLastView() {
		int mId = getLastId();
		if (mId == R.id.fl_day) {
			flDay.setBackgroundResource(R.drawable.old_body_btn_left_normal);
			tvDay.setTextColor(Color.parseColor("#333333"));
		} else if (mId == R.id.fl_week) {
			flWeek.setBackgroundResource(R.drawable.old_body_btn_center_normal);
			tvWeek.setTextColor(Color.parseColor("#333333"));
		} else if (mId == R.id.fl_month) {
			flMonth.setBackgroundResource(R.drawable.old_body_btn_center_normal);
			tvMonth.setTextColor(Color.parseColor("#333333"));
		} else {
			flYear.setBackgroundResource(R.drawable.old_body_btn_right_normal);
			tvYear.setTextColor(Color.parseColor("#333333"));
		}
	}

}
