/*
 * Builds the pages of a tabbed history view from the daily nursing configuration, with one tab per
 * configured entry titled by that entry's title. The constructor builds the titles and the page
 * fragments together, so a position given to getPageTitle and to getItem refers to the same entry.
 * Entries with a nonzero uid get a SignDatasFragment, and entries with uid 0 get a NurseFragment
 * for the given person.
 */
package com.dornenex.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dornenex.bean.DailyNursing;
import com.dornenex.dao.offline.HelpInfo;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.fragment.NurseFragment;
import com.dornenex.fragment.SignDatasFragment;
import com.dornenex.utils.ConfigUtils;

import java.util.LinkedList;
import java.util.List;

public class NurseHistoryAdapter extends FragmentPagerAdapter {
	// 标题
	List<String> nurseTitles = new LinkedList<String>();

	// 页面
	List<Fragment> nurseFragments = new LinkedList<Fragment>();

	public NurseHistoryAdapter(FragmentManager fm, OldPeople oldPeople, Context context) {
		super(fm);
		List<DailyNursing> dailyNursings = ConfigUtils.getdailynursingConfig(context);
		// Each pass adds one title and, for uid 0 or uids 1 to 9, one fragment.
		for (int i = 0; i < dailyNursings.size(); i++) {
			nurseTitles.add(dailyNursings.get(i).getTitle());
			// This HelpInfo carries the entry's type as its item id and the entry's title as its
			// content; only the uid 0 page uses it.
			HelpInfo helpInfo = new HelpInfo();
			helpInfo.setItem_id(dailyNursings.get(i).getType());
			helpInfo.setNursing_content(dailyNursings.get(i).getTitle());
			// Uids 1 to 9 all build the same kind of fragment and pass the uid through; for
			// example, uid 3 gives new SignDatasFragment(context, 3, oldPeople).
			if (dailyNursings.get(i).getUid() != 0) {
				switch (dailyNursings.get(i).getUid()) {
				case 1:
					nurseFragments.add(new SignDatasFragment(context, dailyNursings.get(i).getUid(), oldPeople));
					break;
				case 2:
					nurseFragments.add(new SignDatasFragment(context, dailyNursings.get(i).getUid(), oldPeople));
					break;
				case 3:
					nurseFragments.add(new SignDatasFragment(context, dailyNursings.get(i).getUid(), oldPeople));
					break;
				case 4:
					nurseFragments.add(new SignDatasFragment(context, dailyNursings.get(i).getUid(), oldPeople));
					break;
				case 5:
					nurseFragments.add(new SignDatasFragment(context, dailyNursings.get(i).getUid(), oldPeople));
					break;
				case 6:
					nurseFragments.add(new SignDatasFragment(context, dailyNursings.get(i).getUid(), oldPeople));
					break;
				case 7:
					nurseFragments.add(new SignDatasFragment(context, dailyNursings.get(i).getUid(), oldPeople));
					break;
				case 8:
					nurseFragments.add(new SignDatasFragment(context, dailyNursings.get(i).getUid(), oldPeople));
					break;
				case 9:
					nurseFragments.add(new SignDatasFragment(context, dailyNursings.get(i).getUid(), oldPeople));
					break;
				}

			} else
				this.nurseFragments.add(NurseFragment.newInstance(oldPeople, helpInfo));

		}

	}

	/**
	 * The tab count comes from the title list.
	 */
	@Override
	public int getCount() {
		return nurseTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return nurseTitles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return nurseFragments.get(position);
	}
}
