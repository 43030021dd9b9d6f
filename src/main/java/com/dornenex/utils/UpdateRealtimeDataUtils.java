/*
 * Shows an agency's name, remark and four statistics (bed use rate, men-to-women ratio, age
 * structure, disease count) in the given TextViews. getRealTimedata chooses the source: a chain of
 * server requests when nothing is cached or the last update is over a day old and the network is
 * up, otherwise the rows cached in SQLite plus the agency JSON kept in SpUtils. Network replies
 * reach the handler, which uses currentType to know which step the reply belongs to and starts the
 * next request. realTimeDataBean_totallist collects rows across steps, and realTimeDataBeans_all,
 * loaded by getRealTimedata, holds the old rows the last step deletes before saving.
 */
package com.dornenex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dornenex.bean.OrgInfo;
import com.dornenex.bean.RealTimeDataBean;
import com.dornenex.dao.offline.BodyDataDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//请求实时数据接口
public class UpdateRealtimeDataUtils {
	private Context context;
	private TextView tv_beduse_rate;
	private TextView tv_manvswomen;
	private TextView tv_agejiegou;
	private TextView tv_sick_count;
	private SpUtils sp;
	private DbUtils db;
	private TextView tv_orgname;
	private TextView tv_org_intro;
	/**
	 * Which reply the handler expects next: 0 agency info, 1 bed use, 2 men and women, 3 age
	 * structure, 4 disease; each step sets the next value before sending its request.
	 */
	private int currentType;
	
	/**
	 * Rows from steps 1 to 4, tagged with agency id and type, written together by db.saveAll in
	 * step 4.
	 */
	List<RealTimeDataBean> realTimeDataBean_totallist=new ArrayList<RealTimeDataBean>();
	private ApiClient apiClient;
	public UpdateRealtimeDataUtils(Context context, TextView tv_beduse_rate,
			TextView tv_manvswomen, TextView tv_agejiegou,
			TextView tv_sick_count,TextView tv_orgname,TextView tv_org_intro) {
		this.context = context;
		this.tv_beduse_rate = tv_beduse_rate;
		this.tv_manvswomen = tv_manvswomen;
		this.tv_agejiegou = tv_agejiegou;
		this.tv_sick_count = tv_sick_count;
		this.tv_orgname=tv_orgname;
		this.tv_org_intro=tv_org_intro;
		
		apiClient=ApiClient.newInstance(context);
		sp = SpUtils.getInstance(context);
		// Called only for its side effect, which must happen before the static BodyDataDao.db
		// field is read on the next line.
		BodyDataDao.getInstance(context);
		db = BodyDataDao.db;
		try {
			// Makes sure the table exists so the findAll queries in getRealTimedata work on a
			// first run.
			db.createTableIfNotExist(RealTimeDataBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	//请求机构信息及实时数据接口
	public void getRealTimedata() {
		// SpUtils keys are per agency, built as the agency id followed by a fixed suffix; an empty
		// value is treated as never saved.
		String agency_infojson = SpUtils.getNameValue(
				context,SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)+ ConstantUtils.AGENCY_INFO);
		// Stays 0 when no update time was stored, so ctime minus it is over a day and an online
		// call refetches.
		long updaterealtimedata=0l;
		if(!"".equals(SpUtils.getNameValue(context,SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)+ ConstantUtils.UPDATEREALDATA_TIME))){
			updaterealtimedata=Long.parseLong(SpUtils.getNameValue(context,SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)+ ConstantUtils.UPDATEREALDATA_TIME));
		}
		long ctime=System.currentTimeMillis();
		try {
			// If the query throws, realTimeDataBeans_all keeps its previous value.
			realTimeDataBeans_all = db.findAll(Selector.from(RealTimeDataBean.class).where("agency_id", "=", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)));
		} catch (DbException e2) {
			e2.printStackTrace();
		}
		
		
		
		// && binds tighter than ||, so the whole cache check is grouped and then combined with the
		// network check: fetch from the server when either the agency JSON or the cached rows are
		// missing.
		if( ("".equals(agency_infojson) || realTimeDataBeans_all == null || realTimeDataBeans_all != null && realTimeDataBeans_all.size() == 0) && Utils.hasNetwork(context) )
		// 如果从未请求过接口，则从服务器获取
		{
			LogUtil.i("tag","第一次访问");
			currentType = 0;
			Map<String, String> map0 = new HashMap<String, String>();
			map0.put("agency_id", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
			// Starts the chain at step 0; the reply is handled by the handler below.
			apiClient.getData(URLUtils.GETANGENCY_DETAILINFO,handler, map0, null, false);
		}else// 超过一天且有网络则重新请求，否则将本地的数据显示到界面上
		if(ctime-updaterealtimedata>86400000 && Utils.hasNetwork(context)){
			LogUtil.i("tag","大于4小时ctime:"+ctime+"updaterealtimedata:"+updaterealtimedata);
				currentType = 0;
				
				
				Map<String, String> map0 = new HashMap<String, String>();
				map0.put("agency_id", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
				apiClient.getData(URLUtils.GETANGENCY_DETAILINFO,	handler, map0, null, false);
		
			
		
		}else{
			LogUtil.i("tag","实时数据从库中取");
			// Reached offline with nothing cached, so the views are left unchanged.
			if("".equals(agency_infojson) || realTimeDataBeans_all == null || realTimeDataBeans_all.size() == 0){
				return;
			}
			try {
				// One query per type (1 bed, 2 men and women, 3 age, 4 disease), the same type
				// values the handler assigns before saving.
				List<RealTimeDataBean> realTimeDataBeans_bed = db.findAll(Selector.from(RealTimeDataBean.class)
						.where("agency_id", "=", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID))
						.and("type", "=", "1"));

				List<RealTimeDataBean> realTimeDataBeans_wm = db.findAll(Selector.from(RealTimeDataBean.class)
						.where("agency_id", "=", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID))
						.and("type", "=", "2"));

				List<RealTimeDataBean> realTimeDataBeans_age = db.findAll(Selector.from(RealTimeDataBean.class)
						.where("agency_id", "=", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID))
						.and("type", "=", "3"));
				
				List<RealTimeDataBean> realTimeDataBeans_disease = db.findAll(Selector.from(RealTimeDataBean.class)
						.where("agency_id", "=", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID))
						.and("type", "=", "4"));
				
				String agency_json =SpUtils.getNameValue(context, SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)+ ConstantUtils.AGENCY_INFO);
				OrgInfo orgInfo=JsonUtil.jsonToBean(Utils.getdataJson(agency_json), OrgInfo.class);
				tv_orgname.setText(orgInfo.getAgency_name());
				tv_org_intro.setText(orgInfo.getRemark());
				
				
				
				// Uses only the first bed row; a percent of 0.8567 becomes 85.67 after multiplying
				// by 100 and rounding half up to two decimals, shown as "85.67%".
				String percent=String.valueOf(realTimeDataBeans_bed.get(0).getPercent()*100.0);
				BigDecimal bd= new BigDecimal( Double.parseDouble(percent));
				tv_beduse_rate.setText(String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())+"%");
				// useCount is taken as men and totalCount minus useCount as women; useCount 30 and
				// totalCount 50 show "30:20".
				tv_manvswomen.setText(String.valueOf(realTimeDataBeans_wm.get(0).getUseCount())+":"+(realTimeDataBeans_wm.get(0).getTotalCount()-realTimeDataBeans_wm.get(0).getUseCount()));
				StringBuffer strratio=new StringBuffer("");
				if(realTimeDataBeans_age!=null&&realTimeDataBeans_age.size()>0){
					for(int i=0;i<realTimeDataBeans_age.size();i++){
						
						strratio.append(String.valueOf(realTimeDataBeans_age.get(i).getUseCount())+":");
						
					}
					
					// Drops the trailing colon; use counts 5, 12 and 8 show "5:12:8".
					String result=strratio.substring(0,strratio.length()-1);
					tv_agejiegou.setText(result);
				}
				// The disease view shows the sum of useCount over every type 4 row, or 0 when
				// there are none.
				long disease_totalcount=0;
				for(int i=0;i<realTimeDataBeans_disease.size();i++){
					disease_totalcount+=realTimeDataBeans_disease.get(i).getUseCount();
				}
				tv_sick_count.setText(String.valueOf(disease_totalcount));
				
				
			} catch (DbException e1) {
				e1.printStackTrace();
			}
			
			
		}
		
	}
	
	
	//几个接口的返回
	private Handler handler = new Handler() {
		// Only messages with what equal to 1 are handled; any other value ends the chain with
		// currentType unchanged and nothing saved.
		public void handleMessage(android.os.Message msg) {
			if (msg.what != 1)
				return;
			String json;
			OrgInfo orgInfo;
			List<RealTimeDataBean> realTimeDataBean_bed;
			List<RealTimeDataBean> realTimeDataBean_wmlist;
			List<RealTimeDataBean> realTimeDataBeans = null;
			List<RealTimeDataBean> realTimeDataBeans_disease;
			Map<String, String> map;
			StringBuffer strratio;
			// If step 1, 2 or 3 gets a null or empty list, the chain stops there. Nothing is deleted
			// or saved, and the update time is not written, so a later call requests again when
			// online. Step 4 saves whatever the disease list holds.
			switch (currentType) {
			case 0:
				json = (String)msg.obj;
				orgInfo=JsonUtil.jsonToBean(Utils.getdataJson(json), OrgInfo.class);
				//保存
				SpUtils.setNameValue(context, SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)+ ConstantUtils.AGENCY_INFO, json);
				tv_orgname.setText(orgInfo.getAgency_name());
				tv_org_intro.setText(orgInfo.getRemark());
				// Saves longitude and latitude as "longitude,latitude" under "loc" and the agency
				// name under "aname".
				SpUtils.setNameValue(context, "loc", orgInfo.getLongitude()+","+orgInfo.getLatitude());
				SpUtils.setNameValue(context, "aname", orgInfo.getAgency_name());
				currentType = 1;
				map = new HashMap<String, String>();
				map.put("agencys", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
				apiClient.getData(URLUtils.BEDUSERATE_URL,	handler, map, null, false);
				break;
			//实时数据:1.病床使用率
			case 1:
				json = (String)msg.obj;
				LogUtil.i("tag","beduse:"+json);
				realTimeDataBean_bed=getdatalistFromJson(json);
				List<RealTimeDataBean> realTimeDataBean_bed2=new ArrayList<RealTimeDataBean>();
				if(realTimeDataBean_bed!=null&&realTimeDataBean_bed.size()>0){
					for(int i=0;i<realTimeDataBean_bed.size();i++){
						RealTimeDataBean rdb=realTimeDataBean_bed.get(i);
						// The stored agency id must parse as an int; otherwise Integer.parseInt
						// throws NumberFormatException out of handleMessage.
						rdb.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)));
						rdb.setType(1);
						realTimeDataBean_bed2.add(rdb);
					}
					realTimeDataBean_totallist.addAll(realTimeDataBean_bed2);
				// Same rounding as the cache branch, e.g. 0.8567 shown as "85.67%".
				String percent=String.valueOf(realTimeDataBean_bed2.get(0).getPercent()*100.0);
				BigDecimal bd= new BigDecimal( Double.parseDouble(percent));
				tv_beduse_rate.setText(String.valueOf(bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue())+"%");
				LogUtil.i("tag","床位使用保存成功");
				
				
				
				
				currentType = 2;
				map = new HashMap<String, String>();
				map.put("agencys", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
				
				apiClient.getData(URLUtils.MANANDWOMAN_URL,	handler, map, null, false);
				}
				break;
			case 2:
				json = (String)msg.obj;
				LogUtil.i("tag","manwomen:"+json);
				realTimeDataBean_wmlist=getdatalistFromJson(json);
				List<RealTimeDataBean> realTimeDataBean_wmlist2=new ArrayList<RealTimeDataBean>();
				if(realTimeDataBean_wmlist!=null&&realTimeDataBean_wmlist.size()>0){
					for(int i=0;i<realTimeDataBean_wmlist.size();i++){
						RealTimeDataBean rdb=realTimeDataBean_wmlist.get(i);
						rdb.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)));
						rdb.setType(2);
						realTimeDataBean_wmlist2.add(rdb);
					}
					realTimeDataBean_totallist.addAll(realTimeDataBean_wmlist2);
				
				// Same ratio as the cache branch: useCount to totalCount minus useCount of the
				// first row.
				tv_manvswomen.setText(String.valueOf(realTimeDataBean_wmlist.get(0).getUseCount())+":"+(realTimeDataBean_wmlist.get(0).getTotalCount()-realTimeDataBean_wmlist.get(0).getUseCount()));
				
				
				currentType = 3;
				map = new HashMap<String, String>();
				map.put("agencys", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
				apiClient.getData(URLUtils.AGESTRCURE_URL,	handler, map, null, false);
				
				}
				break;
			case 3:
				json = (String)msg.obj;
				LogUtil.i("tag","manwomen:"+json);
				realTimeDataBeans=getdatalistFromJson(json);
				List<RealTimeDataBean> realTimeDataBeans2=new ArrayList<RealTimeDataBean>();
				if(realTimeDataBeans!=null&&realTimeDataBeans.size()>0){
					for(int i=0;i<realTimeDataBeans.size();i++){
						RealTimeDataBean rdb=realTimeDataBeans.get(i);
						rdb.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)));
						rdb.setType(3);
						realTimeDataBeans2.add(rdb);
					}
					realTimeDataBean_totallist.addAll(realTimeDataBeans2);
				
					// Builds the same colon-joined use counts as the cache branch, e.g. "5:12:8".
					strratio=new StringBuffer("");
				if(realTimeDataBeans!=null&&realTimeDataBeans.size()>0){
					for(int i=0;i<realTimeDataBeans.size();i++){
						
						strratio.append(String.valueOf(realTimeDataBeans.get(i).getUseCount())+":");
						
					}
					
					String result=strratio.substring(0,strratio.length()-1);
					tv_agejiegou.setText(result);
				}
				
				currentType = 4;
				map = new HashMap<String, String>();
				map.put("agencys", SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID));
				apiClient.getData(URLUtils.DISEASE_URL,	handler, map, null, false);
				
				}
				break;
			case 4:
				json = (String)msg.obj;
				LogUtil.i("tag","manbing:"+json);
				realTimeDataBeans_disease=getdatalistFromJson(json);
				
				List<RealTimeDataBean> realTimeDataBeans2_disease=new ArrayList<RealTimeDataBean>();
				if(realTimeDataBeans_disease!=null&&realTimeDataBeans_disease.size()>0){
					for(int i=0;i<realTimeDataBeans_disease.size();i++){
						RealTimeDataBean rdb=realTimeDataBeans_disease.get(i);
						rdb.setAgency_id(Integer.parseInt(SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)));
						rdb.setType(4);
						realTimeDataBeans2_disease.add(rdb);
					}
					realTimeDataBean_totallist.addAll(realTimeDataBeans2_disease);
				}
				
				long disease_totalcount=0;
				try {
					// Removes this agency's rows loaded by getRealTimedata before the new rows are
					// saved, so the cache is replaced rather than added to.
					db.deleteAll(realTimeDataBeans_all);
				} catch (DbException e1) {
					e1.printStackTrace();
				}
				try {
					// The null check in the loop condition lets a failed parse still show a count
					// of 0.
					for(int i=0;realTimeDataBeans_disease!=null&&i<realTimeDataBeans_disease.size();i++){
						disease_totalcount+=realTimeDataBeans_disease.get(i).getUseCount();
					}
					// The count is shown before saving, so it appears even if saveAll throws.
					tv_sick_count.setText(String.valueOf(disease_totalcount));
					
				//保存下载下来的实时数据
				db.saveAll(realTimeDataBean_totallist);
				//保存数据更新时间
				SpUtils.setNameValue(context, SpUtils.getNameValue(context, ConstantUtils.ANGENCY_ID)+ ConstantUtils.UPDATEREALDATA_TIME, String.valueOf(System.currentTimeMillis()));
				
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		};
	};

	
	//解析从网络获取的json
	/**
	 * 从json数据的data字段中解析实时数据列表
	 * @param jsonstring
	 * @return 解析失败时返回null
	 */
	public  List<RealTimeDataBean> getdatalistFromJson(String jsonstring) {
		// Parses the top-level JSON, takes its "data" field as a string (empty when absent) and
		// hands it to JsonUtil.jsonToList with a List<RealTimeDataBean> type; the result is
		// returned as given, or null when the top level is not valid JSON.
		List<RealTimeDataBean> datalist=new ArrayList<RealTimeDataBean>();
		try {
			JSONObject js=new JSONObject(jsonstring);
			String datastring=js.optString("data");
			Type listType = new TypeToken<List<RealTimeDataBean>>() {}.getType();
			datalist= JsonUtil.jsonToList(datastring, listType);
		} catch (JSONException e) {
			e.printStackTrace();
			datalist=null;
		}
				
		return datalist;
	}
	/**
	 * Rows cached for the current agency, set by getRealTimedata and passed to db.deleteAll in
	 * step 4, so getRealTimedata must run before the chain reaches that step.
	 */
	List<RealTimeDataBean> realTimeDataBeans_all=null;
	
	
}
