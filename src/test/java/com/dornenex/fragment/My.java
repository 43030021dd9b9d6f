package com.dornenex.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;

/** The way the account tests reach their entries: tab 3 (MyFragment) of MainActivity after login. */
public final class My {

	private My() {
	}

	/** Logs in as the head nurse and shows tab 3 once the home tab has stored the agency info it shows. */
	public static Activity open() {
		final Activity main = AppHarness.login();
		assertTrue(AppHarness.waitFor(() -> !SpUtils.getNameValue(main,
				SpUtils.getNameValue(main, ConstantUtils.ANGENCY_ID) + ConstantUtils.AGENCY_INFO).isEmpty()));
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(3).performClick();
		AppHarness.idle();
		return main;
	}

	/** Taps the entry with this title in the settings list of the shown tab 3. */
	public static void tap(Activity main, String entry) {
		ListView list = (ListView) main.findViewById(R.id.setting_lv);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (AppHarness.texts(row).contains(entry)) {
				row.performClick();
				AppHarness.idle();
				return;
			}
		}
		throw new AssertionError("no entry " + entry);
	}
}
