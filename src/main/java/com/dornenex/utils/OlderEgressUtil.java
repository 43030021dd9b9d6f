/*
 * Converts a JSON reply into a list of OlderEgress. It returns an empty list, never null, for
 * empty or null input and whenever JsonUtil yields null.
 */
package com.dornenex.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dornenex.bean.OlderEgress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OlderEgressUtil {
	/**
	 * 转换成老人外出记录列表
	 */
	public static List<OlderEgress> jsonToOlderEgress(String json) {
		List<OlderEgress> list = null;
		if (TextUtils.isEmpty(json)) {
			list = new ArrayList<OlderEgress>();
		} else {
			// The anonymous TypeToken subclass keeps the generic element type available to Gson at
			// runtime.
			Type type = new TypeToken<List<OlderEgress>>() {
			}.getType();
			json = Utils.getdataJson(json);
			list = JsonUtil.jsonToList(json, type);
			if (list == null) {
				list = new ArrayList<OlderEgress>();
			}
		}
		return list;
	}
}
