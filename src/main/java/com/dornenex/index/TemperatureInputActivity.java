/*
 * Lists, adds, edits and deletes body-temperature records for one elderly person, passed in
 * through the launching intent, using the local BodyDataDao store. initView reads that person and
 * loads page 1 into a CustomListView. Pull-to-refresh and load-more call gettempdata again with a
 * type code that decides whether the page replaces or extends tempDownload_totallist, the list the
 * adapter shares. Add and edit both go through showdialog, whose save button checks input with
 * ischeck, then either writes at once or, when ConfigUtils flags the value, asks in a
 * ConfirmDialog first. Row edit and delete buttons record their index in editpos or deletepos so
 * the dialog callbacks can patch the shown list without reloading it.
 */
package com.dornenex.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.dornenex.bean.DataInfo;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.dao.offline.TemperatureDataUpload;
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
import com.dornenex.view.CustomListView.OnLoadMoreListener;
import com.dornenex.view.CustomListView.OnRefreshListener;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.List;

public class TemperatureInputActivity extends BaseActivity {

	private TextView tv_oldname, tv_right;

	private RelativeLayout real_hand, rl_shebei;
	private TextView tv_bottomline;
	private CustomListView customlistview;
	private MyAdapter myAdapter;
	private BodyDataDao bodyDataDao;
	/**
	 * Start value for the edit-mode date picker, converted from the date already shown in the
	 * dialog.
	 */
	private String initEndDateTime2;
	/**
	 * Of these, temperature and inspect_dt are set in the save listener, and temperature is also
	 * read later inside the ConfirmDialog text.
	 */
	private String inspect_dt, inspect_staff_id, temperature,
			entry_staff_id, entry_dt, agency_id, 
			approval_status, old_people_id;
	/**
	 * pageNo is the 1-based page last requested; deletepos and editpos are list indexes set by row
	 * buttons; addtag and edittag are 1 while an add or edit dialog is open and 0 otherwise, so
	 * repeated taps cannot stack dialogs.
	 */
	private int pageNo=1, deletepos,addtag,edittag,editpos;
	private OldPeople oldpeople_offline;

	/**
	 * Only an initial value; the add-mode date picker resets it to the current time each time it
	 * opens.
	 */
	private String initEndDateTime = Utils.getcurrenttime2();
	private TableRow right_selcet;
	private int view_tag, add_menuclick, edit_menuclick;
	private String reserved;
	private List<String> menuData = new ArrayList<String>();
	private MenuHelper mMenuHelper;
	private DataInfo datainfo;
	private ApiClient apiClient;
	private EditText edit_yuangongnname;
	private FrameLayout container;
	View chart;
	@Override
	public void setView() {
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_bloodinput_activity);
		setLeft();
		setMid("体温");
		Utils.systemBarColor(mActivity, 0);
	}

	@Override
	public void initView() {
		chart = findViewById(R.id.chart);
		chart.setVisibility(View.VISIBLE);
		bodyDataDao = BodyDataDao.getInstance(mActivity);
		apiClient = ApiClient.newInstance(mActivity);
		customlistview = (CustomListView) findViewById(R.id.customlistview);
		customlistview.setCanLoadMore(true);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_oldname = (TextView) findViewById(R.id.tv_oldname);
		right_selcet = (TableRow) findViewById(R.id.right_selcet);
		tv_right.setBackgroundResource(R.drawable.add);
		right_selcet = (TableRow) findViewById(R.id.right_selcet);
		right_selcet.setVisibility(View.VISIBLE);
		real_hand = (RelativeLayout) findViewById(R.id.real_hand);
		rl_shebei = (RelativeLayout) findViewById(R.id.rl_shebei);
		tv_bottomline=(TextView) findViewById(R.id.tv_bottomline);
		tv_bottomline.setVisibility(View.GONE);
		rl_shebei.setVisibility(View.GONE);
		// The launching intent must carry extras holding an OldPeople under "oldPeople"; its id
		// keys every query and save below and its name fills the dialog.
		oldpeople_offline = (OldPeople) getIntent().getExtras().get("oldPeople");
		// Type 0 loads page 1 with no pull-to-refresh or load-more indicator to stop afterwards.
		gettempdata(pageNo, 0);
	}

	public void setListener() {
		real_hand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new add dialog opens only when none is open; showdialog sets addtag to 1, and
				// save or close sets it back to 0.
				if(addtag==0){
					showdialog("0",null);
				}
			}
		});
		customlistview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from page 1, and type 1 replaces the whole list.
				pageNo = 1;
				gettempdata(pageNo, 1);
			}
		});

		customlistview.setOnLoadListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// pageNo advances before the fetch, so after page 1 the next load asks for page 2,
				// and type 2 appends it.
				pageNo++;
				gettempdata(pageNo, 2);
			}
		});
		chart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chart opens only when there is a network; the person and body code 2 travel
				// in a Bundle nested under the "data" extra.
				if(Utils.hasNetwork(mActivity)){
					Intent intent= new Intent(getApplicationContext(),ChartActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("body",2);
					bundle.putSerializable("old", oldpeople_offline);
					intent.putExtra("data", bundle);
					startActivity(intent);
				}else {
					Utils.showInfo(mActivity);
				}
			}
		});
	}

	/**
	 * tempDownload_list holds only the newest page; tempDownload_totallist collects every loaded
	 * page and is the same object the adapter reads, so changes to it appear after
	 * notifyDataSetChanged or a new adapter.
	 */
	private List<TemperatureDataDownload> tempDownload_list = new ArrayList<TemperatureDataDownload>();
	private List<TemperatureDataDownload> tempDownload_totallist = new ArrayList<TemperatureDataDownload>();

	/**
	 * Fetches one page for the current person and merges it by type: 0 and 1 clear and refill the
	 * shared list and install a new adapter, while 2 appends and notifies the existing one. Type 2
	 * therefore needs myAdapter from an earlier 0 or 1 load. A null page changes nothing and
	 * schedules no completion.
	 */
	public void gettempdata(int pageNo, final int type) {
		tempDownload_list = bodyDataDao.getTemperatureDatas((int) oldpeople_offline.getId(), pageNo, ConstantUtils.PAGESIZE);
			if (tempDownload_list != null) {
				switch (type) {
				case 0:
				case 1:
					tempDownload_totallist.clear();
					tempDownload_totallist.addAll(tempDownload_list);
					myAdapter=new MyAdapter(tempDownload_totallist);
					customlistview.setAdapter(myAdapter);
					break;
				case 2:
					tempDownload_totallist.addAll(tempDownload_list);
					myAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
				// oncomplete acts only on types 1 and 2, so the run posted after the first load or
				// after a save (type 0) does nothing.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						oncomplete(type);
					}
				}, 500);
			}
	}

	public void oncomplete(int type) {
		System.out.println("gejimiao" + type);
		if (type == 1){
			customlistview.onRefreshComplete();
		} else if (type == 2) {
			customlistview.onLoadMoreComplete();
		}
	}


	/**
	 * Builds one non-cancelable dialog for both modes: tag "0" adds a new reading and tag "1"
	 * edits bloBean, which may be null only in add mode. Of the two numeric fields, only
	 * edit_shousuoya carries the temperature. The save and close listeners capture tag, bloBean
	 * and this dialog's views, so each dialog saves only its own inputs.
	 */
	public void showdialog(final String tag, final TemperatureDataDownload bloBean) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(this.LAYOUT_INFLATER_SERVICE);
		final View dialogView = inflater.inflate(
				R.layout.index_inputxuetang_dialog, null);
		final TextView tv_typename = (TextView) dialogView
				.findViewById(R.id.tv_typename);
		final EditText edit_name = (EditText) dialogView
				.findViewById(R.id.edit_name);
		final EditText edit_shousuoya = (EditText) dialogView
				.findViewById(R.id.edit_shousuoya);
		final EditText edit_shuzhangya = (EditText) dialogView
				.findViewById(R.id.edit_shuzhangya);
		final TextView tv_date = (TextView) dialogView
				.findViewById(R.id.tv_date);
		// edit_yuangongnname and container are fields rather than locals, so they always refer to
		// the most recently opened dialog.
		edit_yuangongnname = (EditText) dialogView
				.findViewById(R.id.edit_yuangongnname);
		container = (FrameLayout) dialogView
				.findViewById(R.id.container);
		final EditText edit_beizhu = (EditText) dialogView
				.findViewById(R.id.edit_beizhu);

		final Button btn_save = (Button) dialogView
				.findViewById(R.id.btn_save);
		TableRow tableRow3 = (TableRow) dialogView
				.findViewById(R.id.tableRow3);
		TextView tv_line4 = (TextView) dialogView.findViewById(R.id.tv_line4);
		ImageView image_close = (ImageView) dialogView.findViewById(R.id.image_close);
		final TextView tv_oldname = (TextView) dialogView.findViewById(R.id.tv_oldname);
		TextView tv_nametext = (TextView) dialogView.findViewById(R.id.tv_nametext);
		TextView tv_shousuoyatext = (TextView) dialogView.findViewById(R.id.tv_shousuoyatext);
		TextView tv_shuzhangyatext = (TextView) dialogView.findViewById(R.id.tv_shuzhangyatext);
		TextView tv_datetext = (TextView) dialogView.findViewById(R.id.tv_datetext);
		TextView tv_yuangongnametext = (TextView) dialogView.findViewById(R.id.tv_yuangongnametext);
		TextView tv_beizhutext = (TextView) dialogView.findViewById(R.id.tv_beizhutext);
		TextView tv_line5 = (TextView) dialogView.findViewById(R.id.tv_line5);
		TextView tv_line6 = (TextView) dialogView.findViewById(R.id.tv_line6);
		LinearLayout tableRow4 = (LinearLayout) dialogView.findViewById(R.id.tableRow4);
		LinearLayout tableRow5 = (LinearLayout) dialogView.findViewById(R.id.tableRow5);
		tv_typename.setText("体温");
		// The second-value row and its divider are hidden because a temperature is a single
		// number.
		tableRow3.setVisibility(View.GONE);
		tv_line4.setVisibility(View.GONE);
		Utils.setTxtRedColor(tv_nametext," ","姓名");
		// Only the temperature and date labels get the "* " prefix; the name, staff and note
		// labels get blank padding instead.
		Utils.setTxtRedColor(tv_shousuoyatext,"* ","体温(°C)");
		Utils.setTxtRedColor(tv_datetext,"* ","测量日期");
		Utils.setTxtRedColor(tv_yuangongnametext," ","测量员工");
		Utils.setTxtRedColor(tv_beizhutext,"  ","备注");

		tv_oldname.setText(oldpeople_offline.getElderly_name());
		ConfigUtils.controlaccur(mActivity, edit_shousuoya, 1);
		ConfigUtils.controlaccur(mActivity, edit_shuzhangya, 3);

		// Add mode marks the add dialog as open and defaults the staff name to the stored
		// user_name and the date to the current time.
		if ("0".equals(tag)) {
			addtag=1;
			edit_yuangongnname.setText(SpUtils.getNameValue(mActivity, "user_name"));
			tv_date.setText(Utils
					.dateFormatYMD_HMS(String.valueOf(System
							.currentTimeMillis())));
			tv_date.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each open seeds the picker with the current time, not with the date already
					// chosen.
					initEndDateTime = Utils.getcurrenttime2();
					DateTimePickDialogUtiltwo dateTimePicKDialog = new DateTimePickDialogUtiltwo(
							TemperatureInputActivity.this, initEndDateTime, "0","");
					dateTimePicKDialog.dateTimePicKDialog(tv_date);
				}
			});
		} else if ("1".equals(tag)) {
			edittag=1;
			// An inspect_dt of 0 means no measurement time was stored, so the date field keeps its
			// layout default.
			if (bloBean.getInspect_dt() != 0) {
				tv_date.setText(Utils.getDatefrome(bloBean.getInspect_dt()
						+ ""));
			}
			edit_shousuoya.setText(bloBean.getTemperature() + "");
			String value = bloBean.getReserved();
			edit_beizhu.setText(bloBean.getReserved());
			// The empty-string test comes first and is null-safe; a blank or null inspector name
			// falls back to the current user's stored name.
			if (!"".equals(bloBean.getInspect_user_name())&&bloBean.getInspect_user_name()!=null){
				edit_yuangongnname.setText(bloBean.getInspect_user_name());
			} else {
				edit_yuangongnname.setText(SpUtils.getNameValue(mActivity, "user_name"));
			}
			// Cursors go to the end of the pre-filled text; the note's selection is skipped when
			// the note is null, where value.length() would fail.
			edit_shousuoya.setSelection(String.valueOf(bloBean.getTemperature()).length());
			if(value!=null&&!value.equals("")){
				edit_beizhu.setSelection(value.length());
			}
			tv_date.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike add mode, the picker here is seeded from the date already shown in
					// the dialog, and that text is passed along with mode "1".
					initEndDateTime2 = Utils.getChindatefromline(tv_date
							.getText().toString());
					DateTimePickDialogUtiltwo dateTimePicKDialog = new DateTimePickDialogUtiltwo(
							TemperatureInputActivity.this, initEndDateTime2, "1", tv_date.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(tv_date);
				}
			});
		}
		dialog.setView(dialogView);
		final AlertDialog alertDialog = dialog.create();
		// The dialog is shown before the save and close listeners are attached; both capture
		// alertDialog so they can dismiss it.
		alertDialog.show();
		btn_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are copied into fields at click time, so the ConfirmDialog text, built
				// later, shows the temperature that was submitted.
				temperature = edit_shousuoya.getText().toString();
				reserved = edit_beizhu.getText().toString();
				if ("0".equals(tag)) {
					if(ischeck(temperature, edit_yuangongnname.getText().toString())){
						TemperatureDataUpload temDataUpload=new TemperatureDataUpload();
						// agency_id and STAFF_ID come back from SpUtils as strings and are parsed
						// here, so a non-numeric stored value throws NumberFormatException from
						// this listener. The same staff id becomes a long inspector id and an int
						// entry id.
						temDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mActivity,"agency_id")));
						temDataUpload.setOld_people_id((int) oldpeople_offline.getId());
						temDataUpload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
						temDataUpload.setOld_people_name(tv_oldname.getText().toString());
						// getSecondsFromDate yields seconds, and the times 1000 stores
						// milliseconds, the unit entry_dt gets from currentTimeMillis; for
						// example, 90 seconds becomes 90000.
						temDataUpload.setInspect_dt(Utils.getSecondsFromDate(tv_date.getText().toString()) * 1000);
						temDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
						temDataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
						temDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
						temDataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
						temDataUpload.setEntry_dt(System.currentTimeMillis());
						temDataUpload.setTemperature(Double.parseDouble(edit_shousuoya.getText().toString()));
						temDataUpload.setReserved(reserved);
						// checkSignsData grades the reading: 2 saves at once and 3 asks for
						// confirmation first; any other state leaves the dialog open with nothing
						// saved.
						int state = ConfigUtils.checkSignsData(mActivity, temperature, 1);
						if (state==2&&!"".equals(temperature)){
							int result = bodyDataDao.saveUploadTemperatureData(temDataUpload);
							if (1 == result) {
								ToastUtils.show(mActivity, "添加成功");
								// A successful add reloads from page 1 with type 0 rather than
								// inserting the row locally, which also drops any extra pages that
								// were loaded.
								pageNo=1;
								gettempdata(pageNo, 0);
							} else if (0 == result) {
								ToastUtils.show(mActivity, "添加失败");
							}
							// The dialog closes and addtag resets whatever result the DAO
							// returned; only 1 and 0 produce a toast.
							alertDialog.dismiss();
							addtag=0;
						} else if (state==3) {
							// For state 3 the value is shown in red. Confirm repeats the save
							// path, while cancel does nothing, so the input dialog stays open with
							// addtag at 1 and the user can correct the value or close.
							new ConfirmDialog(mActivity){
								@Override
								public String getContent() {
									return "你测量的值是: <font color='red'>" + temperature + "</font>";
								}
								@Override
								public void confirm() {
									int result = bodyDataDao.saveUploadTemperatureData(temDataUpload);
									if (1 == result) {
										ToastUtils.show(mActivity, "添加成功");
										pageNo=1;
										gettempdata(pageNo, 0);
									} else if (0 == result) {
										ToastUtils.show(mActivity, "添加失败");
									}
									alertDialog.dismiss();
									addtag=0;
								}
								@Override
								public void cancel() {

								}
							};
						}
					}
				} else if ("1".equals(tag)) {
					if(ischeck(temperature, edit_yuangongnname.getText().toString())){
						// inspect_dt is kept as a string of seconds and converted to milliseconds
						// below.
						inspect_dt = String.valueOf(Utils.getSecondsFromDate(tv_date.getText().toString()));
						TemperatureDataUpload temDataUpload=new TemperatureDataUpload();
						// Copying both _id and id makes the update target the existing row.
						// Agency and entry_dt also come from the original record, inspect_dt from
						// the date field, while the inspector and entry user are replaced by the current user.
						temDataUpload.set_id(bloBean.get_id());
						temDataUpload.setId(bloBean.getId());
						LogUtil.i("tag", "_id:"+bloBean.get_id()+"id:"+bloBean.getId());
						temDataUpload.setAgency_id(bloBean.getAgency_id());
						temDataUpload.setOld_people_id((int) oldpeople_offline.getId());
						temDataUpload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
						temDataUpload.setOld_people_name(tv_oldname.getText().toString());
						temDataUpload.setInspect_dt(Long.parseLong(inspect_dt) * 1000);
						temDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
						temDataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
						temDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
						temDataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
						temDataUpload.setEntry_dt(bloBean.getEntry_dt());
						temDataUpload.setTemperature(Double.parseDouble(edit_shousuoya.getText().toString()));
						temDataUpload.setReserved(reserved);
					 	int state = ConfigUtils.checkSignsData(mActivity, temperature, 1);
						if (state == 2 && !"".equals(temperature)) {
							// The DAO update takes a download-type record, so the upload is
							// wrapped. On success a new wrapper replaces the row at editpos, and a
							// fresh adapter plus setSelection keep that row in view without a
							// reload.
							int result = bodyDataDao.updateTemperatureData(new TemperatureDataDownload(temDataUpload));
							if (1 == result) {
								ToastUtils.show(mActivity, "修改成功");
								tempDownload_totallist.set(editpos, new TemperatureDataDownload(temDataUpload));
								myAdapter=new MyAdapter(tempDownload_totallist);
								customlistview.setAdapter(myAdapter);
								customlistview.setSelection(editpos);
							} else if (0 == result) {
								ToastUtils.show(mActivity, "修改失败");
							}
							alertDialog.dismiss();
							edittag=0;
						} else if (state == 3) {
							// Same confirmation flow as add: confirm updates and patches the list,
							// while cancel leaves the edit dialog open with edittag still 1.
							new ConfirmDialog(mActivity) {
								@Override
								public String getContent() {
									return "你测量的值是: <font color='red'>" + temperature + "</font>";
								}

								@Override
								public void confirm() {
									int result = bodyDataDao.updateTemperatureData(new TemperatureDataDownload(temDataUpload));
									if (1 == result) {
										ToastUtils.show(mActivity, "修改成功");
										tempDownload_totallist.set(editpos, new TemperatureDataDownload(temDataUpload));
										myAdapter=new MyAdapter(tempDownload_totallist);
										customlistview.setAdapter(myAdapter);
										customlistview.setSelection(editpos);
									} else if (0 == result) {
										ToastUtils.show(mActivity, "修改失败");
									}
									alertDialog.dismiss();
									edittag=0;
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
		// Closing clears the open flag for the mode this dialog was opened in, so the next tap can
		// open a new one.
		image_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if ("0".equals(tag)) {
					addtag=0;
				} else if ("1".equals(tag)) {
					edittag=0;
				}
			}
		});
	}

	/**
	 * Asks before deleting the record with local key _id; on a result of 1 it removes index
	 * deletepos from the shared list and notifies the adapter instead of reloading.
	 */
	public void showdetetedialog(final long _id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("温馨提示").setMessage("确定删除吗?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int result = bodyDataDao.deleteTemperatureData(_id);
				if (1 == result) {
					ToastUtils.show(mActivity, "删除成功");
					tempDownload_totallist.remove(deletepos);
					myAdapter.notifyDataSetChanged();
				} else if (0 == result) {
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

	/**
	 * Checks in order and toasts only the first problem: an empty temperature, a value outside the
	 * open range 0 to 100, then an empty inspector name. For example "37.5" passes, while "0" and
	 * "100" fail because both bounds are excluded. Text that Float cannot parse throws
	 * NumberFormatException instead of returning false.
	 */
	public boolean ischeck(String temperatureValue,String inspect_name){
		boolean valid=false;
		if ("".equals(temperatureValue)) {
			ToastUtils.show(mActivity, "体温值不能为空");
		}else if (Float.parseFloat(temperatureValue)<=0||Float.parseFloat(temperatureValue)>=100) {
			ToastUtils.show(mActivity, "请输入体温的有效值");
		}else if ("".equals(inspect_name)) {
			ToastUtils.show(mActivity, "测量员工不能为空");
		}else{
			valid=true;
		}
		return valid;
	}

	/**
	 * Row adapter that keeps a reference to the list it is given, so changes made to
	 * tempDownload_totallist show up after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private List<TemperatureDataDownload> list;
		public MyAdapter(List<TemperatureDataDownload> list) {
			this.list = list;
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
			// Row ids are plain positions, so they shift when rows are removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; the child views are looked
			// up through ViewHolder.get on every bind.
			if (convertView == null)
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.index_xueyeluru_item, null);
			RelativeLayout tv_edit = ViewHolder.get(convertView, R.id.tv_edit);
			RelativeLayout tv_delete = ViewHolder.get(convertView, R.id.tv_delete);
			TextView tv_shousuoya = ViewHolder.get(convertView,R.id.tv_shousuoya);
			TextView tv_shuzhangya = ViewHolder.get(convertView,R.id.tv_shuzhangya);
			TextView tv_exampeople = ViewHolder.get(convertView,R.id.tv_exampeople);
			TextView tv_inputpeople = ViewHolder.get(convertView,R.id.tv_inputpeople);
			TextView tv_status = ViewHolder.get(convertView,R.id.tv_status);
			TextView tv_date = ViewHolder.get(convertView,R.id.tv_date);
			LinearLayout tableRow2= ViewHolder.get(convertView,R.id.tableRow2);
			TextView tv_line2= ViewHolder.get(convertView,R.id.tv_line2);
			TextView tv_pressure_text= ViewHolder.get(convertView,R.id.tv_pressure_text);

			tv_pressure_text.setText("体温值°C");
			// The item's second reading row is hidden; the temperature goes into tv_shuzhangya,
			// formatted and colored through ConfigUtils.
			tableRow2.setVisibility(View.GONE);
			tv_line2.setVisibility(View.GONE);
			tv_shuzhangya
					.setText(ConfigUtils
							.numberFormat(
									mActivity,
									1,
									list.get(position).getTemperature()
											+ ""));
			final TemperatureDataDownload teDataDownload = list.get(position);
			ConfigUtils.showDifferentColor_temp(mActivity, list.get(position)
					.getTemperature(), tv_shuzhangya, null);

			// An inspect_dt of 0 shows a blank date; setting "" also clears text left on a
			// recycled row.
			if (list.get(position).getInspect_dt() != 0) {
				tv_date.setText(Utils.dateFormatYMD_HMS(list.get(position)
						.getInspect_dt()
						+ ""));
			} else {
				tv_date.setText("");
			}
			// Approval status drives the row: 0 (pending) and 2 (rejected) keep Edit visible, and
			// 1 (approved) hides it; Delete is invisible in all three cases.
			if (list.get(position).getApproval_status()==0) {
				tv_status.setText("等待审核");
				tv_status.setTextColor(getResources().getColor(R.color.pass_green));
				tv_edit.setVisibility(View.VISIBLE);
				tv_delete.setVisibility(View.INVISIBLE);
			}else if (list.get(position).getApproval_status()==1) {
				tv_status.setText("审核通过");
				tv_status.setTextColor(getResources().getColor(R.color.black));
				tv_edit.setVisibility(View.INVISIBLE);
				tv_delete.setVisibility(View.INVISIBLE);
			}else if (list.get(position).getApproval_status()==2) {
				tv_status.setText("未通过");
				tv_status.setTextColor(getResources().getColor(R.color.nopass));
				tv_edit.setVisibility(View.VISIBLE);
				tv_delete.setVisibility(View.INVISIBLE);
			}
			// Listeners are set again on every bind and capture this row's position and record, so
			// a recycled row acts on its current item.
			tv_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					editpos=position;
					if(edittag==0){
						showdialog("1", teDataDownload);
					}
				}
			});
			tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showdetetedialog(teDataDownload.get_id());
					// deletepos is set after the confirm dialog is shown, which is still before
					// its confirm button can run.
					deletepos=position;
				}
			});
			return convertView;
		}
	}
	/**
	 * Used only to post the delayed completion from gettempdata, so handleMessage is empty.
	 * Created by the no-argument constructor when the activity is built, it runs posted work on
	 * the main thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
}
