package com.dornenex.cylalia;

import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Bottom tabs of MainActivity: the radio button at index i of the RadioGroup shows fragment i in
 * the container. Fragment 0 is shown at start. A tab's fragment is added the first time it is
 * chosen and then only hidden and shown, so each keeps its state.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	private int currentTab;
	/** Text colour of the chosen tab (MainActivity gives the first button this colour). */
	private ColorStateList checkedColor;
	/** Text colour of the other tabs, as the layout gives it. */
	private ColorStateList normalColor;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
			RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		checkedColor = ((RadioButton) rgs.getChildAt(0)).getTextColors();
		normalColor = rgs.getChildCount() > 1 ? ((RadioButton) rgs.getChildAt(1)).getTextColors() : checkedColor;

		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				break;
			}
		}
	}

	private void showTab(int idx) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			((RadioButton) rgs.getChildAt(i)).setTextColor(i == idx ? checkedColor : normalColor);
		}
		if (idx == currentTab) {
			return;
		}
		Fragment target = fragments.get(idx);
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.hide(fragments.get(currentTab));
		if (target.isAdded()) {
			ft.show(target);
		} else {
			ft.add(fragmentContentId, target);
		}
		ft.commit();
		currentTab = idx;
	}
}
