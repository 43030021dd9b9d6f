package com.dornenex.index;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dornenex.AppHarness;
import com.dornenex.utils.ConfigUtils;

/** How the audit, assessment, leave and handover tests reach their screens: a tile of the home screen. */
final class HomeTile {

	private HomeTile() {
	}

	/**
	 * Logs in, syncs, and taps the home tile once the fetched permissions have given it its action
	 * and the config has come; returns the screen it opens.
	 */
	static Activity open(String user, int tile) {
		final Activity main = AppHarness.login(user, AppHarness.PASSWORD);
		assertTrue(AppHarness.sync());
		final View v = main.findViewById(tile);
		assertTrue(AppHarness.waitFor(() -> v.hasOnClickListeners() && ConfigUtils.getConfig(main) != null));
		v.performClick();
		return AppHarness.next(main);
	}

	static Activity open(int tile) {
		return open(AppHarness.USER, tile);
	}
}
