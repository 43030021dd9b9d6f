/*
 * Static helpers that convert estimate tables and questions between JSON and beans through
 * JsonUtil, using Gson TypeTokens to keep the generic list type. The table readers first pass the
 * text through Utils.getdataJson, while jsonToQuestions parses its input as given.
 */
package com.dornenex.utils;

import com.google.gson.reflect.TypeToken;
import com.dornenex.bean.estimate.BaseEstimateTable;
import com.dornenex.bean.estimate.EstimateTable;
import com.dornenex.bean.estimate.Question;
import com.dornenex.bean.estimate.SimpleEstimateTable;

import java.lang.reflect.Type;
import java.util.List;

public class EstimateUtil {

	public static List<SimpleEstimateTable> jsonToSimpleEstimateTables(String json)
	{
		// The anonymous subclass keeps List<SimpleEstimateTable> available at runtime, which a
		// plain class literal would lose.
		Type type = new TypeToken<List<SimpleEstimateTable>>() {}.getType();
		
		json = Utils.getdataJson(json);
		return JsonUtil.jsonToList(json, type);
	}
	public static List<EstimateTable> jsonToEstimateTables(String json)
	{
		LogUtil.i("TAG", "-----------"+json);
		Type type = new TypeToken<List<EstimateTable>>() {}.getType();
		
		json = Utils.getdataJson(json);
		return JsonUtil.jsonToList(json, type);
	}
	
	public static List<Question> jsonToQuestions(String json)
	{
		LogUtil.i("TAG", "jsonToQuestions --------->"+json);
		Type type = new TypeToken<List<Question>>() {}.getType();
		// There is no getdataJson step here, so the caller must pass the list JSON itself.
		return JsonUtil.jsonToList(json, type);
	}
	
	public static EstimateTable jsonToEstimateTable(String json)
	{
		json = Utils.getdataJson(json);
		
		return JsonUtil.jsonToBean(json, EstimateTable.class);
	}
	
	
	public static String baseEstimateTableToJson(BaseEstimateTable estimateTable) {
		return JsonUtil.objectToJson(estimateTable);
	}
	
	public static String QuestionsTojson(List<Question> lists) {
		return JsonUtil.objectToJson(lists);
	}
}
