/*
 * Shows one elder's blood-pressure records from local storage and lets staff add a reading by
 * hand, edit one, delete one, measure with a device, or open a chart when a network is available.
 * Records are read from BodyDataDao one page at a time into pressureDataOffLine_totallist. That
 * list backs the single MyAdapter on the custom list view: refresh resets pageNo to 1 and replaces
 * the list, while load-more increments pageNo and appends. The add/edit dialog checks the input,
 * builds a record, runs a range check and then saves or updates it through the DAO. Flags and
 * stored row positions link the row clicks, the dialogs and their callbacks.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.bean.BloodBean;
import com.dornenex.bean.DataInfo;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PressureDataDownload;
import com.dornenex.dao.offline.PressureDataUpload;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.DateTimePickDialogUtiltwo;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.MenuHelper;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下操作血压
 *
 */
@SuppressLint("HandlerLeak")
public class BloodpressureInputActivity extends BaseActivity{
	private ApiClient apiClient;
	
	private String old_people_id;
	private String entry_dt;
	private String inspect_dt;
	private String high_blood_pressure;
	private String low_blood_pressure;
	private int pageNum; 
	private int pageNumber;
	private String reserved;
	private String agency_id;
	private TextView tv_right;
	private BloodBean editBloBean;
	/**
	 * Set to 1 while an edit dialog is open and back to 0 when it closes or a save finishes, so a
	 * second edit dialog cannot open.
	 */
	private int edittag;
	/**
	 * Plays the same role as edittag, for the add dialog.
	 */
	private int addtag;
	private String inspect_staff_id;
	private String entry_staff_id;
	private String approval_status;
	private CustomListView customlistview;
	private MyAdapter myAdapter;
	private BodyDataDao bodyDataDao;
	/**
	 * Holds the page most recently read from the DAO; getbpdata then copies it into the total
	 * list.
	 */
	private List<PressureDataDownload> pressureDataOffLine_list;
	/**
	 * Holds all rows loaded so far across pages. The adapter keeps this same list object, so
	 * changing it and then calling notifyDataSetChanged updates the screen without a new query.
	 */
	private List<PressureDataDownload> pressureDataOffLine_totallist = new ArrayList<PressureDataDownload>();
	private int pageSize;
	private String edit_blood_pressure_id;
	private List<PressureDataDownload> pressureDataDownloads;
	private TextView tv_oldname;
	private AlertDialog.Builder dialog;
	private DataInfo datainfo;
	/**
	 * Starts at the current time and is set to the current time again each time the add dialog's
	 * date field is tapped.
	 */
	private String initEndDateTime = Utils.getcurrenttime2();
	/**
	 * 1-based page number for the DAO query; getbpdata reads this field, so callers set it before
	 * calling.
	 */
	private int pageNo = 1;
	private TableRow tableRow5;
	private EditText edit_yuangongnname;
	private MenuHelper mMenuHelper;
	private static final int REQUEST_CODE = 1;
	private FrameLayout container;
	private TableRow right_selcet;
	private List<String> menuData = new ArrayList<String>();
	private int add_menuclick;
	private int edit_menuclick;
	private int view_tag;
	private RelativeLayout real_hand;
	private RelativeLayout rl_shebei;
	private TextView tv_bottomline;
	View chart;
	private OldPeople oldpeople_offline;
	/**
	 * Date text from the edit dialog's field, converted for the date picker when that field is
	 * tapped.
	 */
	private String initEndDateTime2;
	private BluetoothAdapter blueadapter=BluetoothAdapter.getDefaultAdapter();
	/**
	 * The tapped row position, stored before the delete confirmation so its callback removes the
	 * same index from the total list.
	 */
	private int deletepos;
	/**
	 * The tapped row position, stored before the edit dialog opens so a successful update replaces
	 * that index.
	 */
	private int editpos;

	/**
	 * Handles no messages; it is used only to post the delayed list completion in getbpdata.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	@Override
	public void setView() {
		// Window features must be requested before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_bloodinput_activity);
		setLeft();
		setMid("血压");
		Utils.systemBarColor(mActivity, 0);

	}
	
	@Override
	 protected void onResume() {
		// A value of "1" under BPressureSave causes the first page to be reloaded on return to
		// this screen.
		String BPressureSave = SpUtils.getNameValue(mActivity,"BPressureSave");
		if("1".equals(BPressureSave)){
			this.pageNo = 1;
			getbpdata(pageNo, 0);
		}
		// Clears the flag, so later resumes do not reload unless it is set again.
		SpUtils.setNameValue(mActivity,"BPressureSave","");
		 super.onResume();
	}

	@Override
	public void initView() {

		apiClient = ApiClient.newInstance(mActivity);
		bodyDataDao = BodyDataDao.getInstance(mActivity);
		// The launching intent must carry an OldPeople under "oldPeople"; its id selects every
		// query and record on this screen.
		oldpeople_offline = (OldPeople) getIntent().getExtras().get("oldPeople");
		chart = findViewById(R.id.chart);
		chart.setVisibility(View.VISIBLE);
		 customlistview = (CustomListView) findViewById(R.id.customlistview);
		 customlistview.setCanLoadMore(true);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// The title-bar add button stays hidden; a manual entry starts from real_hand instead.
		tv_right.setVisibility(View.GONE);
		tv_oldname = (TextView) findViewById(R.id.tv_oldname);
		right_selcet = (TableRow) findViewById(R.id.right_selcet);
		tv_right.setBackgroundResource(R.drawable.add);
		 right_selcet  = (TableRow)findViewById(R.id.right_selcet);
		 right_selcet.setVisibility(View.VISIBLE);
		 real_hand = (RelativeLayout)findViewById(R.id.real_hand);
		 rl_shebei = (RelativeLayout) findViewById(R.id.rl_shebei);
		 tv_bottomline = (TextView) findViewById(R.id.tv_bottomline);
		 
		 // First load in mode 0 fills the list and installs the adapter; load-more in mode 2
		 // depends on that adapter already existing.
		 getbpdata(pageNo, 0);
	}

	@Override
	public void setListener() {
		customlistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh always goes back to page 1 and replaces the list.
				pageNo = 1;
				getbpdata(pageNo, 1);
			}
		});

		customlistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Advances the page before the query, so the second pull-up reads page 3 and
				// appends it after pages 1 and 2.
				pageNo += 1;
				getbpdata(pageNo, 2);
			}
		});

		 real_hand.setOnClickListener(new View.OnClickListener() {
		 
		 @Override
		 public void onClick(View arg0) {
		 // Opens the add dialog only when no add dialog is already showing.
		 if (addtag == 0) {
		 showdialog("0", null);
		 }
		 
		 
		 }
		 });
		 
		 
		rl_shebei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		Intent intent =new Intent(BloodpressureInputActivity.this,MeasureBPressureByDeviceActivity.class);
		Bundle bundle =new Bundle();
		// The device screen receives the elder under the key "oldpeople_offline", not the
		// "oldPeople" key this screen reads.
		bundle.putSerializable("oldpeople_offline",oldpeople_offline );
		intent.putExtras(bundle);
		startActivity(intent);
	
			}
		});
		
		chart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The chart opens only with a network connection; otherwise Utils.showInfo is
				// called. The chart gets body type 1 and the elder inside a bundle stored under
				// "data".
				if (Utils.hasNetwork(mActivity)) {
					
					Intent intent =new Intent(getApplicationContext(), ChartActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("body", 1);
					bundle.putSerializable("old", oldpeople_offline);
					intent.putExtra("data",bundle);
					
					startActivity(intent);
					
				} else {
					Utils.showInfo(mActivity);
					
				}
				
			}
		});
	}

	/**
	 * Modes 0 and 1 end the refresh indicator and mode 2 ends the load-more indicator; any other
	 * value does nothing.
	 */
	public void oncomplete(int mode) {
		switch (mode) {
		case 0:
			customlistview.onRefreshComplete();
			break;
		case 1:
			customlistview.onRefreshComplete();
			break;
		case 2:
			customlistview.onLoadMoreComplete();
			break;
		}
	}

	/**
	 * Queries page pageNo, of ConstantUtils.PAGESIZE rows, for the current elder; the _id argument
	 * is not read. Modes 0 and 1 replace the total list and set a new adapter, while mode 2
	 * appends to the list and notifies the existing adapter. For example, after load-more from
	 * page 1, pageNo is 2 and page 2's rows follow page 1's rows.
	 */
	public void getbpdata(int _id, final int mode){
		pressureDataOffLine_list = bodyDataDao.queryBloodPRessureDataBypage(oldpeople_offline.getId() + "", pageNo, ConstantUtils.PAGESIZE);
		LogUtil.i("tag", "pressureDataOffLine_list:" + pressureDataOffLine_list.size() + pressureDataOffLine_list.toString());
		switch (mode) {
		case 0:
			pressureDataOffLine_totallist.clear();
			pressureDataOffLine_totallist.addAll(pressureDataOffLine_list);
			myAdapter = new MyAdapter( pressureDataOffLine_totallist);
			customlistview.setAdapter(myAdapter);
			break;
		case 1:
			pressureDataOffLine_totallist.clear();
			pressureDataOffLine_totallist.addAll(pressureDataOffLine_list);
			myAdapter = new MyAdapter( pressureDataOffLine_totallist);
			customlistview.setAdapter(myAdapter);
			break;
		case 2:
			pressureDataOffLine_totallist.addAll(pressureDataOffLine_list);
			myAdapter.notifyDataSetChanged();
			break;
		}

		// The indicator is closed 500 ms later whatever the query returned, including an empty
		// page.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				oncomplete(mode);
			}
		}, 500);

	}

	/**
	 * With tag "0" this is an add dialog and bloBean may be null; with tag "1" it edits bloBean,
	 * and bloBean must not be null. The dialog cannot be dismissed by tapping outside it, so it
	 * closes only through the close icon or a save.
	 */
	public void showdialog(final String tag, final PressureDataDownload bloBean) {
		dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.index_inputxuetang_dialog, null);
		final EditText text = (EditText) dialogView.findViewById(R.id.edit_name);
		final TextView tv_oldname = (TextView) dialogView.findViewById(R.id.tv_oldname);
		final EditText edit_shousuoya = (EditText) dialogView.findViewById(R.id.edit_shousuoya);
		final EditText edit_shuzhangya = (EditText) dialogView.findViewById(R.id.edit_shuzhangya);
		final TextView tv_date = (TextView) dialogView.findViewById(R.id.tv_date);
		 edit_yuangongnname = (EditText) dialogView.findViewById(R.id.edit_yuangongnname);
		 // Looked up in the activity's layout, not in the dialog view.
		 container = (FrameLayout) findViewById(R.id.container);
		final EditText edit_beizhu = (EditText) dialogView.findViewById(R.id.edit_beizhu);
		final Button btn_save = (Button) dialogView.findViewById(R.id.btn_save);
		final ImageView image_close = (ImageView) dialogView.findViewById(R.id.image_close);
		TextView tv_nametext = (TextView) dialogView.findViewById(R.id.tv_nametext);
		TextView tv_shousuoyatext = (TextView) dialogView.findViewById(R.id.tv_shousuoyatext);
		TextView tv_shuzhangyatext = (TextView) dialogView.findViewById(R.id.tv_shuzhangyatext);
		TextView tv_datetext = (TextView) dialogView.findViewById(R.id.tv_datetext);
		TextView tv_yuangongnametext = (TextView) dialogView.findViewById(R.id.tv_yuangongnametext);
		TextView tv_beizhutext = (TextView) dialogView.findViewById(R.id.tv_beizhutext);
		final TextView tv_line5 = (TextView) dialogView.findViewById(R.id.tv_line5);
		final TextView tv_line6 = (TextView) dialogView.findViewById(R.id.tv_line6);
		final LinearLayout tableRow4 = (LinearLayout) dialogView.findViewById(R.id.tableRow4);

		// Limits each pressure field to at most 6 characters.
		edit_shousuoya.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		edit_shuzhangya.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		  tableRow5  = (TableRow) dialogView.findViewById(R.id.tableRow5);
		Utils.setTxtRedColor(tv_nametext, " ", "姓名");
		Utils.setTxtRedColor(tv_shousuoyatext, "* ", "收缩压(mmHg)");
		Utils.setTxtRedColor(tv_shuzhangyatext, "* ", "舒张压(mmHg)");
		Utils.setTxtRedColor(tv_datetext, "* ", "测量日期");
		Utils.setTxtRedColor(tv_yuangongnametext, " ", "测量员工");
		Utils.setTxtRedColor(tv_beizhutext, "  ", "备注");
		
		
		tv_oldname.setText(oldpeople_offline.getElderly_name());
		ConfigUtils.controlaccur(mActivity, edit_shousuoya, 2);
		ConfigUtils.controlaccur(mActivity, edit_shuzhangya, 2);
		
		if ("0".equals(tag)) {
			addtag = 1;
			// A new entry defaults to the current time and to the logged-in user's name as the
			// measuring staff member.
			tv_date.setText(Utils.dateFormatYMD_HMS(System.currentTimeMillis() + ""));
			edit_yuangongnname.setText(SpUtils.getNameValue(mActivity, "user_name"));

			  tv_date.setOnClickListener(new View.OnClickListener() {
			       
			       @Override
			       public void onClick(View v) {
			        initEndDateTime = Utils.getcurrenttime2();
			        DateTimePickDialogUtiltwo dateTimePicKDialog = new DateTimePickDialogUtiltwo(BloodpressureInputActivity.this,
			          initEndDateTime, "0","");
			        dateTimePicKDialog.dateTimePicKDialog(tv_date);
			       }
			      });

		} else if ("1".equals(tag)) {
			edittag = 1;
			
			// The date text and its picker are set only when the record has a nonzero measurement
			// time; otherwise tv_date keeps the text from the layout.
			if(bloBean.getInspect_dt() != 0l){
			tv_date.setText(Utils.getDatefrome(String.valueOf(bloBean.getInspect_dt())));
			tv_date.setOnClickListener(new View.OnClickListener() {
			       
			       @Override
			       public void onClick(View v) {
			        // The picker starts from the date shown in the field, so reopening it keeps
			        // the value already chosen.
			        initEndDateTime2 = Utils.getChindatefromline(tv_date.getText().toString());
			        DateTimePickDialogUtiltwo dateTimePicKDialog = new DateTimePickDialogUtiltwo(BloodpressureInputActivity.this,
			                  initEndDateTime2, "1",tv_date.getText().toString());
			        dateTimePicKDialog.dateTimePicKDialog(tv_date);
			       }
			      });
			}
			String value = bloBean.getReserved();
			edit_shousuoya.setText(Utils.getintnum(bloBean.getHigh_blood_pressure() + ""));
			edit_shuzhangya.setText(Utils.getintnum(bloBean.getLow_blood_pressure() + ""));
			edit_beizhu.setText(bloBean.getReserved());

			// The record's measuring staff name is shown when it is non-empty; otherwise the
			// current user's name is shown.
			if (!"".equals(bloBean.getInspect_user_name()) && bloBean.getInspect_user_name() != null) {
				edit_yuangongnname.setText(bloBean.getInspect_user_name());
			}else{
				edit_yuangongnname.setText(SpUtils.getNameValue(mActivity, "user_name"));
			}
			// Puts the cursor at the end of each prefilled field, so typing adds to the value.
			edit_shousuoya.setSelection(Utils.getintnum(bloBean.getHigh_blood_pressure() + "").length());
			edit_shuzhangya.setSelection(Utils.getintnum(bloBean.getLow_blood_pressure() + "").length());
			if (value != null && !value.equals("")) {
				edit_beizhu.setSelection(value.length());
			}

		}

		dialog.setView(dialogView);

		// The dialog is shown before the buttons get their listeners; the listeners work because
		// they are attached to the same inflated views.
		final AlertDialog alertDialog = dialog.create();
		alertDialog.show();


		btn_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are read again on each tap, so a save after a cancelled confirmation
				// uses the current text.
				high_blood_pressure = edit_shousuoya.getText().toString();
				low_blood_pressure = edit_shuzhangya.getText().toString();
				reserved = edit_beizhu.getText().toString();

				
				if ("0".equals(tag)) {
					// ischeck shows a message and returns false for an empty value or for any
					// value containing a '.'.
					if (ischeck(high_blood_pressure, low_blood_pressure, edit_yuangongnname.getText().toString())) {
						final PressureDataUpload pressureDataHandIn  =  new PressureDataUpload();
						
						pressureDataHandIn.setOld_people_id((int) oldpeople_offline.getId());
						pressureDataHandIn.setOld_people_name(tv_oldname.getText().toString());
						// agency_id is read as text from preferences and parsed as an int; text
						// that is not a number throws NumberFormatException.
						pressureDataHandIn.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mActivity, "agency_id")));
						// Removes one trailing '.', so "120." becomes "120" before parsing.
						if (high_blood_pressure.endsWith(".")) {
							high_blood_pressure = high_blood_pressure.substring(0,high_blood_pressure.length() - 1);
						}
						if (low_blood_pressure.endsWith(".")) {
							low_blood_pressure = low_blood_pressure.substring(0,low_blood_pressure.length() - 1);
						}
						
						pressureDataHandIn.setHigh_blood_pressure(Integer.parseInt(high_blood_pressure));
						pressureDataHandIn.setLow_blood_pressure(Integer.parseInt(low_blood_pressure));
						// A new record takes the measurement time from the date field and the
						// current time as entry time.
						pressureDataHandIn.setInspect_dt(Utils.getSecondsFromDate(tv_date.getText().toString()) * 1000);
						// The staff id from preferences is stored both as the measuring user and
						// as the entering user.
						pressureDataHandIn.setInspect_user_id((Long.parseLong(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID))));
						pressureDataHandIn.setInspect_user_name(SpUtils.getNameValue(mActivity,ConstantUtils.USER_NAME));
						pressureDataHandIn.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID)));
						pressureDataHandIn.setEntry_user_name(SpUtils.getNameValue(mActivity,ConstantUtils.USER_NAME));
						pressureDataHandIn.setEntry_dt(System.currentTimeMillis());
						pressureDataHandIn.setApproval_status((ConfigUtils.getConfig(mActivity).getApprovalStatus()));
						pressureDataHandIn.setReserved(reserved);

						// Checks the pair written as "high/low", for example "120/80". Result 2
						// saves at once and result 3 asks for confirmation first; any other result
						// saves nothing and leaves the dialog open.
						int state = ConfigUtils.checkSignsData(mActivity,high_blood_pressure + "/" + low_blood_pressure, 2);
						if (state == 2) {
							// On success (1) the first page is reloaded in mode 0 to show the new
							// row; on failure (0) only a message is shown. Either way the dialog
							// closes and addtag is reset.
							int result = bodyDataDao.saveUploadPressureData(pressureDataHandIn);
							if (result == 1) {
								ToastUtils.show(mActivity, "保存成功");
								 pageNo = 1;
								 getbpdata(pageNo, 0);
							} else if (result == 0) {
								ToastUtils.show(mActivity, "保存失败");
							}
							alertDialog.dismiss();
							addtag = 0;
						} else if (state == 3) {
							// Shows the entered values in red and saves only on confirm. Cancel
							// does nothing, so the input dialog stays open and addtag stays 1.
							new ConfirmDialog(mActivity) {
								@Override
								public String getContent() {
									return "你测量的值是: <font color='red'>"+high_blood_pressure
											+ "/"+low_blood_pressure
											+ "</font>";
								}

								@Override
								public void confirm() {

									int result = bodyDataDao.saveUploadPressureData(pressureDataHandIn);
									if (result == 1) {
										ToastUtils.show(mActivity, "保存成功");
										pageNo = 1;
										getbpdata(pageNo, 0);
									} else if (result == 0) {
										ToastUtils.show(mActivity, "保存失败");
									}
									alertDialog.dismiss();
									addtag = 0;

								}

								@Override
								public void cancel() {

								}
							};
						}
					} 
				} else if ("1".equals(tag)) {

					if (ischeck(high_blood_pressure, low_blood_pressure, edit_yuangongnname.getText().toString())) {
						
						// The date text is turned into seconds here and multiplied by 1000 below
						// to get milliseconds.
						inspect_dt= String.valueOf(Utils.getSecondsFromDate(tv_date.getText().toString()));
						final PressureDataDownload pressureDataHandIn  =  new PressureDataDownload();
						// Keeps the server id and the local _id, so the update targets the
						// existing row and not a new one.
						pressureDataHandIn.setBlood_pressure_id(bloBean.getBlood_pressure_id());
						pressureDataHandIn.set_id(bloBean.get_id());
						LogUtil.i("tag", bloBean.get_id()+"");
						pressureDataHandIn.setOld_people_id((int) oldpeople_offline.getId());
						pressureDataHandIn.setOld_people_name(tv_oldname.getText().toString());
						pressureDataHandIn.setAgency_id(bloBean.getAgency_id());
						
						pressureDataHandIn.setHigh_blood_pressure(Integer.parseInt(high_blood_pressure));
						pressureDataHandIn.setLow_blood_pressure(Integer.parseInt(low_blood_pressure));
						// The edit keeps the record's local id, server id, agency and entry
						// time, and takes the measurement time from the date field. The
						// inspecting and entering staff become the current user.
						pressureDataHandIn.setInspect_dt(Long.parseLong(inspect_dt) * 1000);
						pressureDataHandIn.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID)));
						pressureDataHandIn.setInspect_user_name(SpUtils.getNameValue(mActivity,ConstantUtils.USER_NAME));
						pressureDataHandIn.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity,ConstantUtils.STAFF_ID)));
						pressureDataHandIn.setEntry_user_name(SpUtils.getNameValue(mActivity,ConstantUtils.USER_NAME));
						pressureDataHandIn.setEntry_dt(bloBean.getEntry_dt());
						pressureDataHandIn.setApproval_status((ConfigUtils.getConfig(mActivity).getApprovalStatus()));
						pressureDataHandIn.setReserved(reserved);
						int state = ConfigUtils.checkSignsData(mActivity,high_blood_pressure + "/" + low_blood_pressure, 2);
						if (state == 2) {
							// On success the row at editpos is replaced in memory and a new
							// adapter is set, then the list scrolls back to that row; no new query
							// is made.
							int result = bodyDataDao.updatePressureData(pressureDataHandIn);
							if (result == 1) {
								ToastUtils.show(mActivity, "修改成功");							
								pressureDataOffLine_totallist.set(editpos, pressureDataHandIn);
								myAdapter = new MyAdapter( pressureDataOffLine_totallist);
								customlistview.setAdapter(myAdapter);
								customlistview.setSelection(editpos);
							} else if (result == 0) {
								ToastUtils.show(mActivity, "修改失败");
							}
							alertDialog.dismiss();
							edittag = 0;
						} else if (state == 3) {

							// Works like the add path's confirmation: confirm runs the same
							// update, and cancel leaves the dialog and edittag unchanged.
							new ConfirmDialog(mActivity) {
								@Override
								public String getContent() {
									return"你测量的值是: <font color='red'>"+high_blood_pressure
											+ "/" +low_blood_pressure
											+ "</font>";
									
								}

								@Override
								public void confirm() {

									int result = bodyDataDao.updatePressureData(pressureDataHandIn);
									if (result == 1) {
										ToastUtils.show(mActivity, "修改成功");
										pressureDataOffLine_totallist.set(editpos, pressureDataHandIn);
										myAdapter = new MyAdapter( pressureDataOffLine_totallist);
										customlistview.setAdapter(myAdapter);
										customlistview.setSelection(editpos);
									} else if (result == 0) {
										ToastUtils.show(mActivity, "修改失败");
									}
									alertDialog.dismiss();
									edittag = 0;

								}

								@Override
								public void cancel() {

								}
							};
						}

					}
				}

			}

		});

		image_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing resets only the flag that matches this dialog's tag.
				alertDialog.dismiss();
				if ("0".equals(tag)) {
					addtag = 0;
				} else if ("1".equals(tag)) {
					edittag = 0;
				}
			}

		});

	}

	/**
	 * _id is the row's local database id. On success the row at deletepos is removed from the
	 * total list, and the shared adapter is notified so the row disappears without a reload.
	 */
	public void showokdialog(final int _id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("温馨提示").setMessage("确定删除吗?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int result= bodyDataDao.deletePressureData(_id);
				if(result ==1){
					ToastUtils.show(mActivity, "删除成功");
					pressureDataOffLine_totallist.remove(deletepos);
					myAdapter.notifyDataSetChanged();
					
				}else if(result == 0){
					ToastUtils.show(mActivity, "删除失败");
				}
				
			}
		});

		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.create().show();

	}

	public void initdialogview(View dialogView) {
		
	}

	/**
	 * Returns true when both values are non-empty and neither contains a '.', for example "120"
	 * and "80"; "120.5" or "" produce a message and false. The staff name argument is not checked.
	 */
	public boolean ischeck(String high_bp, String low_bp, String inspect_name) {
		if (high_bp.equals("")||low_bp.equals("")) {
			ToastUtils.show(mActivity, "血压值不能为空");
			return false;
		}else if(high_bp.indexOf(".")!=-1||low_bp.indexOf(".")!=-1){
			ToastUtils.show(mActivity, "不能为小数");
			return false;
		}

		return true;
	}

	/**
	 * Keeps a reference to the list it receives, not a copy, so changes the activity makes to
	 * pressureDataOffLine_totallist appear after a notify.
	 */
	class MyAdapter extends BaseAdapter {
		private	List<PressureDataDownload> list;

		public MyAdapter(List<PressureDataDownload> list) {
			this.list =list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is its position in the list.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Inflates a row only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.index_xueyeluru_item, null);
				LogUtil.e("tag", "布局复用");
			}
			
			final RelativeLayout tv_edit = ViewHolder.get(convertView, R.id.tv_edit);// 编辑
			final RelativeLayout tv_delete = ViewHolder.get(convertView, R.id.tv_delete);// 删除
			TextView tv_shousuoya = ViewHolder.get(convertView, R.id.tv_shousuoya);
			TextView tv_shuzhangya = ViewHolder.get(convertView, R.id.tv_shuzhangya);
			TextView tv_status =ViewHolder.get(convertView, R.id.tv_status);
			TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
			TextView tv_beizhu = ViewHolder.get(convertView, R.id.tv_beizhu);
			// Formats both pressure values through ConfigUtils with the setting 2.
			tv_shousuoya.setText(ConfigUtils.numberFormat(mActivity,2,list.get(position).getHigh_blood_pressure() + ""));
			tv_shuzhangya.setText(ConfigUtils.numberFormat(mActivity,2,list.get(position).getLow_blood_pressure() + ""));
			tv_date.setText(Utils.dateFormatYMD_HMS(list.get(position).getInspect_dt()+""));
			
			// An empty color string means both values are shown in black; any other string is
			// parsed with Color.parseColor, so it must be a valid color string.
			String color = ConfigUtils.showDifferentColor_pressure(mActivity,list.get(position).getHigh_blood_pressure(), list.get(position).getLow_blood_pressure(),tv_shousuoya, null);
				if(!"".equals(color)){
					tv_shuzhangya.setTextColor(Color.parseColor(color));
					tv_shousuoya.setTextColor(Color.parseColor(color));
				}else{
					tv_shuzhangya.setTextColor(BloodpressureInputActivity.this.getResources().getColor(R.color.black));
					tv_shousuoya.setTextColor(BloodpressureInputActivity.this.getResources().getColor(R.color.black));
				}
			
			// Status 0 (pending) and status 2 (rejected) show the edit button, while status 1
			// (approved) hides it. The delete button is invisible in all three cases.
			if (list.get(position).getApproval_status() == 0) {
				tv_status.setText("等待审核");
				tv_status.setTextColor(getResources().getColor(R.color.pass_green));
				tv_edit.setVisibility(View.VISIBLE);// 编辑
				tv_delete.setVisibility(View.INVISIBLE);// 删除
			} else if (list.get(position).getApproval_status() == 1) {
				tv_status.setText("审核通过");
				tv_status.setTextColor(getResources().getColor(R.color.black));
				tv_edit.setVisibility(View.INVISIBLE);// 编辑
				tv_delete.setVisibility(View.INVISIBLE);// 删除
			} else if (list.get(position).getApproval_status() == 2) {
				tv_status.setText("未通过");
				tv_status.setTextColor(getResources().getColor(R.color.nopass));
				tv_edit.setVisibility(View.VISIBLE);// 编辑
				tv_delete.setVisibility(View.INVISIBLE);// 删除
			}

			// Takes the id and the record for this position now, so the click handlers act on the
			// row that was drawn here.
			final int _id = list.get(position).get_id();
			final PressureDataDownload pressureDataOffLine = list.get(position);
			tv_edit.setOnClickListener(new View.OnClickListener() {// 编辑页面

						@Override
						public void onClick(View arg0) {
							// The position is stored even when an edit dialog is already open; the
							// dialog opens only when edittag is 0.
							editpos = position;
							if (edittag == 0) {
								showdialog("1", pressureDataOffLine);
							}
						}
					});

			tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stored before the confirmation opens, so the positive button removes this
					// index after a successful delete.
					deletepos = position;
					showokdialog(_id);
				}
			});

			return convertView;

		}
	}

}
