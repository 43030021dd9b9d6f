/*
 * Converts nursing task data between JSON and beans. jsonToNursingTaskBeans passes the text
 * through Utils.getdataJson and parses it as a Gson list, returning an empty list rather than null
 * when the input is empty or cannot be parsed into a list. jsonToNursingTaskMapsWithHead reads a
 * "data" array whose first element is a header that maps item keys to names; it stores that header
 * once in the static AcceptNursingTaskBean.map and builds one AcceptNursingTaskBean per later
 * element. nursingTaskBeanTojson serializes a bean list back to JSON.
 */
package com.dornenex.sendorders;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NursingTaskUtil {

	/**
	 * 将json 转换成NursingTaskBean 的集合
	 */
	public static List<NursingTaskBean> jsonToNursingTaskBeans(String json) {

		List<NursingTaskBean> nursingTaskBeans;
		if (!TextUtils.isEmpty(json)) {
			Type type = new TypeToken<List<NursingTaskBean>>() {
			}.getType();

			json = Utils.getdataJson(json);

			nursingTaskBeans = JsonUtil.jsonToList(json, type);
			if (nursingTaskBeans != null) {
				return nursingTaskBeans;
			}
		}
		return new ArrayList<NursingTaskBean>();
	}

	/**
	 * 转换含有表头的数据
	 */
	public static List<AcceptNursingTaskBean> jsonToNursingTaskMapsWithHead(
			String json) {
		List<AcceptNursingTaskBean> map_list = new ArrayList<AcceptNursingTaskBean>();
		if (!TextUtils.isEmpty(json)) {
			// Each element after the header is turned into Gson JSON and reread, and its
			// "nameValuePairs" member is taken as a flat string-to-string map.
			Map<String, String> map_ha = new HashMap<String, String>();
			JSONObject obj_ha;
			String jsonha;
			 Type type_ha  = new TypeToken<Map<String,String>>(){}.getType();
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray array = jsonObject.getJSONArray("data");

				for (int i = 0; i < array.length(); i++) {
					if (i == 0) {
						JSONObject object = array.getJSONObject(i);
						jsonha = JsonUtil.objectToJson(object);
						obj_ha = new JSONObject(jsonha);
						// The header is cached only while the static map is still null, so later
						// calls keep the first header's names even if their own header differs.
						if (AcceptNursingTaskBean.map == null) {
							AcceptNursingTaskBean.map = JsonUtil.jsonToMap(
									obj_ha.optString("nameValuePairs"), type_ha);
						}
					} else {
						JSONObject object = array.getJSONObject(i);
						jsonha = JsonUtil.objectToJson(object);
						obj_ha = new JSONObject(jsonha);
						map_ha = JsonUtil.jsonToMap(
								obj_ha.optString("nameValuePairs"), type_ha);
						AcceptNursingTaskBean bean = new AcceptNursingTaskBean();
						
						bean.setOptions(new ArrayList<SursingOption>());
						// 获取到map表里的数据，组成合适的javabean,
						if (map_ha != null && map_ha.size() > 0) {
							for (Map.Entry<String, String> entry : map_ha
									.entrySet()) {
								String key = entry.getKey();
								String value = entry.getValue();
								// "id" is the elder's id and "0" the elder's name; any other key
								// must be numeric, because Long.parseLong otherwise throws and the
								// catch below returns only the rows built so far.
								if (key.equals("id")) {
									// 设置老人的id
									bean.setOld_people_id(Long.parseLong(value));
								} else if (key.equals("0")) {
									// 设置老人的姓名
									bean.setOld_people_name(value);

								} else {
									// 组织护理任务的javabean集合
									SursingOption option = new SursingOption();
									option.setId(Long.parseLong(key));
									option.setName(AcceptNursingTaskBean.map.get(key));
									option.setNum(value);
									// 过滤格式不是"完成数/总数"或总数为0的数据
									String[] split = value.split("/");
									// A value such as "3/5" yields 3 done out of 5 and is kept,
									// while "2/0" or "4" is dropped; a bean with no kept options
									// is still added.
									if(split.length==2 && !"0".equals(split[1].trim())){
										option.setFinashNum(Long.parseLong(split[0]));
										option.setAllNum(Long.parseLong(split[1]));
										bean.getOptions().add(option);
									}
								}
							}
						}
						map_list.add(bean);
					}
				}
				return map_list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map_list;
	}

	/**
	 * 把NursingTaskBean数据 转换成json
	 * 
	 * @param lists
	 */
	public static String nursingTaskBeanTojson(List<NursingTaskBean> lists) {
		// The list is serialized by JsonUtil, so only fields its Gson setup includes appear in the
		// output.
		return JsonUtil.objectToJson(lists);
	}

}
