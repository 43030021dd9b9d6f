/*
 * Lazily creates one shared instance, and on every call replaces the static context with the one
 * passed in.
 */
package com.dornenex.utils;

import android.content.Context;

public class DailyNursingUtils {
	static Context context;
	static DailyNursingUtils dailyNursingUtils;

	public static DailyNursingUtils getInstance(Context mcontext) {
		context = mcontext;
		if (dailyNursingUtils == null) {
			dailyNursingUtils = new DailyNursingUtils();
		}
		return dailyNursingUtils;

	}
}
