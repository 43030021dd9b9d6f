package com.dornenex;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the crash-report service under the host: it reports nowhere (there is no network to its servers). */
@Implements(CrashReport.class)
public class ShadowCrashReport {
	@Implementation
	protected static void initCrashReport(Context context, String appId, boolean debug) {
	}
}
