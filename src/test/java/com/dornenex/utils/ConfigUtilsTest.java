package com.dornenex.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dornenex.AppHarness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The entry checks every sign screen runs before it saves (1 refused, 3 confirm, 2 save, 0 not a number). */
public class ConfigUtilsTest extends AppHarness {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void signValuesAreCheckedAtTheLimitsOfTheStoredConfig() {
		// the config/getConfig reply (code 102) as TimeBroadCastReciver stores it for the agency
		SpUtils.setNameValue(ctx, ConstantUtils.ANGENCY_ID, "7");
		SpUtils.setNameValue(ctx, "7" + ConstantUtils.CONFIG_JSON_DATA, "{\"code\":102,\"data\":{\"signsDatas\":["
				+ "{\"type\":1,\"inputMin\":34,\"inputMax\":43,\"normalMin\":36,\"normalMax\":37.3},"
				+ "{\"type\":2,\"inputMin\":60,\"inputMax\":250,\"normalMin\":90,\"normalMax\":140,"
				+ "\"lowInputMin\":30,\"lowInputMax\":150,\"lowNormalMin\":60,\"lowNormalMax\":90}]}}");

		// body temperature: input 34-43, normal 36-37.3
		assertState(2, 1, "37.3");
		assertState(3, 1, "37.4");
		assertState(3, 1, "34");
		assertState(1, 1, "33.9");
		assertState(1, 1, "43.1");
		assertState(0, 1, "3a");
		// blood pressure "high/low": high input 60-250, normal 90-140; low input 30-150, normal 60-90
		assertState(2, 2, "140/60");
		assertState(3, 2, "141/80");
		assertState(3, 2, "120/59");
		assertState(1, 2, "120/151");
		assertState(1, 2, "251/80");
		assertState(0, 2, "120");
	}

	private void assertState(int state, int type, String value) {
		assertEquals(value, state, ConfigUtils.checkSignsData(ctx, value, type));
	}
}
