/*
 * Checks that the first back press on the main screen only warns with a toast and the second one
 * finishes the activity.
 */
package com.dornenex.cylalia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.dornenex.AppHarness;

import org.junit.Test;

public class MainActivityTest extends AppHarness {

	@Test
	public void backTwiceEndsTheApp() {
		Activity main = login();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The same event object serves both presses.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(toastShown("再按一次退出程序"));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
