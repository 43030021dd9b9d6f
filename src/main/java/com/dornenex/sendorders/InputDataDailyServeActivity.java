/*
 * Shows today's daily-care entry list for one elder and handles the photo and save actions for
 * that list. setView reads the task passed in the intent and resolves the elder from the local
 * database. initView then loads the configured care items, and getNursingItem turns them into rows
 * before they go to InputDataAdapter: assigned items come first with their progress, and
 * unassigned ones follow with zero values. MyEvent messages posted over EventBus start the camera
 * or the photo picker, clear the photos, or save a record; imgPaths is the photo list shared by
 * both results and the save. onResume rebuilds a row after a task is deleted elsewhere, which is
 * signalled through a stored preference flag.
 */
package com.dornenex.sendorders;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dornenex.bean.DailyNursing;
import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DailyNursingRecordUpload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.index.NurseHistoryActivity;
import com.dornenex.index.PhotoActivity;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SignDataInputUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CustomListView;
import com.cylalia.R;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 日常照护的录入数据界面
 */
public class InputDataDailyServeActivity extends BaseActivity {

	// 历史数据按钮
	private TextView mComfirmBtn;
	// 自定义的ListView 添加头部
	CustomListView customlistview;
	/**
	 * Built in initView from the rows, the task and the elder. onActivityResult pushes photo paths
	 * into it, and onResume asks it to redraw.
	 */
	InputDataAdapter myAdapter;
	// 数据Bean类
	List<InputDataBean> inputDataBean_list = new ArrayList<InputDataBean>();
	// 从bundle中获取的对象
	AcceptNursingTaskBean acceptNursingTaskBean;

	/**
	 * Catalogue of configured care items. Each entry's type is matched against the task's nursing
	 * item ids, and a non-zero uid sends the entry's row through SignDataInputUtils.
	 */
	List<DailyNursing> dailyNursing_list;
	// 数据库操作类
	BodyDataDao bodyDataDao;

	/**
	 * Set in setView from the local database, or built from the task's id and name when no match
	 * is found.
	 */
	OldPeople oldPeople;
	/**
	 * Start and end of the current day, filled by getCurrentDate and passed to SignDataInputUtils
	 * when rows are built.
	 */
	long minTime;
	long maxTime;

	// 调用相册所用
	ContentResolver mContentResolver;

	File picFile;
	/**
	 * Fixed capture target lefuImg.jpeg inside the lefuImgs directory held in picFile. The same
	 * name is reused for every shot, and the file is deleted once the result has been copied into
	 * the media store.
	 */
	File currentPicFile;
	/**
	 * Photo paths for the record being entered. They are appended after a camera shot, replaced by
	 * the picker result, emptied by a clear event and handed to the upload on save.
	 */
	ArrayList<String> imgPaths = new ArrayList<String>();

	@Override
	public void setView() {
		// 在Activity显示之前隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_input_data);
		// 头部的布局
		setLeft();
		Utils.systemBarColor(mActivity, 0);
		// 获取key
		ApiClient.setkey(this);

		mContentResolver = getContentResolver();
		// Held for save, which passes it to the upload. The queries in this class use the static
		// BodyDataDao.db instead.
		bodyDataDao = BodyDataDao.getInstance(mActivity);
		// 获取bundle的值
		Bundle bundle = getIntent().getExtras();
		// The launching intent is expected to carry the task under acceptNursingTaskBean, because
		// getNursingItem reads its options without a null check.
		if (bundle != null) {

			acceptNursingTaskBean = (AcceptNursingTaskBean) bundle
					.getSerializable("acceptNursingTaskBean");
			setMid(acceptNursingTaskBean.getOld_people_name());
			try {
				// The elder is looked up within the current agency. If the query fails or finds
				// nothing, an elder with the task's id and name stands in below.
				oldPeople = BodyDataDao
						.db.findFirst(
								Selector.from(OldPeople.class)
										.where("agency_id",
												"=",
												SpUtils.getNameValue(mActivity,
														ConstantUtils.ANGENCY_ID))
										.and("id",
												"=",
												acceptNursingTaskBean
														.getOld_people_id()));
			} catch (DbException e) {
				// A query failure is only logged; oldPeople stays null and the block below builds
				// one.
				e.printStackTrace();
			}
			if (oldPeople == null) {
				oldPeople = new OldPeople();
				oldPeople.setId(acceptNursingTaskBean.getOld_people_id());
				oldPeople.setElderly_name(acceptNursingTaskBean.getOld_people_name());
			}
		}
	}

	@Override
	public void initView() {

		// Paired with the unregister in onDestroy. Until then onEventMainThread receives each
		// posted MyEvent.
		EventBus.getDefault().register(this);

		mComfirmBtn = (TextView) findViewById(R.id.chart);
		customlistview = (CustomListView) findViewById(R.id.customlistview);

		mComfirmBtn.setVisibility(View.VISIBLE);
		mComfirmBtn.setTextColor(0xffffffff);
		mComfirmBtn.setBackgroundResource(0);
		mComfirmBtn.setText("历史数据");
		// Must be loaded before getNursingItem, which walks this list in several passes.
		dailyNursing_list = ConfigUtils.getdailynursingConfig(mActivity);

		// 生成列表数据
		getNursingItem();

		myAdapter = new InputDataAdapter(mActivity, inputDataBean_list,
				acceptNursingTaskBean, oldPeople);
		customlistview.setAdapter(myAdapter);

	}

	// 生成列表条目数据
	public void getNursingItem() {

		// 计算当天的起止时间
		getCurrentDate();

		// 首先获取有指派的事宜
		List<DailyNursing> dailyNursings_hastask = new ArrayList<DailyNursing>();
		List<DailyNursing> dailyNursings_notask = new ArrayList<DailyNursing>();

		// 管理所有的任务
		List<SursingOption> sursingOption_list = acceptNursingTaskBean
				.getOptions();
		// 设置值从底层的传输当中获得到的
		List<Integer> nursing_itemsizelist = new ArrayList<Integer>();

		List<Integer> daily_nursingsizelist = new ArrayList<Integer>();
		List<Integer> hastask_optionindex = new ArrayList<Integer>();
		// For each option, record its item id and collect every catalogue entry of that type along
		// with the option index, so hastask_optionindex.get(k) is the option behind
		// dailyNursings_hastask.get(k). Example: options with ids 5 and 9 and catalogue types 9,
		// 5, 7 yield entries [5, 9] with indexes [0, 1].
		for (int i = 0; i < sursingOption_list.size(); i++) {

			// 根据item_id获取自己的类型
			nursing_itemsizelist.add(sursingOption_list.get(i)
					.getNursing_item_id());
			// 首先获取已经安排好的事宜 找到已经安排了的事宜
			for (int j = 0; j < dailyNursing_list.size(); j++) {

				// 传输过来的nursing_itemsize 就是type
				if (nursing_itemsizelist.get(i) == dailyNursing_list.get(j)
						.getType()) {
					dailyNursings_hastask.add(dailyNursing_list.get(j));
					hastask_optionindex.add(i);
				}
			}

		}

		for (int i = 0; i < dailyNursing_list.size(); i++) {
			daily_nursingsizelist.add(dailyNursing_list.get(i).getType());
		}

		// What remains are the catalogue types the task does not assign, [7] in the example above.
		// removeAll drops every occurrence of each assigned id.
		daily_nursingsizelist.removeAll(nursing_itemsizelist);

		if (dailyNursings_hastask != null) {
			for (int i = 0; i < dailyNursings_hastask.size(); i++) {
				NursingTaskBean nursingTaskBean = null;
				int optionIndex = hastask_optionindex.get(i);
				try {
					// Looks up the stored task for this agency, item and elder to read its remark.
					// A missing row is replaced by a fresh bean.
					nursingTaskBean = BodyDataDao.db.findFirst(Selector
							.from(NursingTaskBean.class).where("agency_id",
									"=",
									SpUtils.getNameValue(mActivity,
											ConstantUtils.ANGENCY_ID))
							.and("nursing_item_id", "=",
									dailyNursings_hastask.get(i).getType())
							.and("old_people_id", "=", oldPeople.getId()));
					if (nursingTaskBean == null) {
						nursingTaskBean = new NursingTaskBean();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				// 如果不是subject
				if (dailyNursings_hastask.get(i).getUid() == 0) {
					// Plain counter row: the value is the option's finished count, the total is
					// its planned count, and the row is appended here directly.
					InputDataBean inputDataBean = new InputDataBean();

					inputDataBean.setNursing_item(dailyNursings_hastask.get(i)
							.getTitle());
					inputDataBean.setDatavalue(acceptNursingTaskBean
							.getOptions().get(optionIndex).getFinashNum() + "");
					inputDataBean.setNumber_nursing(acceptNursingTaskBean
							.getOptions().get(optionIndex).getAllNum());

					inputDataBean.setNursing_itemid(dailyNursings_hastask
							.get(i).getType());
					// 设置不是subject
					inputDataBean.setUid(0);
					inputDataBean.setSave_type(acceptNursingTaskBean
							.getOptions().get(optionIndex).getSave_type());

					inputDataBean.setRemark(nursingTaskBean.getRemark());

					inputDataBean_list.add(inputDataBean);
				} else {
					// 是subject

					InputDataBean inputDataBean = new InputDataBean();

					inputDataBean.setNursing_item(dailyNursings_hastask.get(i)
							.getTitle());
					inputDataBean.setDatavalue(acceptNursingTaskBean
							.getOptions().get(optionIndex).getFinashNum() + "");
					inputDataBean.setNumber_nursing(acceptNursingTaskBean
							.getOptions().get(optionIndex).getAllNum());

					inputDataBean.setNursing_itemid(dailyNursings_hastask
							.get(i).getType());
					inputDataBean.setSave_type(acceptNursingTaskBean
							.getOptions().get(optionIndex).getSave_type());

					inputDataBean.setRemark(nursingTaskBean.getRemark());

					// The prepared row, the row list, the elder and today's bounds go to
					// SignDataInputUtils together with the entry's uid. Nothing is added to the
					// list in this method.
					SignDataInputUtils
							.getInstance(mActivity)
							.setdataByWorkerInput(
									dailyNursings_hastask.get(i).getUid(),
									inputDataBean_list, inputDataBean,
									oldPeople,
									minTime,
									maxTime);
				}
			}
		}

		// 说明没有被安排
		for (int i = 0; i < daily_nursingsizelist.size(); i++) {
			// Collects the catalogue entries for each unassigned type, keeping catalogue order
			// within a type.
			for (int j = 0; j < dailyNursing_list.size(); j++) {
				if (daily_nursingsizelist.get(i) == dailyNursing_list.get(j)
						.getType()) {
					dailyNursings_notask.add(dailyNursing_list.get(j));
				}
			}
		}

		for (int i = 0; i < dailyNursings_notask.size(); i++) {

			if (dailyNursings_notask.get(i).getUid() == 0) {
				// 不是subject

				InputDataBean inputDataBean = new InputDataBean();
				inputDataBean.setNursing_item(dailyNursings_notask.get(i)
						.getTitle());
				// Unassigned rows start with value 0, no planned count and save type 1.
				inputDataBean.setDatavalue("0");

				// 不是subject
				inputDataBean.setUid(0);
				inputDataBean
						.setNursing_itemid(dailyNursings_notask.get(i)
								.getType());
				// 不需要设置
				inputDataBean.setNumber_nursing(0);

				inputDataBean.setSave_type(1);

				inputDataBean_list.add(inputDataBean);
			} else {
				// 是subject

				InputDataBean inputDataBean = new InputDataBean();
				inputDataBean.setNursing_item(dailyNursings_notask.get(i)
						.getTitle());
				// 是subject 然而数据不需要设置
				inputDataBean.setDatavalue("0");

				// Here the row's uid is written as 0, while the catalogue uid still goes to
				// SignDataInputUtils as its first argument.
				inputDataBean.setUid(0);
				inputDataBean
						.setNursing_itemid(dailyNursings_notask.get(i)
								.getType());
				// 不需要设置
				inputDataBean.setNumber_nursing(0);

				inputDataBean.setSave_type(1);

				SignDataInputUtils
						.getInstance(mActivity)
						.setdataByWorkerInput(
								dailyNursings_notask.get(i).getUid(),
								inputDataBean_list, inputDataBean,
								oldPeople,
								minTime,
								maxTime);
			}
		}
		LogUtil.i("inputDataBean_list", inputDataBean_list.toString());

	}

	/**
	 * Cuts the formatted current date at fixed positions, so it relies on dateFormatYMD returning
	 * the year at 0–4, the month at 5–7 and the day from 8, as in yyyy-MM-dd.
	 */
	public void getCurrentDate() {
		// 首先获取currentdate 然后提取年月日就ok
		String curretnt_date = Utils.dateFormatYMD(System.currentTimeMillis());
		LogUtil.i("tag", "curretnt_date:" + curretnt_date);

		String versiin_code_year = curretnt_date.substring(0, 4);
		String versiin_code_month = curretnt_date.substring(5, 7);
		String versiin_code_day = curretnt_date.substring(8);
		LogUtil.i("tag", "year" + versiin_code_year + "month:"
				+ versiin_code_month + "day:" + versiin_code_day);

		// The pieces join into yyyyMMdd000000 and yyyyMMdd235959, which
		// Utils.getLongtimeFromString turns into minTime and maxTime.
		String mindate = versiin_code_year + versiin_code_month
				+ versiin_code_day + "000000";
		String maxdate = versiin_code_year + versiin_code_month
				+ versiin_code_day + "235959";

		minTime = Utils.getLongtimeFromString(mindate);
		maxTime = Utils.getLongtimeFromString(maxdate);

	}

	@Override
	public void setListener() {
		// 点击进入到历史数据界面
		mComfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						NurseHistoryActivity.class);
				// Passes the resolved elder, which may be the one built from the task's id and
				// name.
				intent.putExtra("old", oldPeople);
				startActivity(intent);
			}
		});

	}

	// 返回到这个页面 刷新声明周期
	@Override
	protected void onResume() {
		super.onResume();

		// 取得临时变量的数值，第一步首先要创建临时变量
		String exexute_deletetask_success = SpUtils.getNameValue(mActivity,
				"execute_deletenursingtask_success");
		// A deleted task is signalled by 1 stored under this key, with the item id under
		// delete_nursing_item. That id must parse as an int, or parseInt throws.
		if ("1".equals(exexute_deletetask_success)) {
			String nursing_item = SpUtils.getNameValue(mActivity,
					"delete_nursing_item");
			// 删掉的nursing_item 取得字段
			DailyNursing dailyNursing = null;
			// There is no break, so when several entries share the type, the last one supplies the
			// title. An empty DailyNursing is used when none matches.
			for (int i = 0; i < dailyNursing_list.size(); i++) {
				if (dailyNursing_list.get(i).getType() == Integer
						.parseInt(nursing_item)) {
					dailyNursing = dailyNursing_list.get(i);
				}
			}
			if (dailyNursing == null) {
				dailyNursing = new DailyNursing();
			}

			long old_id = acceptNursingTaskBean.getOld_people_id();
			// 将删掉的数据添加给前台，前台进行刷新
			try {
				// 根据nursing_item获取到
				NursingTaskBean nursingTaskBean = BodyDataDao.db
						.findFirst(Selector
								.from(NursingTaskBean.class)
								.where("agency_id",
										"=",
										SpUtils.getNameValue(
												mActivity,
												ConstantUtils.ANGENCY_ID))
								.and("nursing_item_id", "=", nursing_item)
								.and("old_people_id", "=", old_id));
				// Without a stored task for this item and elder, the list is left unchanged.
				if (nursingTaskBean == null) {
					return;
				}

				// 找到从哪里删除的
				for (int j = 0; j < inputDataBean_list.size(); j++) {

					// Each row for the deleted item is replaced by one holding the catalogue title
					// and the stored current and planned counts. The adapter is told to redraw
					// after each replacement.
					if (inputDataBean_list.get(j).getNursing_itemid() == Integer
							.parseInt(nursing_item)) {
						InputDataBean inputDataBean = new InputDataBean();
						inputDataBean.setNursing_item(dailyNursing.getTitle());
						inputDataBean.setDatavalue(nursingTaskBean
								.getNumber_current() + "");
						inputDataBean.setNumber_nursing(nursingTaskBean
								.getNumber_nursing());
						inputDataBean_list.set(j, inputDataBean);
						myAdapter.notifyDataSetChanged();
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * EventBus calls this on the main thread for each posted MyEvent. The type string selects the
	 * action, and unmatched types do nothing.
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
			imgPaths.clear();
		} else if (event.getType().equals("remove")) {
			imgPaths.remove(event.getType().equals("remove"));
		}

	}

	// 返回查看图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the system camera launched by getPhoto; request 2 is PhotoActivity launched
		// by startCamera.
		switch (requestCode) {
		case 1:
			if (resultCode != RESULT_OK) {
				break;
			}
			try {
				LogUtil.e("pic", picFile.getAbsolutePath() + " " + picFile);

				// 将此拍摄照片插入到手机Mediastore中，以时间戳作为标题
				String time = System.currentTimeMillis() + "";
				// Copies the shot into the media store so that it outlives the temporary file
				// deleted below.
				MediaStore.Images.Media.insertImage(getContentResolver(),
						currentPicFile.getAbsolutePath(), time, null);

				// 1 获取uri
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// 2 查询数据库中的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_ADDED);

				// 获取最后一条图片的路径信息
				String path;
				try {
					mCursor.moveToLast();// 将光标移动到最后一条记录上
					path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
				} finally {
					// Closed in finally so the cursor is released even if reading the path throws.
					// That exception still reaches the outer catch, and no path is added.
					mCursor.close();
				}

				imgPaths.add(path);
				// 通知更新
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(currentPicFile);
				intent.setData(uri);
				sendBroadcast(intent);

				myAdapter.refreshPhotos(imgPaths, false);
				// 删除临时文件
				currentPicFile.delete();
			} catch (Exception e) {
				// Failures in this branch are only logged; imgPaths changes only if execution
				// reached the add above.
				e.printStackTrace();
			}
			break;

		case 2:
			try {
				// PhotoActivity returns the whole edited list under imgList, which replaces the
				// current paths rather than extending them. If data is absent, the exception is
				// swallowed before the list is touched.
				ArrayList<String> lists = data
						.getStringArrayListExtra("imgList");
				imgPaths.clear();
				imgPaths.addAll(lists);
				myAdapter.refreshPhotos(imgPaths, false);
			} catch (Exception ex) {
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

	private void startCamera() {

		// Opens PhotoActivity with the current paths under pic. Its result arrives as request 2.
		Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
		intent.putStringArrayListExtra("pic", imgPaths);
		startActivityForResult(intent, 2);
	}

	private void lookpic(MyEvent event) {

	}

	// 获得拍照
	private void getPhoto(MyEvent event) {
		// 首先打开相机，并且将其保存到指定位置
		picFile = new File(Environment.getExternalStorageDirectory(),
				"lefuImgs");
		if (!picFile.exists()) {
			picFile.mkdirs();
		}

		// 创建文件
		currentPicFile = new File(picFile, "lefuImg.jpeg");
		if (!currentPicFile.exists()) {
			try {
				currentPicFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPicFile));
		startActivityForResult(intent, 1);
	}

	private void showhistory(MyEvent event) {

	}

	/**
	 * The stored agency and staff ids must be numeric strings, or Long.parseLong throws before
	 * anything is saved. The record takes the elder and care item from the event, the current
	 * time, the event content as reserved data and type 1. It is saved with the current photo
	 * paths, and only a return of 1 counts as success.
	 */
	private void save(MyEvent event) {
		// 调用自定义的bean来进行保存

		DailyNursingRecordUpload upload = new DailyNursingRecordUpload();
		// 机构号
		upload.setAgency_id(Long.parseLong(SpUtils.getNameValue(
				getApplicationContext(), ConstantUtils.ANGENCY_ID)));
		// 护工id
		upload.setCaregiver_id(Long.parseLong(SpUtils.getNameValue(
				getApplicationContext(), ConstantUtils.STAFF_ID)));
		// 老人id
		upload.setOld_people_id(event.getOldPeople().getId());
		// 照护条目id
		upload.setNurs_items_id(event.getHelpInfo().getItem_id());
		// 护工名称
		upload.setCaregiver_name(SpUtils.getNameValue(getApplicationContext(),
				ConstantUtils.USER_NAME));
		// 录入人
		upload.setEntry_staff(Long.parseLong(SpUtils.getNameValue(
				getApplicationContext(), ConstantUtils.STAFF_ID)));
		// 当前时间
		upload.setNursing_dt(System.currentTimeMillis());
		// 所添加的数据
		upload.setReserved(event.getContent());

		// 完成状态是1
		upload.setType(1);

		// 调用upload的方法进行保存到数据库中
		int ret = upload.save(bodyDataDao, imgPaths);

		if (ret == 1) {
			ToastUtils.show(getApplicationContext(), "保存成功");
		} else {
			ToastUtils.show(getApplicationContext(), "保存失败");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in initView, so the destroyed activity stops receiving events.
		EventBus.getDefault().unregister(this);
	}
}
