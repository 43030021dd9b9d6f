/*
 * Lets a caregiver search residents in the local database by name, bed number or ID card number,
 * pick one, and see a row for each configured daily nursing item. Rows are pre-filled from the
 * resident's nursing tasks for today, and items without a task get zero values. The popup menu
 * sets searchType, the last search fills oldPeoples, and the list click indexes that list by
 * position. EventBus events then drive photo capture, photo picking and saving a nursing record,
 * with imgPaths collecting photo paths across those steps. initView must run before any click, and
 * onDestroy undoes its EventBus registration.
 */
package com.dornenex.sendorders;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.adapter.MyArrayAdapter;
import com.dornenex.bean.DailyNursing;
import com.dornenex.bean.MyEvent;
import com.dornenex.bean.StaffBean;
import com.dornenex.dao.offline.BedInfo;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DailyNursingRecordUpload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.index.PhotoActivity;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.MenuHelper;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.OnMenuClick;
import com.dornenex.utils.SignDataInputUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CircleImageView;
import com.cylalia.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnMenuClick so the MenuHelper popup built in initView reports the chosen search field
 * back to onPopupMenuClick.
 */
@SuppressLint("NewApi")
public class SearchOldTaskNurseWorkerActivtiy extends BaseActivity implements
		OnMenuClick {
	static Map<String, String> searchmap;
	/**
	 * Resident names shown in list_old, rebuilt on every search; the list click indexes oldPeoples
	 * by the clicked position, so both lists follow the same order.
	 */
	private List<String> menuData = new ArrayList<String>();
	/**
	 * Labels for the search-field popup; their order matches positions 0, 1 and 2 handled in
	 * onPopupMenuClick.
	 */
	private List<String> selectlist = new ArrayList<String>();
	List<String> itemlist = new ArrayList<String>();

	private FrameLayout container;
	private RelativeLayout relative;
	private EditText edit_searchtext;
	private TextView tv_spinner;
	private ImageView image_search;
	private FrameLayout container2;
	private RelativeLayout real_bottom;
	private ListView list_old;
	private MyArrayAdapter myArrayAdapter;
	private String searchContent;
	/**
	 * Search field code: "1" is name, "0" is bed number and "2" is ID card number; it starts at
	 * "1" and changes only in onPopupMenuClick.
	 */
	private String searchType;
	private String agencyId;
	private CircleImageView image_oldpic;
	private TextView tv_username;
	private TextView tv_sex;
	private TextView tv_age;
	private TextView tv_bednum;
	private TextView tv_roomnum;
	private TextView tv_floor;
	private TextView tv_floornum;
	private BedInfo bedInfo;
	/**
	 * Result of the most recent search, replaced on each button press or text change.
	 */
	private List<OldPeopleAttention> oldPeoples;
	BodyDataDao bodyDataDao;
	private MenuHelper mMenuHelper;
	OldPeopleAttention oldPeopleAttention;
	OldPeople oldPeople;
	StaffBean staffBean;
	ApiClient apiClient;

	AcceptNursingTaskBean acceptNursingTaskBean;

	private String uri;
	ListView listview_data;

	/**
	 * Start and end of today in milliseconds, recomputed by getCurrentDate on each list click and
	 * passed to SignDataInputUtils.
	 */
	long maxTime;
	long minTime;
	/**
	 * Configured nursing items, loaded once in initView; each item's type is matched against a
	 * task's nursing_item_id, and a nonzero uid sends its row through SignDataInputUtils.
	 */
	List<DailyNursing> dailyNursing_list;

	InputDataAdapter inputDataAdapter;

	int operatetype = 0;

	NursingInputAdapter nursingInputAdapter;

	List<Integer> nursing_itemsizelist = new ArrayList<Integer>();
	List<Integer> daily_nursingsizelist = new ArrayList<Integer>();

	/**
	 * Rows shown in listview_data; the same list instance is handed to the adapter, cleared and
	 * rebuilt on each resident selection.
	 */
	List<InputDataBean> inputDataBean_list = new ArrayList<InputDataBean>();

	@Override
	public void setView() {
		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nurseworker_searchold);
		setMid("添加测量任务");
		setLeft();
		Utils.systemBarColor(mActivity, 0);
	}

	@Override
	public void initView() {
		// Registered here and unregistered in onDestroy; while registered, onEventMainThread
		// receives MyEvent posts.
		EventBus.getDefault().register(this);
		uri = URLUtils.lefuUrl;
		bodyDataDao = BodyDataDao.getInstance(mActivity);
		apiClient = ApiClient.newInstance(mActivity);
		image_oldpic = (CircleImageView) findViewById(R.id.image_oldpic);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_bednum = (TextView) findViewById(R.id.tv_bednum);
		tv_roomnum = (TextView) findViewById(R.id.tv_roomnum);
		tv_floor = (TextView) findViewById(R.id.tv_floor);
		listview_data = (ListView) findViewById(R.id.listview_data);

		list_old = (ListView) findViewById(R.id.list_old);
		image_search = (ImageView) findViewById(R.id.image_search);
		container = (FrameLayout) findViewById(R.id.container);
		container2 = (FrameLayout) findViewById(R.id.container2);
		relative = (RelativeLayout) findViewById(R.id.relative);
		edit_searchtext = (EditText) findViewById(R.id.edit_searchtext);
		real_bottom = (RelativeLayout) findViewById(R.id.real_bottom);
		tv_spinner = (TextView) findViewById(R.id.tv_spinner);
		// Starts as a name search, which matches the first popup entry at position 0.
		searchType = "1";
		selectlist.add("姓名");
		selectlist.add("床位号");
		selectlist.add("身份证号");
		mMenuHelper = new MenuHelper(this, relative, this, selectlist,
				container2);

		// The list click iterates this list, so it has to be loaded before any resident is
		// selected.
		dailyNursing_list = ConfigUtils.getdailynursingConfig(mActivity);
		// Used by onActivityResult to query the media store after a camera capture.
		mContentResolver = getContentResolver();
	}

	// 获取当前日期的开始当前时间和结束时间
	public void getCurrentDate() {
		// The substring offsets expect a year-month-day string with one-character separators:
		// characters 0 to 3 are the year, 5 and 6 the month, and 8 onward the day. They are joined
		// as yyyyMMdd and suffixed with "000000" and "235959" to give the first and last second of
		// today.
		String curretnt_date = Utils.dateFormatYMD(System.currentTimeMillis());
		LogUtil.i("tag", "curretnt_date:" + curretnt_date);
		String current_year = curretnt_date.substring(0, 4);
		String current_month = curretnt_date.substring(5, 7);
		String current_day = curretnt_date.substring(8);
		LogUtil.i("tag", "year" + current_year + "month:" + current_month
				+ "day:" + current_day);
		String mindate = current_year + current_month + current_day + "000000";
		String maxdate = current_year + current_month + current_day + "235959";
		minTime = Utils.getLongtimeFromString(mindate);
		maxTime = Utils.getLongtimeFromString(maxdate);
	}

	@Override
	public void setListener() {
		list_old.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/***
				 * 显示出该老人需要进行数据采集的项目
				 */
				getCurrentDate();
				// The position refers to oldPeoples from the latest search, which built the
				// visible list.
				oldPeopleAttention = oldPeoples.get(position);
				setOldInfo(oldPeopleAttention);
				try {
					// Loads the full resident record by agency and id; it is passed to
					// SignDataInputUtils and the adapter. On a DbException the previous value
					// stays in place.
					oldPeople = BodyDataDao.db.findFirst(Selector
							.from(OldPeople.class)
							.where("agency_id",
									"=",
									SpUtils.getNameValue(mActivity,
											ConstantUtils.ANGENCY_ID))
							.and("id", "=", oldPeopleAttention.getId()));
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Hides the result overlay so the nursing item rows below become visible.
				container.setBackground(null);
				container.setVisibility(View.GONE);
				list_old.setVisibility(View.GONE);
				// Cleared so rows from a previously selected resident do not remain in the
				// adapter's list.
				inputDataBean_list.clear();
				List<DailyNursing> dailyNursings_hastak = new ArrayList<DailyNursing>();
				List<DailyNursing> dailyNursings_notask = new ArrayList<DailyNursing>();
				List<Integer> nursing_list_config = new ArrayList<Integer>();
				List<Integer> nursing_list_net = new ArrayList<Integer>();
				List<NursingTaskBean> nursingTasks_matched = new ArrayList<NursingTaskBean>();
				// Starts with every configured type; types that have a task today are removed
				// later to leave the items without one.
				for (int i = 0; i < dailyNursing_list.size(); i++) {
					nursing_list_config.add(dailyNursing_list.get(i).getType());
				}
				try {
					// 老人该任务的今日的所有任务
					List<NursingTaskBean> nursingTaskBeans_list = BodyDataDao.db
							.findAll(Selector
									.from(NursingTaskBean.class)
									.where("agency_id",
											"=",
											SpUtils.getNameValue(mActivity,
													ConstantUtils.ANGENCY_ID))
									.and("old_people_id", "=",
											oldPeopleAttention.getId())
									.and("task_time", ">=",
											Utils.getMinTimeCurrentDate())
									.and("task_time", "<=",
											Utils.getMaxTimeCurrentDate()));

					if (nursingTaskBeans_list != null
							&& nursingTaskBeans_list.size() > 0) {
						// Pairs each task with every configured item of the same type and appends
						// to both lists together, so index i in each refers to the same pair.
						// Example: tasks with item ids 3 and 5, config types 3, 4 and 5, giving
						// hastak [3, 5] and matched [task3, task5].
						for (int i = 0; i < nursingTaskBeans_list.size(); i++) {
							for (int j = 0; j < dailyNursing_list.size(); j++) {
								if (dailyNursing_list.get(j).getType() == nursingTaskBeans_list
										.get(i).getNursing_item_id()) {
									dailyNursings_hastak
											.add(dailyNursing_list.get(j));
									nursingTasks_matched
											.add(nursingTaskBeans_list.get(i));
								}
							}
						}
						// 查询录入之前护工是否录入了数据
						for (int i = 0; i < dailyNursings_hastak.size(); i++) {
							// This lookup is not limited to today; it finds any task for this item
							// and resident and only its remark is used. An empty bean stands in
							// when none is found.
							NursingTaskBean nursingTaskBean = null;
							try {
								// 根据nursing_item_id+old_people_id:
								nursingTaskBean = BodyDataDao.db
										.findFirst(Selector
												.from(NursingTaskBean.class)
												.where("agency_id",
														"=",
														SpUtils.getNameValue(
																mActivity,
																ConstantUtils.ANGENCY_ID))
												.and("nursing_item_id", "=",
														dailyNursings_hastak
																.get(i)
																.getType())
												.and("old_people_id", "=",
														oldPeople.getId()));
								if (nursingTaskBean == null) {
									nursingTaskBean = new NursingTaskBean();
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
							// Records the type as covered by a task, so the removeAll below leaves
							// only the types without one.
							nursing_list_net.add(dailyNursings_hastak.get(i)
									.getType());
							InputDataBean inputDataBean = new InputDataBean();
							// The value shown comes from the matched task's current count,
							// rendered as a string.
							inputDataBean
									.setDatavalue(nursingTasks_matched.get(i)
											.getNumber_current() + "");
							inputDataBean.setNumber_nursing(nursingTasks_matched
									.get(i).getNumber_nursing());
							inputDataBean.setNursing_item(dailyNursings_hastak
									.get(i).getTitle());
							inputDataBean.setSave_type(nursingTasks_matched
									.get(i).getSave_type());
							inputDataBean.setNursing_itemid(dailyNursings_hastak
									.get(i).getType());
							inputDataBean.setRemark(nursingTaskBean.getRemark());
							// Copies the uid from the configured item. A nonzero uid hands the
							// list and bean to setdataByWorkerInput, which decides what goes into
							// the list. A zero uid adds the row directly.
							for (int j = 0; j < dailyNursing_list.size(); j++) {
								if (dailyNursing_list.get(j).getType() == nursingTasks_matched
										.get(i).getNursing_item_id()) {
									inputDataBean.setUid(dailyNursing_list
											.get(j).getUid());
									if (dailyNursing_list.get(j).getUid() != 0) {
										SignDataInputUtils
												.getInstance(mActivity)
												.setdataByWorkerInput(
														dailyNursing_list.get(j)
																.getUid(),
														inputDataBean_list,
														inputDataBean,
														oldPeople, minTime,
														maxTime);
									} else {
										inputDataBean.setUid(0);
										inputDataBean_list.add(inputDataBean);
									}
								}
							}
						}
						// removeAll drops every occurrence; config [3, 4, 5] minus net [3, 5]
						// leaves [4].
						nursing_list_config.removeAll(nursing_list_net);
						for (int i = 0; i < nursing_list_config.size(); i++) {
							for (int j = 0; j < dailyNursing_list.size(); j++) {
								if (dailyNursing_list.get(j).getType() == nursing_list_config
										.get(i)) {
									dailyNursings_notask.add(dailyNursing_list
											.get(j));
								}
							}
						}
						// Items with no task today get a zero value, zero count and save type 1,
						// routed by uid the same way as above.
						for (int i = 0; i < dailyNursings_notask.size(); i++) {
							if (dailyNursings_notask.get(i).getUid() == 0) {
								InputDataBean inputDataBean = new InputDataBean();
								inputDataBean.setDatavalue("0");
								inputDataBean.setNumber_nursing((long) 0);
								inputDataBean
										.setNursing_item(dailyNursings_notask
												.get(i).getTitle());
								inputDataBean
										.setNursing_itemid(dailyNursings_notask
												.get(i).getType());
								inputDataBean.setSave_type(1);
								inputDataBean.setUid(0);
								inputDataBean_list.add(inputDataBean);
							} else {
								InputDataBean inputDataBean = new InputDataBean();
								inputDataBean.setDatavalue("0");
								inputDataBean.setNumber_nursing((long) 0);
								inputDataBean
										.setNursing_item(dailyNursings_notask
												.get(i).getTitle());
								inputDataBean
										.setNursing_itemid(dailyNursings_notask
												.get(i).getType());
								inputDataBean.setSave_type(1);
								SignDataInputUtils.getInstance(mActivity)
										.setdataByWorkerInput(
												dailyNursings_notask.get(i)
														.getUid(),
												inputDataBean_list,
												inputDataBean, oldPeople,
												minTime, maxTime);
							}
						}
						inputDataAdapter = new InputDataAdapter(mActivity,
								inputDataBean_list, acceptNursingTaskBean,
								oldPeople);
						listview_data.setAdapter(inputDataAdapter);
						LogUtil.i("haveinputDataBean_list",
								inputDataBean_list.toString());
					} else {
						// With no tasks today, every configured item becomes a zero row, split by
						// uid as in the branch above.
						for (int i = 0; i < dailyNursing_list.size(); i++) {
							if (dailyNursing_list.get(i).getUid() == 0) {
								InputDataBean inputDataBean = new InputDataBean();
								inputDataBean.setDatavalue("0");
								inputDataBean.setNumber_nursing((long) 0);
								inputDataBean.setNursing_item(dailyNursing_list
										.get(i).getTitle());
								inputDataBean.setSave_type(1);
								inputDataBean.setNursing_itemid(dailyNursing_list
										.get(i).getType());
								inputDataBean.setUid(0);
								inputDataBean_list.add(inputDataBean);
							} else {
								InputDataBean inputDataBean = new InputDataBean();
								inputDataBean.setDatavalue("0");
								inputDataBean.setNumber_nursing((long) 0);
								inputDataBean.setNursing_item(dailyNursing_list
										.get(i).getTitle());
								inputDataBean.setSave_type(1);
								inputDataBean.setNursing_itemid(dailyNursing_list
										.get(i).getType());
								SignDataInputUtils.getInstance(mActivity)
										.setdataByWorkerInput(
												dailyNursing_list.get(i)
														.getUid(),
												inputDataBean_list,
												inputDataBean, oldPeople,
												minTime, maxTime);
							}
						}
						inputDataAdapter = new InputDataAdapter(mActivity,
								inputDataBean_list, acceptNursingTaskBean,
								oldPeople);
						listview_data.setAdapter(inputDataAdapter);
						LogUtil.i("noinputDataBean_list",
								inputDataBean_list.toString());
					}

				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		// A non-null background marks the overlay as open; tapping it clears the background and
		// hides the result list.
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (container.getBackground() != null) {
					container.setBackground(null);
					container.setVisibility(View.GONE);
					list_old.setVisibility(View.GONE);
				}
			}
		});
		// Closes any open result overlay before showing the search-field popup, so the two do not
		// overlap.
		relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (container.getBackground() != null) {
					list_old.setVisibility(View.GONE);
					container.setBackground(null);
					container.setVisibility(View.GONE);
				}
				mMenuHelper.showMenu(SearchOldTaskNurseWorkerActivtiy.this);
			}
		});
		// Runs the query chosen by searchType. Only the name search lowercases the input, and the
		// bed and ID searches are scoped to the stored agency id.
		image_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchContent = edit_searchtext.getText().toString();
				agencyId = SpUtils.getNameValue(mActivity, "agency_id");
				if ("1".equals(searchType)) {
					oldPeoples = bodyDataDao
							.getOldPeopleByName(searchContent.toLowerCase());
				} else if ("0".equals(searchType)) {
					oldPeoples = bodyDataDao.getOldPeopleByBedNo(agencyId,
							searchContent);
				} else if ("2".equals(searchType)) {
					oldPeoples = bodyDataDao.getOldPeopleByCreatId_card(
							agencyId, searchContent);
				}
				menuData.clear();
				if (oldPeoples != null && oldPeoples.size() > 0) {
					for (int i = 0; i < oldPeoples.size(); i++) {
						// Null entries are skipped, so they add no name to the shown list.
						if (oldPeoples.get(i) != null) {
							menuData.add(oldPeoples.get(i).getElderly_name());
						}
					}
				} else if (oldPeoples == null) {
					ToastUtils.show(mActivity, "查无结果");
				}
				// The result panel is shown even when nothing was found, with an empty list.
				real_bottom.setVisibility(View.VISIBLE);
				container.setVisibility(View.VISIBLE);
				list_old.setVisibility(View.VISIBLE);
				container.setBackgroundResource(R.drawable.shadow);
				myArrayAdapter = new MyArrayAdapter(mActivity, menuData);
				list_old.setAdapter(myArrayAdapter);

				if (oldPeoples != null && oldPeoples.size() == 0) {
					ToastUtils.show(mActivity, "查无结果");
				}

			}
		});

		// Live search: each edit reruns the same query as the search button and rebuilds the
		// result list.
		edit_searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				searchContent = s.toString();
				agencyId = SpUtils.getNameValue(mActivity, "agency_id");

				if ("1".equals(searchType)) {
					oldPeoples = bodyDataDao
							.getOldPeopleByName(searchContent.toLowerCase());
				} else if ("0".equals(searchType)) {
					oldPeoples = bodyDataDao.getOldPeopleByBedNo(agencyId,
							searchContent);
				} else if ("2".equals(searchType)) {
					oldPeoples = bodyDataDao.getOldPeopleByCreatId_card(
							agencyId, searchContent);
				}
				menuData.clear();
				if (oldPeoples != null) {
					for (int i = 0; i < oldPeoples.size(); i++) {
						menuData.add(oldPeoples.get(i).getElderly_name());
					}
				}
				real_bottom.setVisibility(View.VISIBLE);
				container.setVisibility(View.VISIBLE);
				list_old.setVisibility(View.VISIBLE);
				container.setBackgroundResource(R.drawable.shadow);
				myArrayAdapter = new MyArrayAdapter(mActivity, menuData);
				list_old.setAdapter(myArrayAdapter);

				if (oldPeoples != null && oldPeoples.size() == 0) {
					ToastUtils.show(mActivity, "查无结果");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/** 根据列表选中的老人显示老人的最基本信息 */
	public void setOldInfo(OldPeopleAttention oldPeople) {

		// Bed details and gender are shown only when a BedInfo record exists for the bed id;
		// without one the bed fields are cleared.
		if (oldPeople != null) {
			bedInfo = bodyDataDao.getBedInfoByOldid(oldPeople.getBed_id());

			// The resident photo is downloaded only on a wifi connection; otherwise a bundled
			// placeholder is shown.
			if ("wifi".equals(NetWorkUtils.getNetWorkType(mActivity))) {
				Utils.downloadImage(mActivity, image_oldpic, uri
						+ oldPeople.getIcon());
			} else {
				image_oldpic.setImageResource(R.drawable.hdpic);
			}
			tv_username.setText(oldPeople.getElderly_name());
			tv_age.setText("  " + oldPeople.getAge() + "岁");
			if (bedInfo != null) {
				tv_bednum.setText(bedInfo.getBed_no());
				tv_roomnum.setText(bedInfo.getRoom_no());
				tv_floor.setText(bedInfo.getFloor_layer());
				tv_floor.setText(bedInfo.getFloor_no());
				// Gender codes: 15 shows female and 14 shows male; any other code leaves tv_sex as
				// it was.
				if (15 == oldPeople.getGender()) {// 女
					tv_sex.setText("女");
				} else if (14 == oldPeople.getGender()) {// 男
					tv_sex.setText("男");
				}

			} else {
				// Without a bed record, the bed fields are emptied so the previous resident's
				// values are not shown.
				tv_bednum.setText("");
				tv_roomnum.setText("");
				tv_floor.setText("");
			}
		}
	}

	@Override
	public void onPopupMenuClick(View view, int position) {
		// Only the search-field popup is handled. Note the mapping: position 0 gives code "1",
		// position 1 gives "0" and position 2 gives "2".
		switch (view.getId()) {
		case R.id.relative:
			System.out.println("rela" + position);
			if (position == 0) {
				tv_spinner.setText("姓名");
				searchType = "1";
			} else if (position == 1) {
				tv_spinner.setText("床位号");
				searchType = "0";
			} else if (position == 2) {
				tv_spinner.setText("身份证号");
				searchType = "2";
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Dispatches on the event's type string on the main thread; unmatched types are ignored. The
	 * "lookpic" and "showhistory" handlers have empty bodies.
	 */
	public void onEventMainThread(MyEvent event) {
		if (event.getType().equals("camera")) {
			startCamera();
		} else if (event.getType().equals("lookpic")) {
			lookpic(event);
		} else if (event.getType().equals("save")) {
			save(event);
		} else if (event.getType().equals("showhistory")) {
			showhistory(event);
		} else if (event.getType().equals("getPhoto")) {
			getPhoto(event);
		} else if (event.getType().equals("clear")) {
			// Resets the collected photo paths, so the next save uploads none.
			imgPaths.clear();
		} else if (event.getType().equals("remove")) {
			imgPaths.remove(Boolean.valueOf(event.getType()
					.equals("remove")));
		}
	}

	/**
	 * Photo paths collected for the next record. They are appended by a camera capture, replaced
	 * by a PhotoActivity result, passed to the adapter for display, and passed to the record's
	 * save.
	 */
	ArrayList<String> imgPaths = new ArrayList<String>();
	/**
	 * Fixed capture target inside lefuImgs, reused for every capture and deleted once its image is
	 * in the media store.
	 */
	File currentPicFile;
	File picFile;
	ContentResolver mContentResolver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Result of the system camera started by getPhoto; a cancelled capture leaves imgPaths
		// unchanged.
		case 1:
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				LogUtil.e("pic", picFile.getAbsolutePath() + " " + picFile);
				String time = System.currentTimeMillis() + "";
				// Inserts the captured file into the media store. The query below sorts images by
				// DATE_ADDED ascending and moves to the last row, taking the newest JPEG or PNG as
				// this capture's stored path.
				MediaStore.Images.Media.insertImage(getContentResolver(),
						currentPicFile.getAbsolutePath(), time, null);
				Uri mImageUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_ADDED);

				mCursor.moveToLast();
				String path = mCursor
						.getString(mCursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				// The cursor is closed before the path is used, and the path is appended, not
				// replacing earlier photos.
				mCursor.close();
				imgPaths.add(path);
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(currentPicFile);
				intent.setData(uri);
				sendBroadcast(intent);
				inputDataAdapter.refreshPhotos(imgPaths, false);
				// The temp file is removed because the media store entry's path has already been
				// recorded.
				currentPicFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Result of PhotoActivity: its "imgList" extra replaces imgPaths entirely. If there is no
		// data, the exception is swallowed and imgPaths stays as it was.
		case 2:
			try {
				ArrayList<String> lists = data.getStringArrayListExtra("imgList");
				imgPaths.clear();
				imgPaths.addAll(lists);
				inputDataAdapter.refreshPhotos(imgPaths, false);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Opens PhotoActivity with the current paths, under request code 2, which is handled in
	 * onActivityResult.
	 */
	private void startCamera() {
		Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
		intent.putStringArrayListExtra("pic", imgPaths);
		startActivityForResult(intent, 2);
	}

	private void lookpic(MyEvent event) {
	}

	/**
	 * Creates the lefuImgs folder and capture file on external storage if needed, then asks the
	 * system camera to write there. Request code 1 routes the result to the media store branch.
	 */
	private void getPhoto(MyEvent event) {
		picFile = new File(Environment.getExternalStorageDirectory(),
				"lefuImgs");
		if (!picFile.exists()) {
			picFile.mkdirs();
		}
		currentPicFile = new File(picFile, "lefuImg.jpeg");
		if (!currentPicFile.exists()) {
			try {
				currentPicFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// EXTRA_OUTPUT makes the camera write the full image to currentPicFile instead of
		// returning a thumbnail.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPicFile));
		startActivityForResult(intent, 1);
	}

	private void showhistory(MyEvent event) {
	}

	/**
	 * Builds a nursing record from the stored agency id, staff id and user name, plus the event's
	 * resident, help item and text content. Long.parseLong throws NumberFormatException if a
	 * stored id is absent or not numeric.
	 */
	private void save(MyEvent event) {
		DailyNursingRecordUpload upload = new DailyNursingRecordUpload();
		upload.setAgency_id(Long.parseLong(SpUtils.getNameValue(
				getApplicationContext(), ConstantUtils.ANGENCY_ID)));
		upload.setCaregiver_id(Long.parseLong(SpUtils.getNameValue(
				getApplicationContext(), ConstantUtils.STAFF_ID)));
		upload.setOld_people_id(event.getOldPeople().getId());
		upload.setNurs_items_id(event.getHelpInfo().getItem_id());
		upload.setCaregiver_name(SpUtils.getNameValue(getApplicationContext(),
				ConstantUtils.USER_NAME));
		upload.setEntry_staff(Long.parseLong(SpUtils.getNameValue(
				getApplicationContext(), ConstantUtils.STAFF_ID)));
		// The record time is the moment of saving, not the capture time of any photo.
		upload.setNursing_dt(System.currentTimeMillis());
		upload.setReserved(event.getContent());
		upload.setType(1);
		// The record's save receives the current imgPaths; a return value of 1 shows the success
		// toast, and any other value shows the failure toast.
		int saveNursingRecord = upload.save(bodyDataDao, imgPaths);
		if (saveNursingRecord == 1) {
			ToastUtils.show(getApplicationContext(), "保存成功");
		} else {
			ToastUtils.show(getApplicationContext(), "保存失败");
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initView so the destroyed activity no longer receives
		// events.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
