/*
 * Feeds a swipeable pager from a list of saved estimate summaries, one page per entry. The
 * constructor keeps the caller's list, so the page count, the titles and the table id handed to
 * each page all come from that one list, in the same order.
 */
package com.dornenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dornenex.bean.estimate.SimpleEstimateTable;
import com.dornenex.fragment.EstimateHistoryFragment;
import com.dornenex.utils.LogUtil;

import java.util.List;

public class EstimateHistoryPagerAdapter extends FragmentPagerAdapter {

	private List<SimpleEstimateTable> mHistorySimpleTables = null;

	public EstimateHistoryPagerAdapter(FragmentManager fm,List<SimpleEstimateTable> historySimpleTables) {
		super(fm);
		mHistorySimpleTables = historySimpleTables;
	}

	/**
	 * A fresh page is built on each call, and the only thing it receives is the id of the entry at
	 * this position.
	 */
	@Override
	public Fragment getItem(int position) {
		EstimateHistoryFragment fragment = new EstimateHistoryFragment();
		fragment.setEstimateTableId(mHistorySimpleTables.get(position).getId());
		return fragment;
	}

	@Override
	public int getCount() {
		return mHistorySimpleTables.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		LogUtil.i("TAG", "当前条目的名称是:"+mHistorySimpleTables.get(position).getTitle());
		return mHistorySimpleTables.get(position).getTitle();
	}
	
}
