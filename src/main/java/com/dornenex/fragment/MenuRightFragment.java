/*
 * Drives a right-hand drawer menu for choosing filter options (building, unit and room numbers, a
 * date and a sort order) and hands them to its host activity. The fragment edits a private
 * InputDataOptions copy: it is filled from the activity when the activity is created and again
 * whenever the drawer closes, and it is passed back only when the confirm button is pressed. Three
 * stacked pages share one layout, the main page, a list page reused for building, unit and room
 * choices, and a date page, and pageSwitching swaps between them with slide animations. After a
 * confirm, the drawer listener asks the activity to refresh its content once the drawer has fully
 * closed.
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
import com.dornenex.index.DataInputActivity2;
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

/**
 * Requires its host activity to be a DataInputActivity2, because onAttach casts to it and the
 * drawer, options and refresh calls all go through it.
 */
public class MenuRightFragment extends Fragment implements View.OnClickListener {

	private DataInputActivity2 mActivity;
	private DataInputMenuUtil mUtil;
	/**
	 * Backing list of the options adapter; loadingData refills this same instance, so it must
	 * never be reassigned after initData.
	 */
	private List<String> mData;
	private SortByFloorAdapter mAdapter;
	/**
	 * Page ids accepted by pageSwitching; any other value leaves the pages unchanged.
	 */
	private final int MAIN_PAGE = 1;
	private final int OPTIONS_PAGE = 2;
	private final int DATE_PAGE = 3;
	private LinearLayout main_page;
	private LinearLayout options_page;
	private LinearLayout date_page;
	private TextView cancel_right_nenu;//"取消"按钮
	private TextView comfirm_right_nenu;//"确定"按钮
	private RelativeLayout building_right_nenu;//选择楼栋号
	private TextView no_building_right_nenu;//楼栋号
	private RelativeLayout unit_right_nenu;//选择楼层号
	private TextView no_unit_right_nenu;//楼层号
	private RelativeLayout room_right_nenu;//选择房间号
	private TextView no_room_right_nenu;//房间号
	private RelativeLayout date_right_nenu;//选择日期
	private TextView no_date_right_nenu;//日期
	private RelativeLayout name_sort_right_nenu;//按字符排序
	private ImageView name_img_right_nenu;
	private RelativeLayout room_sort_right_nenu;//按楼层排序
	private ImageView room_img_right_nenu;
	private TextView clear_right_nenu;//"清除筛选条件"按钮

	private TextView back_options_right_nenu;//返回按钮（楼栋号、楼层号、房间号子菜单）
	private TextView title_options_right_nenu;//标题 （楼栋号、楼层号、房间号子菜单）
	private ListView listView_options_right_nenu;//选项 （楼栋号、楼层号、房间号子菜单）
	
	private TextView back_date_right_nenu;//返回按钮（日期子菜单）
	private DatePicker dpPicker_date_right_nenu;//日期选择器（日期子菜单）
	private TextView comfirm_date_right_nenu;//确定选择日期（日期子菜单）
	/**
	 * Date chosen on the date page but not yet committed; only the date confirm button copies it
	 * into mInputDataOptions.
	 */
	private String bufferDate;
	private DatePicker.OnDateChangedListener mOnDateChangedListener;
	private InputDataOptions mInputDataOptions; 
	
	private final String BUILDING = "BUILDING";
	private final String UNIT = "UNIT";
	private final String ROOM = "ROOM";
	/**
	 * Which list the options page is showing, one of BUILDING, UNIT or ROOM; while it is empty, an
	 * item click only returns to the main page.
	 */
	private  String OPTION = "";  
	private Animation right_in;
	private Animation right_out;
	private Animation left_in;
	private Animation left_out;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that is not a DataInputActivity2 fails here with a ClassCastException.
		mActivity = (DataInputActivity2) activity;
		mUtil = DataInputMenuUtil.newInstance(activity);
		
		// "-1" marks a building, unit or room as not chosen; setOptionView shows it as blank text
		// and onClick checks for it before opening dependent lists.
		mInputDataOptions = new InputDataOptions();
		mInputDataOptions.setBuildingNo("-1");
		mInputDataOptions.setUnitNo("-1");
		mInputDataOptions.setRoomNo("-1");
		// Later code splits this string by fixed positions (year 0-4, month 5-7, day from 8), so
		// it must stay in yyyy-MM-dd form.
		mInputDataOptions.setDate(Utils.dateFormatYMD(System.currentTimeMillis()));
		//排序方式：0 按字符排序，1 按楼层排序
		mInputDataOptions.setSort(1);
		
		// Animations are loaded once here and reused by every page switch.
		left_in = AnimationUtils.loadAnimation(mActivity, R.anim.slide_estimate_left_in);
		left_out = AnimationUtils.loadAnimation(mActivity, R.anim.slide_estimate_left_out);
		right_in = AnimationUtils.loadAnimation(mActivity, R.anim.slide_estimate_right_in);
		right_out = AnimationUtils.loadAnimation(mActivity, R.anim.slide_estimate_right_out);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_datainput_right_menu,container, false);
	}

	@SuppressLint("NewApi") 
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// From KitKat on, the top padding equals the status bar height so the menu content starts
		// below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			view.setPadding(0, getStatusBarHeight(), 0, 0);
		}
		
		main_page = (LinearLayout) view.findViewById(R.id.main_page);
		
		options_page = (LinearLayout) view.findViewById(R.id.options_page);
		// Only the main page is visible at first; the two sub-pages are revealed by pageSwitching.
		options_page.setVisibility(View.GONE);
		
		date_page = (LinearLayout) view.findViewById(R.id.date_page);
		date_page.setVisibility(View.GONE);
		
		//找到控件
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
		// setOptionView in onActivityCreated later sets both sort icons from the actual sort
		// value, replacing this initial icon.
		name_img_right_nenu.setImageResource(R.drawable.select_right);
		room_sort_right_nenu = (RelativeLayout) view.findViewById(R.id.room_sort_right_nenu);
		room_img_right_nenu = (ImageView) view.findViewById(R.id.room_img_right_nenu);
		clear_right_nenu = (TextView) view.findViewById(R.id.clear_right_nenu);
		//定义监听
		cancel_right_nenu.setOnClickListener(this);
		comfirm_right_nenu.setOnClickListener(this);
		building_right_nenu.setOnClickListener(this);
		unit_right_nenu.setOnClickListener(this);
		room_right_nenu.setOnClickListener(this);
		date_right_nenu.setOnClickListener(this);
		name_sort_right_nenu.setOnClickListener(this);
		room_sort_right_nenu.setOnClickListener(this);
		clear_right_nenu.setOnClickListener(this);
		
		//子菜单（楼栋号、楼层号、房间号）
		back_options_right_nenu = (TextView) view.findViewById(R.id.back_options_right_nenu);
		title_options_right_nenu = (TextView) view.findViewById(R.id.title_options_right_nenu);
		listView_options_right_nenu = (ListView) view.findViewById(R.id.listView_options_right_nenu);
		back_options_right_nenu.setOnClickListener(this);
		//子菜单（日期）
		back_date_right_nenu = (TextView) view.findViewById(R.id.back_date_right_nenu);
		dpPicker_date_right_nenu = (DatePicker) view.findViewById(R.id.dpPicker_date_right_nenu);
		comfirm_date_right_nenu = (TextView) view.findViewById(R.id.comfirm_date_right_nenu);
		back_date_right_nenu.setOnClickListener(this);
		comfirm_date_right_nenu.setOnClickListener(this);
		
		String date = mInputDataOptions.getDate();
		int mYear = Integer.valueOf(date.substring(0, 4));
		// DatePicker months are zero-based, so a month substring of "03" becomes 3 and then 2.
		int mMonth = Integer.valueOf(date.substring(5, 7))-1;
		int mDay = Integer.valueOf(date.substring(8, date.length()));
		// Each date change only updates bufferDate, so backing out of the date page discards it.
		mOnDateChangedListener = new DatePicker.OnDateChangedListener(){
			@SuppressLint("SimpleDateFormat") 
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, 
					int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				// Formats as yyyy-MM-dd, the same layout that the substring parsing above expects.
				bufferDate = df.format(calendar.getTime());
			}
		};

		// Caps the picker at the current time, so no future date can be chosen.
		dpPicker_date_right_nenu.setMaxDate(new Date().getTime());
		dpPicker_date_right_nenu.init(mYear, mMonth, mDay, mOnDateChangedListener);
		
		initData();
		
		
	}

	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the menu from the activity's current options rather than the defaults set in
		// onAttach.
		mInputDataOptions.copyInputDataOptions(mActivity.getInputDataOptions());
		setOptionView(mInputDataOptions);
		
		
		mActivity.getDrawerLayout().setDrawerListener( new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int arg0) {
				LogUtil.i("onDrawerStateChanged",arg0+"");
			}
			
			@Override
			public void onDrawerSlide(View arg0, float arg1) {
				//确定后菜单完全关闭时刷新内容
				if(arg1==0.0 && backtag==1){
					mActivity.updateContent();
					backtag = 0;
				}
			}
			
			@Override
			public void onDrawerOpened(View arg0) {
				
			}
			
			@Override
			public void onDrawerClosed(View arg0) {
				// Closing the drawer always returns it to the main page, so it reopens there.
				if(main_page.getVisibility() != View.VISIBLE){
					main_page.setVisibility(View.VISIBLE);
					options_page.setVisibility(View.INVISIBLE);
					date_page.setVisibility(View.INVISIBLE);
				}
				
				// Re-reading from the activity discards edits that were never confirmed.
				mInputDataOptions.copyInputDataOptions(mActivity.getInputDataOptions());
				setOptionView(mInputDataOptions);
			}
		});
		mActivity.getDrawerLayout().setOnKeyListener(new View.OnKeyListener() {
		
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back clears backtag so a pending refresh is dropped; on key release it leaves a
				// sub-page first and only closes the drawer from the main page.
				if (keyCode == KeyEvent.KEYCODE_BACK) {  
					backtag = 0;
					if (event.getAction() == KeyEvent.ACTION_UP) { 
						if(main_page.getVisibility() != View.VISIBLE){
							pageSwitching(MAIN_PAGE);
						} else {
							mActivity.closeDrawerLayout();
						}
					}  
				}  
				// Returning false leaves the key event unconsumed for further handling.
				return false;
			}  
		});
	}

	
	
	/**
	 * Wires the single options list; building, unit and room choices all go through this adapter
	 * and click handler.
	 */
	private void initData() {
		mData = new ArrayList<String>();
		mAdapter = new SortByFloorAdapter(mActivity, mData);
		listView_options_right_nenu.setAdapter(mAdapter);
		listView_options_right_nenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String no = mData.get(position);
				// Picking a building resets unit and room to "-1" because those lists depend on
				// the building; picking a unit likewise resets the room.
				if(BUILDING.equals(OPTION)){
					no_building_right_nenu.setText(no);
					no_unit_right_nenu.setText("");
					no_room_right_nenu.setText("");
					mInputDataOptions.setBuildingNo(no);
					mInputDataOptions.setUnitNo("-1");
					mInputDataOptions.setRoomNo("-1");
				} else if(UNIT.equals(OPTION)){
					no_unit_right_nenu.setText(no);
					no_room_right_nenu.setText("");
					mInputDataOptions.setUnitNo(no);
					mInputDataOptions.setRoomNo("-1");
				} else if(ROOM.equals(OPTION)){
					no_room_right_nenu.setText(no);
					mInputDataOptions.setRoomNo(no);
				}
				pageSwitching(MAIN_PAGE);
			}
		});
	}

	/**
	 * Set to 1 by confirm and to 0 by cancel and the back key; read and cleared in onDrawerSlide
	 * to decide whether to refresh the activity.
	 */
	int backtag;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_right_nenu:
			backtag = 0;
			mActivity.closeDrawerLayout();
			break;
		case R.id.comfirm_right_nenu:
			// Must be set before closing so the slide listener sees it when the drawer reaches
			// offset 0.
			backtag = 1;
			// The activity copies these options into its own object, so later edits in the menu do
			// not reach it until confirmed.
			mActivity.setInputDataOptions(mInputDataOptions);
			mActivity.closeDrawerLayout();
			break;
			
		case R.id.building_right_nenu:
			title_options_right_nenu.setText("选择楼栋号");
			OPTION = BUILDING;
			loadingData(BUILDING, "", "");
			pageSwitching(OPTIONS_PAGE);
			break;
		case R.id.unit_right_nenu:
			// Units are loaded per building, so the unit list cannot open until a building is
			// chosen.
			if("-1".equals(mInputDataOptions.getBuildingNo())){
				ToastUtils.show(mActivity, "请选择楼栋号");
				return;
			}
			title_options_right_nenu.setText("选择楼层号");
			OPTION = UNIT;
			loadingData(UNIT, mInputDataOptions.getBuildingNo(), "");
			pageSwitching(OPTIONS_PAGE);
			break;
		case R.id.room_right_nenu:
			// Rooms need both a building and a unit to query, so either one still at "-1" blocks
			// the list.
			if("-1".equals(mInputDataOptions.getBuildingNo()) || "-1".equals(mInputDataOptions.getUnitNo())){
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
			int mYear = Integer.valueOf(date.substring(0, 4));
			int mMonth = Integer.valueOf(date.substring(5, 7))-1;
			int mDay = Integer.valueOf(date.substring(8, date.length()));
			// Re-initialises the picker from the committed date each time, dropping any earlier
			// uncommitted change.
			dpPicker_date_right_nenu.init(mYear, mMonth, mDay, mOnDateChangedListener);
			// Seeds the buffer with the committed date so confirming without moving the picker
			// keeps it unchanged.
			bufferDate = date;
			pageSwitching(DATE_PAGE);
			break;
			
		case R.id.name_sort_right_nenu:
			// Choosing the sort that is already selected does nothing; otherwise the value flips
			// to 0 and the tick icon moves.
			if(mInputDataOptions.getSort() == 0){
				
			} else {
				mInputDataOptions.setSort(0);
				name_img_right_nenu.setImageResource(R.drawable.select_right);
				room_img_right_nenu.setImageResource(0);
			}
			break;
		case R.id.room_sort_right_nenu:
			if(mInputDataOptions.getSort() == 1){

			} else {
				mInputDataOptions.setSort(1);
				name_img_right_nenu.setImageResource(0);
				room_img_right_nenu.setImageResource(R.drawable.select_right);
			}
			break;
		case R.id.clear_right_nenu:
			// Restores the same defaults as onAttach; like every other edit here, this reaches the
			// activity only after confirm.
			mInputDataOptions.setBuildingNo("-1");
			mInputDataOptions.setUnitNo("-1");
			mInputDataOptions.setRoomNo("-1");
			mInputDataOptions.setDate(Utils.dateFormatYMD(System.currentTimeMillis()));
			mInputDataOptions.setSort(1);
			setOptionView(mInputDataOptions);
			break;
			
		case R.id.back_options_right_nenu:
			pageSwitching(MAIN_PAGE);
			break;
		case R.id.back_date_right_nenu:
			pageSwitching(MAIN_PAGE);
			break;
		case R.id.comfirm_date_right_nenu:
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
	 * Empties and refills the adapter's list from DataInputMenuUtil for the requested level; any
	 * other options value leaves the list empty.
	 */
	private void loadingData(String options, String buildingNo, String unitNo) {
		mData.clear();
		if(BUILDING.equals(options)){
			mData.addAll(mUtil.findAllBuildingNos());
		} else if(UNIT.equals(options)){
			mData.addAll(mUtil.findAllUnitNos(buildingNo));
		} else if(ROOM.equals(options)){
			mData.addAll(mUtil.findAllRoomNos(buildingNo, unitNo));
		}
		
		// Needed because the list was changed in place rather than given to a new adapter.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Pushes an options object onto the main page views, showing "-1" entries as blank text.
	 */
	private void setOptionView(InputDataOptions options) {
		if("-1".equals(options.getBuildingNo())){
			no_building_right_nenu.setText("");
		} else{
			no_building_right_nenu.setText(options .getBuildingNo());
		}
		
		if("-1".equals(options.getUnitNo())){
			no_unit_right_nenu.setText("");
		} else{
			no_unit_right_nenu.setText(options .getUnitNo());
		}
		
		if("-1".equals(options.getRoomNo())){
			no_room_right_nenu.setText("");
		} else{
			no_room_right_nenu.setText(options .getRoomNo());
		}
		
		no_date_right_nenu.setText(options .getDate());
		
		// A sort value other than 0 or 1 leaves both icons as they were.
		if(options.getSort() == 0){
			name_img_right_nenu.setImageResource(R.drawable.select_right);
			room_img_right_nenu.setImageResource(0);
		} else if (options.getSort() == 1){
			name_img_right_nenu.setImageResource(0);
			room_img_right_nenu.setImageResource(R.drawable.select_right);
		}
		
	}

	/**
	 * Shows the requested page, hides the others with GONE and starts slide animations: sub-pages
	 * enter from the right, the main page returns from the left.
	 */
	private void pageSwitching(int page) {
		if(page==MAIN_PAGE) {
			main_page.setVisibility(View.VISIBLE);
			// Returning to the main page animates out whichever sub-page is visible; if the
			// options page is not visible, the date page is treated as the one being left.
			if(options_page.getVisibility() == View.VISIBLE){
				options_page.setVisibility(View.GONE);
				options_page.startAnimation(right_out);
				main_page.startAnimation(left_in);
			} else {
				date_page.setVisibility(View.GONE);
				date_page.startAnimation(right_out);
				main_page.startAnimation(left_in);
			}
			
		} else if(page==OPTIONS_PAGE) {
			main_page.setVisibility(View.GONE);
			options_page.setVisibility(View.VISIBLE);
			main_page.startAnimation(left_out);
			options_page.startAnimation(right_in);
		} else if(page==DATE_PAGE) {
			main_page.setVisibility(View.GONE);
			date_page.setVisibility(View.VISIBLE);
			main_page.startAnimation(left_out);
			date_page.startAnimation(right_in);
		}
	}
	/**
	 * Looks up the platform's status_bar_height dimension by name and returns its size in pixels,
	 * or 0 when the platform defines no such resource (getIdentifier returns 0).
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources()
				.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources()
					.getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
