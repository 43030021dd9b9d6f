/*
 * Holds the server addresses the rest of the program calls, as public static strings built once
 * when the class is first initialized. The base comes from the JVM system property lefuUrl (with a
 * default host), gets "/valdelia" appended to form LEFUURL, and nearly every other field appends a
 * controller path to that. SendData instead reads its own property, sendDataHost, and adds a fixed
 * receive path. Initializers run top to bottom, so a field can only build on fields declared above
 * it. The properties must be set, for example with -D on the command line, before anything touches
 * this class.
 */
package com.dornenex.utils;

/**
 * Has only static fields and no methods. None of the fields are final, so any code can reassign
 * one, but the derived strings are already concatenated and do not follow a later change to
 * lefuUrl, LEFUURL or BASE_BODY.
 */
public class URLUtils {
	/**
	 * USERNAME and PASSWORD are fixed literals, not addresses, and do not depend on either system
	 * property.
	 */
	public static String USERNAME = "user_name";
	public static String PASSWORD = "password";
	// Base addresses: the JVM system properties "lefuUrl" and "sendDataHost" point the app at another server.
	public static String lefuUrl = System.getProperty("lefuUrl", "http://www.carecloud.example");
	public static String LEFUURL = lefuUrl + "/valdelia";
	public static String QUERYOLDBYNAME = new StringBuilder().append(LEFUURL)
			.append("/singndata/getOlder").toString();
	public static String QUERYOLDDETAILBYID = new StringBuilder()
			.append(LEFUURL).append("/oldPeopleCtr/queryOldPeopleDetailsFormById")
			.toString();

	/**
	 * Begins the blood pressure group. Add, delete and update use addBpr, delBpr and updBpr. A
	 * single record is fetched with queryForBprId, and per-user lists use queryForUserAll and
	 * queryForUserNewRecord.
	 */
	public static String ADDBLOODPRESSUREURL = new StringBuilder()
			.append(LEFUURL).append("/singndata/bloodPressure/addBpr")
			.toString();

	public static String DELETEBLOODPRESSUREURL = new StringBuilder()
			.append(LEFUURL).append("/singndata/bloodPressure/delBpr")
			.toString();

	public static String EDITBLOODPRESSUREURL = new StringBuilder()
			.append(LEFUURL).append("/singndata/bloodPressure/updBpr")
			.toString();

	public static String GETBPRURL = new StringBuilder().append(LEFUURL)
			.append("/singndata/bloodPressure/queryForBprId").toString();

	public static String GETBPALLDATAURL = new StringBuilder()
			.append(LEFUURL).append("/singndata/bloodPressure/queryForUserAll")
			.toString();
	
	/**
	 * Uses queryForUserNewRecord, the latest-record path, unlike GETBPALLDATAURL's
	 * queryForUserAll. The blood sugar, temperature and pulse groups repeat this pair of suffixes.
	 */
	public static String GETBPLASTDATAURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/bloodPressure/queryForUserNewRecord")
	.toString();

	
	/**
	 * Blood sugar group, using the Bsr suffixes. Its single-record lookup uses findById rather
	 * than the queryForBprId form of the blood pressure group.
	 */
	public static String ADDBLOODSUGARURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/bloodSugar/addBsr")
	.toString();
	
	public static String DELETEBLOODSUGARURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/bloodSugar/delBsr")
	.toString();
	public static String EDITBLOODSUGARURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/bloodSugar/updBsr")
	.toString();
	public static String GETBLOODSUGARURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/bloodSugar/findById")
	.toString();
	
	public static String GETALLDATABLOODSUGARURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/bloodSugar/queryForUserAll")
	.toString();
	
	public static String GETLASTBLOODSUGARURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/bloodSugar/queryForUserNewRecord")
	.toString();
	
	
	/**
	 * Temperature group, using the Tr suffixes. GETTRURL produces the same string as
	 * FIND_TEMP_BY_ID further down, so changing one path does not change the other.
	 */
	public static String ADDTRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/temperature/addTr")
	.toString();
	public static String DELETETRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/temperature/delTr")
	.toString();
	public static String EDITTRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/temperature/updTr")
	.toString();
	public static String GETTRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/temperature/findById")
	.toString();
	public static String GETALLDATATEMPRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/temperature/queryForUserAll")
	.toString();
	public static String GETLASTTRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/temperature/queryForUserNewRecord")
	.toString();
	
	
	/**
	 * Pulse group, using the Pr suffixes, laid out like the temperature group.
	 */
	public static String ADDPRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/pulse/addPr")
	.toString();
	public static String DELETEPRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/pulse/delPr")
	.toString();
	public static String EDITPRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/pulse/updPr")
	.toString();
	public static String GETPRRECORDURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/pulse/findById")
	.toString();
	public static String GETALLDATAPRURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/pulse/queryForUserAll")
	.toString();
	public static String GETLASTPRDATAURL = new StringBuilder()
	.append(LEFUURL).append("/singndata/pulse/queryForUserNewRecord")
	.toString();
	
	
	//查询某机构的护工
	public static String GETSTAFFBYANGENCYIDURL = new StringBuilder()
	.append(LEFUURL).append("/staffCtr/queryStaffListByAgencyId")
	.toString();
	public static String CheckUpdate = new StringBuilder().append(LEFUURL)
			.append("/update").toString();

	// 上传数据
	public static String SendData = System.getProperty("sendDataHost", "http://www.carecloud.example:8900") + "/dcFrontServer/routine/recv";

	/**
	 * The four chart addresses in this run all sit under "/singndata/bloodPressure" and differ
	 * only in the final get...Charts segment.
	 */
	public static String GET_BODY_DATA_SUGAR = new StringBuilder()
			.append(LEFUURL).append("/singndata/bloodPressure/getBsrCharts")
			.toString();
	public static String GET_BODY_DATA_Pressure = new StringBuilder()
			.append(LEFUURL).append("/singndata/bloodPressure/getBprCharts")
			.toString();
	public static String GET_BODY_DATA_Pluse = new StringBuilder()
			.append(LEFUURL).append("/singndata/bloodPressure/getPrCharts")
			.toString();
	public static String GET_BODY_DATA_Temprature = new StringBuilder()
			.append(LEFUURL).append("/singndata/bloodPressure/getTrCharts")
			.toString();
	public static String GET_ISAUDIT_URL = new StringBuilder().append(LEFUURL)
			.append("/config/getConfig").toString();

	/**
	 * Copies the value of LEFUURL at initialization. Fields built from BASE_BODY and from LEFUURL
	 * therefore start with the same prefix, and assigning a new value to either one later changes
	 * neither the other nor the fields already built.
	 */
	public static String BASE_BODY = LEFUURL;

	/**
	 * Produces the same string as DOWNLOAD_STAFF_URL below.
	 */
	public static String GET_STAFFLIST_URL = new StringBuilder()
			.append(BASE_BODY).append("/staffCtr/orgSyncStaffs").toString();

	/**
	 * Produces the same string as DOWNLOAD_OLDPEOPLE_URL below, so both must be edited together if
	 * that path changes.
	 */
	public static String GET_OLDPEOPLE_URL = new StringBuilder()
			.append(BASE_BODY).append("/oldPeopleCtr/orgSyncOldPeoples")
			.toString();

	// 下载血压信息
	public static String DOWNLOAD_BLOODPRESSURE_URL = new StringBuilder()
			.append(BASE_BODY)
			.append("/singndata/bloodPressure/orgSyncBloodPressure")
			.toString();

	/**
	 * Upload addresses in this section use addOrUpdate... paths, and their download counterparts
	 * use orgSync... paths under the same controller.
	 */
	public static String UPLOAD_BLOODPRESSURE_URL = new StringBuilder()
			.append(BASE_BODY)
			.append("/singndata/bloodPressure/addOrUpdateBloodPressures")
			.toString();

	// 下载血糖
	public static String DOWNLOAD_SUGARURL = new StringBuilder()
			.append(BASE_BODY)
			.append("/singndata/bloodSugar/orgSyncBloodSugars").toString();

	/**
	 * Pairs with DOWNLOAD_SUGARURL above; both sit under "/singndata/bloodSugar".
	 */
	public static String UPLOAD_BLOODSUGAR_URL = new StringBuilder()
			.append(BASE_BODY).append(
					"/singndata/bloodSugar/addOrUpdateBloodSugars")
			.toString();

	// 上传脉搏
	public static String UPLOAD_PULSE_URL = new StringBuilder()
			.append(BASE_BODY).append("/singndata/pulse/addOrUpdatePulses")
			.toString();

	// 下载脉搏
	public static String DOWNLOAD_PULSE_URL = new StringBuilder()
			.append(BASE_BODY).append("/singndata/pulse/orgSycnPulses")
			.toString();

	// 上传温度
	public static String UPLOAD_TEMPERATURE_URL = new StringBuilder()
			.append(BASE_BODY).append(
					"/singndata/temperature/addOrUpdateTemperatures")
			.toString();

	// 下载温度
	public static String DOWNLOAD_TEMPERATURE_URL = new StringBuilder()
			.append(BASE_BODY).append(
					"/singndata/temperature/orgSycnTemperatures").toString();

	// 下载老人信息
	public static String DOWNLOAD_OLDPEOPLE_URL = new StringBuilder()
			.append(BASE_BODY).append("/oldPeopleCtr/orgSyncOldPeoples")
			.toString();

	/**
	 * Uses indiSyncOldPeoples, while the download of the same records uses orgSyncOldPeoples.
	 */
	public static String UPLOAD_OLD_PEOPLE = new StringBuilder()
			.append(BASE_BODY).append("/oldPeopleCtr/indiSyncOldPeoples")
			.toString();

	// 下载护工信息
	public static String DOWNLOAD_STAFF_URL = new StringBuilder()
			.append(BASE_BODY).append("/staffCtr/orgSyncStaffs").toString();

	// 下载床位信息
	public static String DOWNLOAD_BEDINFO_URL = new StringBuilder()
			.append(BASE_BODY).append("/bedInfoCtr/orgSyncBedInfos").toString();

	// 登录验证
	public static String LOGINURL = new StringBuilder().append(BASE_BODY)
			.append("/userInfoCtr/queryUserInfo").toString();

	// 日常护理记录页面
	public static String DAILY_SERVEURL = new StringBuilder()
			.append(BASE_BODY)
			.append("/dailyNursingRecordCtr/DailyNursingView?nurs_items_id=")
			.toString();

	// 下载床位与老人信息
	public static String DOWNLOAD_OLDPEOPLEANDBEDINFO_URL = new StringBuilder()
			.append(BASE_BODY)
			.append("/oldPeopleCtr/orgSyncBedOldPeopleMaps").toString();

	// 下载老人家庭信息
	public static String DOWNLOAD_OLDPEOPLEFAMILYANDMAP_URL = new StringBuilder()
			.append(BASE_BODY)
			.append("/oldPeopleFamilyCtr/syncOldPeopleFamily").toString();

	// 使用id查询老人体温信息
	public static String FIND_TEMP_BY_ID = new StringBuilder().append(BASE_BODY)
			.append("/singndata/temperature/findById").toString();

	// 获取线下活动相关
	public static String getUnderLineByOrg = new StringBuilder()
			.append(BASE_BODY)
			.append("/agencyActivites/toActivitesListWithArea").toString();

	// 获取线下活动列表
	public static String UnderLineActivity = new StringBuilder()
			.append(BASE_BODY)
			.append("/agencyActivites/toActivitesListWithArea").toString();

	// 获取机构详情相关
	public static String ORG_INFO = new StringBuilder()
			.append(BASE_BODY)
			.append("/agencyInfoCtr/getAgencyInfoByRegionId").toString();

	// 获取线下活动详情
	public static String UNDERLINEDETAILURL = new StringBuilder()
			.append(BASE_BODY).append("/agencyActivites/toInfoPage?id=")
			.toString();
	// 机构详情URL
	public static String ORGDETAILURL = new StringBuilder().append(BASE_BODY)
			.append("/agencyIntroCtr/toInfoPage?id=").toString();

	// 选择市
	public static String SELECTCITY = new StringBuilder().append(BASE_BODY)
			.append("/regionInfoCtr/queryRegionInfo").toString();

	// 更改户籍或姓名和机构
	public static String ChangeUserSetting = new StringBuilder()
			.append(BASE_BODY).append("/orgUserCtr/updateUserAndSocietyPeople")
			.toString();

	// 获取机构详情
	public static String GETANGENCY_DETAILINFO = new StringBuilder()
			.append(BASE_BODY).append("/agencyInfoCtr/getAgencyDetails")
			.toString();

	// 获取统计报告
	public static String DISEASE_URL = new StringBuilder().append(BASE_BODY)
			.append("/singndata/report/disease").toString();

	/**
	 * Like DISEASE_URL above, this report address ends in a single segment under
	 * "/singndata/report"; the manandwoman and bed reports follow the same pattern.
	 */
	public static String AGESTRCURE_URL = new StringBuilder().append(BASE_BODY)
			.append("/singndata/report/age").toString();

	public static String MANANDWOMAN_URL = new StringBuilder().append(BASE_BODY)
			.append("/singndata/report/manandwoman").toString();

	public static String BEDUSERATE_URL = new StringBuilder().append(BASE_BODY)
			.append("/singndata/report/bed").toString();

	public static String ABOUTYUN_URL = new StringBuilder().append(BASE_BODY)
			.append("/appointmentCtr/toLefuInfo").toString();

	/**
	 * From here on, fields build from LEFUURL again instead of BASE_BODY. Because both hold the
	 * same value at initialization, the resulting addresses are identical in form.
	 */
	public static String GetCareList = new StringBuilder().append(LEFUURL)
			.append("/nursingItemsCtr/getNursingItemsByAgencyId").toString();

	/**
	 * Despite its name, this is a String address and not a collection.
	 */
	public static String map = new StringBuilder().append(LEFUURL)
			.append("/agencyMapCtr/queryAgencyMapById").toString();
	/**
	 * The defecation and breathing uploads use addOr...Record paths. Their downloads, at
	 * downloadDefecation and downloadBreathing, use orgSync... paths under the same controllers.
	 */
	public static String uploadDEFECATION = new StringBuilder().append(LEFUURL)
			.append("/singndata/defecation/addOrUpdateDefecationRecord")
			.toString();
	public static String uploadBreathing = new StringBuilder().append(LEFUURL)
			.append("/singndata/breathing/addOrUpdateBreathingRecord")
			.toString();
	public static String downloadDefecation = new StringBuilder()
			.append(LEFUURL)
			.append("/singndata/defecation/orgSyncDefecation").toString();

	public static String downloadBreathing = new StringBuilder()
			.append(LEFUURL)
			.append("/singndata/breathing/orgSyncbreathing").toString();
	//权限相关接口
	
	//查询权限用户
	public static String QueryPermission = new StringBuilder().append(LEFUURL)
			.append("/orgUserCtr/queryPermissionUser").toString();
	//修改密码
	public static String editPasswordPermission = new StringBuilder().append(LEFUURL)
			.append("/orgUserCtr/updatePassword").toString();

	// 获取所有评估表基本信息
	public static String GET_ALL_ESTIMATE_TABLES_INFO_URL = new StringBuilder()
			.append(LEFUURL).append("/examinationPaperCtr/listAll").toString();

	// 通过id获取试题内容
	public static String GET_ESTIMATE_TABLE_CONTENT_URL = new StringBuilder()
			.append(LEFUURL).append("/examinationPaperCtr/getInfoById")
			.toString();

	// 获取所有评估答卷
	public static String GET_ALL_ESTIMATE_TABLES_URL = new StringBuilder()
			.append(LEFUURL)
			.append("/examAnswerCtr/queryExamAnswersByExamAnswerBean")
			.toString();

	// 保存试题
	public static String SAVE_ESTIMATE_TABLE_URL = new StringBuilder()
			.append(LEFUURL).append("/examAnswerCtr/addExamAnswer").toString();
	
	//修改试题
	public static String UPDATE_ESTIMATE_TABLE_URL = new StringBuilder()
	.append(LEFUURL).append("/examAnswerCtr/updateExamAnswer").toString();
	
	
	//交接班相关
	public static String getHandOverGroupList = new StringBuilder().append(LEFUURL)
			.append("/olderGroup/getOlderGroupByAgency").toString();
	/**
	 * The WithPage path returns handover records one page at a time. getHandOverGroupList above
	 * supplies the groups this lookup takes.
	 */
	public static String getHandOverContentByGroup = new StringBuilder().append(LEFUURL)
			.append("/handOverCtr/getHandOverRecordWithPage").toString();
	public static String addHandOverRecord = new StringBuilder().append(LEFUURL)
			.append("/handOverCtr/addHandOver").toString();
	public static String getOldersByGroupId = new StringBuilder().append(LEFUURL)
	.append("/olderGroup/getOldersByGroupId").toString();
	/**
	 * Each audited measurement below has a pair of fields. GETNOAUDITLIST_ fetches records under
	 * "/singndata/verify/<code>s", and BATCHAUDIT_ posts to "/singndata/batchPass<Code>". For
	 * temperature the code is tr, giving verify/trs and batchPassTr.
	 */
	public static String GETNOAUDITLIST_TEMP = new StringBuilder().append(LEFUURL)
			.append("/singndata/verify/trs").toString();
	public static String BATCHAUDIT_TEMP  = new StringBuilder().append(LEFUURL)
	.append("/singndata/batchPassTr").toString();
	
	/**
	 * Breathing pair, with code br.
	 */
	public static String GETNOAUDITLIST_BREATH= new StringBuilder().append(LEFUURL)
			.append("/singndata/verify/brs").toString();
	public static String BATCHAUDIT_BREATH  = new StringBuilder().append(LEFUURL)
	.append("/singndata/batchPassBr").toString();

	/**
	 * Pulse pair, with code pr.
	 */
	public static String GETNOAUDITLIST_PULSE= new StringBuilder().append(LEFUURL)
			.append("/singndata/verify/prs").toString();
	public static String BATCHAUDIT_PULSE  = new StringBuilder().append(LEFUURL)
	.append("/singndata/batchPassPr").toString();
	
	
	
	/**
	 * Defecation pair, with code dr.
	 */
	public static String GETNOAUDITLIST_DEFECATION = new StringBuilder().append(LEFUURL)
			.append("/singndata/verify/drs").toString();
	public static String BATCHAUDIT_DEFECATION  = new StringBuilder().append(LEFUURL)
	.append("/singndata/batchPassDr").toString();
	
	/**
	 * Blood pressure pair, with code bpr.
	 */
	public static String GETNOAUDITLIST_PRESSURE = new StringBuilder().append(LEFUURL)
			.append("/singndata/verify/bprs").toString();
	public static String BATCHAUDIT_PRESSURE  = new StringBuilder().append(LEFUURL)
	.append("/singndata/batchPassBpr").toString();
	
	
	
	/**
	 * Blood sugar pair, with code bsr.
	 */
	public static String GETNOAUDITLIST_SUGAR = new StringBuilder().append(LEFUURL)
			.append("/singndata/verify/bsrs").toString();
	public static String BATCHAUDIT_SUGAR  = new StringBuilder().append(LEFUURL)
	.append("/singndata/batchPassBsr").toString();
	
	
	/**
	 * Drinking pair, with code dwr. It has no upload or download address in this class.
	 */
	public static String GETNOAUDITLIST_DRINK = new StringBuilder().append(LEFUURL)
			.append("/singndata/verify/dwrs").toString();
	public static String BATCHAUDIT_DRINK  = new StringBuilder().append(LEFUURL)
	.append("/singndata/batchPassDwr").toString();
	//请假相关
	public static String ADD_LEAVEOUT = new StringBuilder().append(LEFUURL)
			.append("/leaveOutCtr/addLeaveOut").toString();
	
	/**
	 * Leave-out group: add, list by agency, spend by id, delete and update, all under
	 * "/leaveOutCtr".
	 */
	public static String GET_LEAVEOUT = new StringBuilder().append(LEFUURL)
			.append("/leaveOutCtr/queryLeaveOutListByAgencyId").toString();
	public static String SPEND_LEAVEOUT = new StringBuilder().append(LEFUURL)
			.append("/leaveOutCtr/spendLeaveOutById").toString();
	public static String DELETE_LEAVEOUT = new StringBuilder().append(LEFUURL)
			.append("/leaveOutCtr/deleteLeaveOut").toString();
	public static String UPDATE_LEAVEOUT = new StringBuilder().append(LEFUURL)
			.append("/leaveOutCtr/updateLeaveOut").toString();
	
	/**
	 * Built from lefuUrl with "/valdelia" written into the path, not from LEFUURL. The result is
	 * the same string, but editing the "/valdelia" segment of LEFUURL would not reach this field
	 * or the next two.
	 */
	public static String Upload_Nurse_Img = new StringBuilder().append(lefuUrl)
			.append("/valdelia/dailyNursingRecordCtr/addOrUpdateMedias").toString();
	/**
	 * Same construction as Upload_Nurse_Img, targeting the daily nursing record upload.
	 */
	public static String UploadDailyNursingRecord = new StringBuilder().append(lefuUrl)
			.append("/valdelia/dailyNursingRecordCtr/addOrUpdateDailyNursingRecords").toString();
	/**
	 * Same construction again, for the daily nursing record download.
	 */
	public static String downloadNursingRecord = new StringBuilder().append(lefuUrl)
			.append("/valdelia/dailyNursingRecordCtr/orgSyncDailyNursingRecords").toString();
	
	/**
	 * Nursing task group. Record queries go to "/nursingTaskRecordCtr", and task planning,
	 * progress and dispatch go to "/nursingTaskCtr".
	 */
	public static String QUERY_TASK = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskRecordCtr/queryNursingTaskRecordList").toString();
	public static String QUERY_DAYTASK = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskRecordCtr/queryNursingTaskRecord").toString();
	public static String QUERY_TASKLISTBYDATE = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/queryNursingTaskList").toString();
	public static String DELETE_TASKRECORD = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskRecordCtr/delNursingTaskRecord").toString();
	/**
	 * Differs from QUERY_TOTALTASKPROGRESS below, which asks for progress per nursing item rather
	 * than per task.
	 */
	public static String QUERY_TASKPROGRESS = new StringBuilder().append(LEFUURL)
	.append("/nursingTaskCtr/queryTaskProgress").toString();
	
	/**
	 * Despite the RECORD in its name, this targets the batch update under "/nursingTaskCtr", not
	 * the record controller.
	 */
	public static String EDIT_NURSINGTASKRECORD = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/upBatchNursingTask").toString();
	
	/**
	 * Batch add, the counterpart of EDIT_NURSINGTASKRECORD's batch update; delete is single-task
	 * through DELETE_NURSINGTASK.
	 */
	public static String ADD_NURSINGTASK = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/addBatchNursingTask").toString();
	public static String DELETE_NURSINGTASK = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/delNursingTask").toString();
	
	/**
	 * Targets the sendOrders path, while RELEASE_TASK targets sendTasks and ACCEPT_TASK targets
	 * executeTasks.
	 */
	public static String CREATE_DAYTASK = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/sendOrders").toString();
	public static String RELEASE_TASK = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/sendTasks").toString();
	public static String ACCEPT_TASK = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/executeTasks").toString();
	/**
	 * Reads received orders for the worker side, alongside QUERY_NOACCEPTTASK's care-worker task
	 * list.
	 */
	public static String QUERY_RECEIVEORDERS = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/receiveOrders").toString();
	public static String QUERY_NOACCEPTTASK = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/queryCareWorkerTaskList").toString();
	public static String QUERY_TOTALTASKPROGRESS = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/queryNursingItemProgress").toString();
	/**
	 * Posts to commitTasks under the same "/nursingTaskCtr" prefix as the dispatch addresses
	 * above.
	 */
	public static String COMMIT_TASKS = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/commitTasks").toString();
	
	/**
	 * A single path whose name covers add, delete and update of nursing tasks, next to the
	 * separate batch add and single delete addresses.
	 */
	public static String TASK_EDITURL = new StringBuilder().append(LEFUURL)
			.append("/nursingTaskCtr/addOrDelOrUpNursingTask").toString();
	/**
	 * Points at "/nursingTaskRecordCtr/editNursingTaskRecord", the record controller, while
	 * EDIT_NURSINGTASKRECORD above points at the task controller. Check the path, not the name,
	 * before changing either.
	 */
	public static String EDIT_NURSINGTASK = new StringBuilder()
	.append(LEFUURL).append("/nursingTaskRecordCtr/editNursingTaskRecord").toString();
}
