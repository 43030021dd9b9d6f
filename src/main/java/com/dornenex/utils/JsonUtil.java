package com.dornenex.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to beans and back, through one Gson. Field names of the beans are the JSON keys.
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T jsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * type is the list's full type, e.g. new TypeToken&lt;List&lt;HelpInfo&gt;&gt;(){}.getType().
	 */
	public static <T> T jsonToList(String json, Type type) {
		return gson.fromJson(json, type);
	}

	/**
	 * type is the map's full type, e.g. new TypeToken&lt;Map&lt;String, String&gt;&gt;(){}.getType().
	 */
	public static <T> T jsonToMap(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}

}
