/*
 * Colours an activity's status bar through its window: enabling tint adds the flag that lets the
 * window draw system bar backgrounds, and setTintColor applies colours only while tint is enabled.
 */
package com.dornenex.view;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/*
 * 状态栏着色：开启后把Activity的状态栏设为指定颜色
 */
public class SystemBarTintManager {

	private final Window mWindow;
	private boolean mStatusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		mWindow = activity.getWindow();
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		// Disabling only clears this field; a flag added earlier stays on the window.
		mStatusBarTintEnabled = enabled;
		if (enabled) {
			mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
	}

	/**
	 * 设置状态栏颜色，未开启着色时不起作用
	 */
	public void setTintColor(int color) {
		if (mStatusBarTintEnabled) {
			mWindow.setStatusBarColor(color);
		}
	}
}
