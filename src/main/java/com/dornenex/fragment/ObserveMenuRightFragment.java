/*
 * Right-hand drawer menu where the user picks building, unit and room filters, a date and a sort
 * order, then passes them to the hosting NurseObserveActivity on confirm. Edits go into a working
 * InputDataOptions. That copy is reloaded from the activity when the view is first set up and on
 * every drawer close, so unconfirmed changes are dropped. One layout holds three pages: main, an
 * options list and a date picker. pageSwitching slides between them, and the drawer's back key
 * returns from a sub page to the main page. Choices cascade: picking a unit needs a building,
 * picking a room needs both, and changing a higher level clears the lower ones.
 */
package com.dornenex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.adapter.SortByFloorAdapter;
import com.dornenex.bean.InputDataOptions;
import com.dornenex.index.NurseObserveActivity;
import com.dornenex.utils.DataInputMenuUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ObserveMenuRightFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set by casting the attached activity in onAttach, so a host of any other type fails with
	 * ClassCastException there.
	 */
	private NurseObserveActivity mActivity;
	private DataInputMenuUtil mUtil;// DataInput页面封装好的工具
	/**
	 * Working copy of the filters. "-1" for building, unit or room means none is chosen. Sort 0
	 * orders by name and 1 by room number. It only reaches the activity through the confirm
	 * button.
	 */
	private InputDataOptions mInputDataOptions;

	// 实现右侧菜单多页面切换
	private final int MAIN_PAGE = 1;// 主页面
	private final int OPTIONS_PAGE = 2;// 楼栋号/楼层号/房间号选项页面
	private final int DATE_PAGE = 3;// 日期选择页面

	// 右侧菜单显示的页面
	private LinearLayout main_page;
	private LinearLayout options_page;
	private LinearLayout date_page;

	// 右侧菜单菜单项
	private TextView cancel_right_nenu;// 取消按钮
	private TextView comfirm_right_nenu;// 确认按钮
	private TextView no_building_right_nenu;// 楼栋号
	private TextView no_unit_right_nenu;// 楼层号
	private TextView no_room_right_nenu;// 房间号
	private TextView no_date_right_nenu;// 日期
	private RelativeLayout building_right_nenu;// 选择楼栋号按钮
	private RelativeLayout unit_right_nenu;// 选择楼层号按钮
	private RelativeLayout room_right_nenu;// 选择房间号按钮
	private RelativeLayout date_right_nenu;// 选择日期按钮
	private RelativeLayout name_sort_right_nenu;// 姓名排序按钮
	private RelativeLayout room_sort_right_nenu;// 房号排序按钮
	private ImageView name_img_right_nenu;// 姓名排序图片
	private ImageView room_img_right_nenu;// 房号排序图片
	private TextView clear_right_nenu;// 清空按钮
	
	// 选项页面：listView选项
	private TextView back_options_right_nenu;
	private TextView title_options_right_nenu;
	private ListView listView_options_right_nenu;
	/**
	 * The adapter is built on this same list instance, so loadingData refills it in place and
	 * notifies the adapter rather than replacing it.
	 */
	private List<String> mData;
	private SortByFloorAdapter mAdapter;

	// 日期选择页面 控件
	private TextView back_date_right_nenu;
	private DatePicker dpPicker_date_right_nenu;// 日期选择器
	private TextView comfirm_date_right_nenu;

	/**
	 * All four slides are loaded once in onAttach and reused by every page switch.
	 */
	private Animation left_in;
	private Animation left_out;
	private Animation right_in;
	private Animation right_out;

	private DatePicker.OnDateChangedListener mOnDateChangedListener;
	/**
	 * Pending date text in yyyy-MM-dd form. It is seeded when the date page opens and updated on
	 * each picker change. It is written into mInputDataOptions only by the date confirm button, so
	 * backing out discards it.
	 */
	private String bufferDate;//临时记录下操作过程中的日期

	private final String BUILDING = "BUILDING";
	private final String UNIT = "UNIT";
	private final String ROOM = "ROOM";
	/**
	 * Which level (BUILDING, UNIT or ROOM) the options list is showing. It is set before
	 * loadingData and read by the item click listener to decide which field the tapped value
	 * fills.
	 */
	private String OPTION = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (NurseObserveActivity) activity;
		mUtil = DataInputMenuUtil.newInstance(activity);
		mInputDataOptions = new InputDataOptions();

		// Defaults are no building, unit or room, today's date and room-number sort.
		// onActivityCreated overwrites them with the activity's current options.
		mInputDataOptions.setBuildingNo("-1");
		mInputDataOptions.setUnitNo("-1");
		mInputDataOptions.setRoomNo("-1");
		// The date is later split by fixed character positions, so this text must have the year in
		// characters 0-3, the month in 5-6 and the day from 8 on.
		mInputDataOptions.setDate(Utils.dateFormatYMD(System
				.currentTimeMillis()));
		mInputDataOptions.setSort(1);// 按房号排序

		left_in = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_estimate_left_in);
		left_out = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_estimate_left_out);
		right_in = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_estimate_right_in);
		right_out = AnimationUtils.loadAnimation(mActivity,
				R.anim.slide_estimate_right_out);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_datainput_right_menu,
				container, false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// On KitKat and later, the menu is padded at the top by the status bar height so its first
		// row sits below the bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			view.setPadding(0, getStatusBarHeight(), 0, 0);
		}

		main_page = (LinearLayout) view.findViewById(R.id.main_page);
		options_page = (LinearLayout) view.findViewById(R.id.options_page);
		// Both sub pages start GONE, so only the main page shows until pageSwitching is called.
		options_page.setVisibility(View.GONE);
		date_page = (LinearLayout) view.findViewById(R.id.date_page);
		date_page.setVisibility(View.GONE);
		
		cancel_right_nenu = (TextView) view.findViewById(R.id.cancel_right_nenu);
		comfirm_right_nenu = (TextView) view.findViewById(R.id.comfirm_right_nenu);
		building_right_nenu = (RelativeLayout) view.findViewById(R.id.building_right_nenu);
		no_building_right_nenu = (TextView) view.findViewById(R.id.no_building_right_nenu);
		unit_right_nenu = (RelativeLayout) view.findViewById(R.id.unit_right_nenu);
		no_unit_right_nenu = (TextView) view.findViewById(R.id.no_unit_right_nenu);
		room_right_nenu = (RelativeLayout) view.findViewById(R.id.room_right_nenu);
		no_room_right_nenu = (TextView) view.findViewById(R.id.no_room_right_nenu);
		date_right_nenu = (RelativeLayout) view.findViewById(R.id.date_right_nenu);
		no_date_right_nenu = (TextView) view.findViewById(R.id.no_date_right_nenu);
		name_sort_right_nenu = (RelativeLayout) view.findViewById(R.id.name_sort_right_nenu);
		name_img_right_nenu = (ImageView) view.findViewById(R.id.name_img_right_nenu);
		// This initial tick on name sort is replaced by setOptionView in onActivityCreated, which
		// sets both images from the actual sort value.
		name_img_right_nenu.setImageResource(R.drawable.select_right);
		room_sort_right_nenu = (RelativeLayout) view.findViewById(R.id.room_sort_right_nenu);
		room_img_right_nenu = (ImageView) view.findViewById(R.id.room_img_right_nenu);
		clear_right_nenu = (TextView) view.findViewById(R.id.clear_right_nenu);
		
		cancel_right_nenu.setOnClickListener(this);
		comfirm_right_nenu.setOnClickListener(this);
		building_right_nenu.setOnClickListener(this);
		unit_right_nenu.setOnClickListener(this);
		room_right_nenu.setOnClickListener(this);
		date_right_nenu.setOnClickListener(this);
		name_sort_right_nenu.setOnClickListener(this);
		room_sort_right_nenu.setOnClickListener(this);
		clear_right_nenu.setOnClickListener(this);
		
		back_options_right_nenu = (TextView) view.findViewById(R.id.back_options_right_nenu);
		title_options_right_nenu = (TextView) view.findViewById(R.id.title_options_right_nenu);
		listView_options_right_nenu = (ListView) view.findViewById(R.id.listView_options_right_nenu);
		back_options_right_nenu.setOnClickListener(this);
		
		back_date_right_nenu = (TextView) view.findViewById(R.id.back_date_right_nenu);
		dpPicker_date_right_nenu = (DatePicker) view.findViewById(R.id.dpPicker_date_right_nenu);
		comfirm_date_right_nenu = (TextView) view.findViewById(R.id.comfirm_date_right_nenu);
		back_date_right_nenu.setOnClickListener(this);
		comfirm_date_right_nenu.setOnClickListener(this);
		
		// Parses the stored date by position. A month of "03" becomes 2 because DatePicker months
		// run 0-11. The day runs from index 8 to the end.
		String date = mInputDataOptions.getDate();
		int mYear = Integer.valueOf(date.substring(0, 4));
		int mMonth = Integer.valueOf(date.substring(5, 7))-1;
		int mDay = Integer.valueOf(date.substring(8, date.length()));
		mOnDateChangedListener = new DatePicker.OnDateChangedListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				// Calendar.set changes only the date fields. The formatter below outputs
				// zero-padded yyyy-MM-dd, matching the substring parsing used when the picker is
				// reopened.
				calendar.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				bufferDate = sdf.format(calendar.getTime());
			}
		};
		// Capping the picker at the current moment stops future dates from being chosen.
		dpPicker_date_right_nenu.setMaxDate(new Date().getTime());
		dpPicker_date_right_nenu.init(mYear, mMonth, mDay, mOnDateChangedListener);
		
		// Needs listView_options_right_nenu, which is bound above.
		initData();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so the labels exist when the activity's options are copied in
		// and shown.
		mInputDataOptions.copyInputDataOptions(mActivity.getInputDataOptions());
		setOptionView(mInputDataOptions);	
		
		// setDrawerListener replaces any listener already set on this drawer layout.
		mActivity.getDrawerLayout().setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int arg0) {
				
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				
			}

			@Override
			public void onDrawerOpened(View arg0) {
				
			}

			@Override
			public void onDrawerClosed(View arg0) {
				// Returns to the main page without animation so the next opening starts there.
				if (main_page.getVisibility()!=View.VISIBLE) {
					main_page.setVisibility(View.VISIBLE);
					options_page.setVisibility(View.INVISIBLE);
					date_page.setVisibility(View.INVISIBLE);
				}
				
				// Recopying on every close throws away edits that were never confirmed. After a
				// confirm, the copy already matches the activity.
				mInputDataOptions.copyInputDataOptions(mActivity.getInputDataOptions());
				setOptionView(mInputDataOptions);	
			}
		});
		
		mActivity.getDrawerLayout().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts only on key release. From a sub page it goes back to the main page,
				// otherwise it closes the drawer. Returning false leaves the event unconsumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (main_page.getVisibility()!=View.VISIBLE) {
						pageSwitching(MAIN_PAGE);
					}else{
						mActivity.closeDrawerLayout();
					}	
				}
				return false;
			}
		});
	}
	private void initData() {
		mData = new ArrayList<String>();
		mAdapter = new SortByFloorAdapter(mActivity, mData);
		
		// The list starts empty and is filled by loadingData each time a selection button is
		// pressed.
		listView_options_right_nenu.setAdapter(mAdapter);
		listView_options_right_nenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
				// Cascade rule. A new building clears unit and room to "-1" and blanks their
				// labels. A new unit clears only the room. A room changes nothing else.
				String no = mData.get(position);
				if (BUILDING.equals(OPTION)) {
					no_building_right_nenu.setText(no);
					no_unit_right_nenu.setText("");
					no_room_right_nenu.setText("");
					mInputDataOptions.setBuildingNo(no);
					mInputDataOptions.setUnitNo("-1");
					mInputDataOptions.setRoomNo("-1");
				}else if (UNIT.equals(OPTION)) {
					no_unit_right_nenu.setText(no);
					no_room_right_nenu.setText("");
					mInputDataOptions.setUnitNo(no);
					mInputDataOptions.setRoomNo("-1");
				}else if (ROOM.equals(OPTION)) {
					no_room_right_nenu.setText(no);
					mInputDataOptions.setRoomNo(no);
				}
				pageSwitching(MAIN_PAGE);
			}
		});	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_right_nenu://取消按钮
			mActivity.closeDrawerLayout();
			break;
		case R.id.comfirm_right_nenu://确认按钮
			// The options are handed over before closing, so the close-time recopy in
			// onDrawerClosed reads the confirmed values. updateContent then reloads the activity's
			// data.
			mActivity.setInputDataOptions(mInputDataOptions);
			mActivity.closeDrawerLayout();
			mActivity.updateContent();//更新数据
			break;
		case R.id.building_right_nenu://选择楼栋号按钮
			title_options_right_nenu.setText("选择楼栋号");
			OPTION = BUILDING;
			loadingData(BUILDING, "", "");
			pageSwitching(OPTIONS_PAGE);
			break;
		case R.id.unit_right_nenu://选择楼层号按钮
			// A unit list is only loaded for a chosen building; otherwise the user is prompted and
			// the page stays put.
			if ("-1".equals(mInputDataOptions.getBuildingNo())) {
				ToastUtils.show(mActivity, "请选择楼栋号");
			}else{
				title_options_right_nenu.setText("选择楼层号");
				OPTION = UNIT;
				loadingData(UNIT, mInputDataOptions.getBuildingNo(), "");
				pageSwitching(OPTIONS_PAGE);
			}
			break;
		case R.id.room_right_nenu://选择房间号按钮
			// Rooms are listed per building and unit, so both must be chosen. Returning early
			// skips the page switch.
			if ("-1".equals(mInputDataOptions.getBuildingNo()) || "-1".equals(mInputDataOptions.getUnitNo())) {
				ToastUtils.show(mActivity, "请选择楼栋号或楼层号");
				return;
			}
			title_options_right_nenu.setText("选择房间号");
			OPTION = ROOM;
			loadingData(ROOM, mInputDataOptions.getBuildingNo(), mInputDataOptions.getUnitNo());
			pageSwitching(OPTIONS_PAGE);
			break;
		case R.id.date_right_nenu:
			String date = mInputDataOptions.getDate();
			// Seeding the buffer with the current date means confirming without moving the picker
			// keeps that date instead of an older pending value.
			bufferDate = date;
			int mYear = Integer.valueOf(date.substring(0, 4));
			int mMonth = Integer.valueOf(date.substring(5, 7))-1;
			int mDay = Integer.valueOf(date.substring(8, date.length()));
			// Re-init moves the picker to the stored date and re-attaches the change listener.
			dpPicker_date_right_nenu.init(mYear, mMonth, mDay, mOnDateChangedListener);
			pageSwitching(DATE_PAGE);	
			break;
		case R.id.name_sort_right_nenu://姓名排序按钮
			// Only acts when the sort actually changes. The images act as a tick mark on the
			// selected row.
			if (mInputDataOptions.getSort() != 0) {
				mInputDataOptions.setSort(0);
				name_img_right_nenu.setImageResource(R.drawable.select_right);
				room_img_right_nenu.setImageResource(0);
			}
			break;
		case R.id.room_sort_right_nenu://房间排序按钮
			if (mInputDataOptions.getSort() != 1) {
				mInputDataOptions.setSort(1);
				name_img_right_nenu.setImageResource(0);
				room_img_right_nenu.setImageResource(R.drawable.select_right);
			}
			break;
		case R.id.clear_right_nenu://清空
			// Restores the onAttach defaults in the working copy only. The activity keeps its
			// options until confirm is pressed.
			mInputDataOptions.setBuildingNo("-1");
			mInputDataOptions.setUnitNo("-1");
			mInputDataOptions.setRoomNo("-1");
			mInputDataOptions.setDate(Utils.dateFormatYMD(System.currentTimeMillis()));
			mInputDataOptions.setSort(1);
			setOptionView(mInputDataOptions);
			break;
		case R.id.back_options_right_nenu://选项页面 回退按钮 - “取消”
			pageSwitching(MAIN_PAGE);
			break;
		case R.id.back_date_right_nenu://日期页面 回退按钮 -“取消”
			pageSwitching(MAIN_PAGE);
			break;
		case R.id.comfirm_date_right_nenu://日期页面 确认按钮
			// Commits the pending date and shows it on the main page's date row.
			mInputDataOptions.setDate(bufferDate);
			no_date_right_nenu.setText(mInputDataOptions.getDate());
			pageSwitching(MAIN_PAGE);
			break;
		default:
			LogUtil.i("TAG", "其他按钮被点击了!!!!!!!!!!!!!!!!");
			break;
		}
	}
	/**
	 * Refills the shared list from mUtil for the requested level. buildingNo is used only for UNIT
	 * and ROOM, and unitNo only for ROOM. Any other value leaves the list empty.
	 */
	private void loadingData(String options, String buildingNo, String unitNo) {
		mData.clear();
		if (BUILDING.equals(options)) {
			mData.addAll(mUtil.findAllBuildingNos());
		}else if (UNIT.equals(options)) {
			mData.addAll(mUtil.findAllUnitNos(buildingNo));
		}else if (ROOM.equals(options)) {
			mData.addAll(mUtil.findAllRoomNos(buildingNo, unitNo));
		}
		mAdapter.notifyDataSetChanged();
	}
	private void setOptionView(InputDataOptions inputDataOptions){
		// "-1" is shown as an empty label rather than as the literal text.
		if ("-1".equals(inputDataOptions.getBuildingNo())) {
			no_building_right_nenu.setText("");
		}else{
			no_building_right_nenu.setText(inputDataOptions.getBuildingNo());
		}
		if ("-1".equals(inputDataOptions.getUnitNo())) {
			no_unit_right_nenu.setText("");
		}else{
			no_unit_right_nenu.setText(inputDataOptions.getUnitNo());
		}
		if ("-1".equals(inputDataOptions.getRoomNo())) {
			no_room_right_nenu.setText("");
		}else{
			no_room_right_nenu.setText(inputDataOptions.getRoomNo());
		}
		no_date_right_nenu.setText(inputDataOptions.getDate());
		// A sort value other than 0 or 1 leaves both images as they were.
		if (inputDataOptions.getSort() == 0) {
			name_img_right_nenu.setImageResource(R.drawable.select_right);
			room_img_right_nenu.setImageResource(0);
		}else if (inputDataOptions.getSort() == 1) {
			name_img_right_nenu.setImageResource(0);
			room_img_right_nenu.setImageResource(R.drawable.select_right);
		}
	}

	// page为1到3时分别是主界面/楼栋号/楼层号/房间号/日期选项
	private void pageSwitching(int page) {
		// Going to MAIN_PAGE hides the options page if it is VISIBLE, otherwise the date page. The
		// hidden page slides out to the right while the main page slides in from the left. A sub
		// page slides the main page out left and itself in from the right. Any other value does
		// nothing.
		if (page == MAIN_PAGE) {
			main_page.setVisibility(View.VISIBLE);
			if (options_page.getVisibility() == View.VISIBLE) {
				options_page.setVisibility(View.GONE);
				options_page.startAnimation(right_out);
				main_page.startAnimation(left_in);
			} else {
				date_page.setVisibility(View.GONE);
				date_page.startAnimation(right_out);
				main_page.startAnimation(left_in);
			}
		} else if (page == OPTIONS_PAGE) {
			main_page.setVisibility(View.GONE);
			options_page.setVisibility(View.VISIBLE);
			main_page.startAnimation(left_out);
			options_page.startAnimation(right_in);
		} else if (page == DATE_PAGE) {
			main_page.setVisibility(View.GONE);
			date_page.setVisibility(View.VISIBLE);
			main_page.startAnimation(left_out);
			date_page.startAnimation(right_in);
		}
	}
	
	/**
	 * 获取系统状态栏高度<br/>
	 */
	private int getStatusBarHeight() {
		// Looks up the platform's "status_bar_height" dimension. If no such resource exists (id
		// 0), the padding is 0.
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
