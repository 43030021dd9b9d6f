package com.dornenex.utils;

import com.google.gson.reflect.TypeToken;
import com.dornenex.bean.estimate.BaseEstimateTable;
import com.dornenex.bean.estimate.EstimateTable;
import com.dornenex.bean.estimate.Question;
import com.dornenex.bean.estimate.SimpleEstimateTable;

import java.lang.reflect.Type;
import java.util.List;

public class EstimateUtil {

	/**
	 * Passes the response through Utils.getdataJson before parsing.
	 */
	public static List<SimpleEstimateTable> jsonToSimpleEstimateTables(String json)
	{
		// TypeToken keeps the generic list type that erasure would otherwise lose.
		Type type = new TypeToken<List<SimpleEstimateTable>>() {}.getType();
		
		json = Utils.getdataJson(json);
		List<SimpleEstimateTable> sts = JsonUtil.jsonToList(json, type);

		return sts;
	}
	public static List<EstimateTable> jsonToEstimateTables(String json)
	{
		LogUtil.i("TAG", "-----------"+json);
		Type type = new TypeToken<List<EstimateTable>>() {}.getType();
		
		json = Utils.getdataJson(json);
		List<EstimateTable> sts = JsonUtil.jsonToList(json, type);

		return sts;
	}
	
	/**
	 * Unlike the other readers, this skips Utils.getdataJson, so it expects the list JSON itself.
	 */
	public static List<Question> jsonToQuestions(String json)
	{
		LogUtil.i("TAG", "jsonToQuestions --------->"+json);
		Type type = new TypeToken<List<Question>>() {}.getType();
		List<Question> sts = JsonUtil.jsonToList(json, type);
		return sts;
	}
	
	public static EstimateTable jsonToEstimateTable(String json)
	{
		json = Utils.getdataJson(json);
		
		EstimateTable bean = JsonUtil.jsonToBean(json, EstimateTable.class);
		
		return bean;
	}
	
	
	public static String baseEstimateTableToJson(BaseEstimateTable estimateTable) {
		String json = JsonUtil.objectToJson(estimateTable);
		return json;
	}
	
	public static String QuestionsTojson(List<Question> lists) {
		String json = JsonUtil.objectToJson(lists);
		return json;
	}
}
