/*
 * Shows one elderly person's blood sugar records from the local offline store as a paged list.
 * Staff can add or edit a reading through a dialog, delete one after confirming, open a chart
 * screen or start a Bluetooth device search. The person arrives as the "oldPeople" intent extra,
 * and the queries and saves are keyed by its id. getbloodsugardata fills or extends the shared
 * sugarDataDownload_totallist, which MyAdapter reads directly, so saves, edits and deletes change
 * that list and then reset or notify the adapter. showdialog validates input with ischeck,
 * classifies the value with ConfigUtils.checkSignsData, and either saves at once or asks for
 * confirmation first; addtag and edittag keep a second dialog from opening while one is up.
 */
package com.dornenex.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.bean.BloodBean;
import com.dornenex.bean.DataInfo;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.CheckSaveUtil;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.SugarDataDownload;
import com.dornenex.dao.offline.SugarDataUpload;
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
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BloodsugarInputActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_right, tv_oldname;
	private String agency_id, old_people_id, approval_status, edit_blood_sugar_id, inspect_dt, inspect_staff_id, entry_dt, entry_staff_id, blood_sugar,
                   reserved;
	/**
	 * Starting time for the add-mode date picker; it is refreshed to the current time each time
	 * that picker opens.
	 */
	private String initEndDateTime = Utils.getcurrenttime2();
	private String initEndDateTime2;
	private TableRow right_selcet;
	private ApiClient apiClient;
	private List<BloodBean> totalbldlist = new LinkedList<BloodBean>();
	private int pageNum;
	private DataInfo datainfo;
	private RelativeLayout real_hand,rl_shebei;
	/**
	 * Each flag is 1 while an add or edit dialog is open and goes back to 0 when that dialog
	 * closes through a finished save or the close icon; the add button and row edit listeners only
	 * open a dialog while the matching flag is 0.
	 */
	private int addtag, edittag;
	/**
	 * 1-based page passed to getSugarDataByPage; refresh and a successful add reset it to 1, and
	 * load-more increments it before querying.
	 */
	private int pageNo = 1;
	private int clicktag = 0;
	private CustomListView customlistview;
	private FrameLayout container;
	private EditText edit_yuangongnname;
	View chart;
	private List<String> menuData = new ArrayList<String>();
	private OldPeople oldpeople_offline;
	private List<SugarDataDownload> sugarDataDownload_list = new ArrayList<SugarDataDownload>();
	/**
	 * Every row currently shown, and the same list object the adapter reads: replaced on first
	 * load and refresh, appended on load-more, and changed in place by edit and delete.
	 */
	private List<SugarDataDownload> sugarDataDownload_totallist = new ArrayList<SugarDataDownload>();
	private BodyDataDao bodyDataDao;
    private android.widget.ListView staff_listview;
	private int add_menuclick ,edit_menuclick;
    private int view_tag;
	/**
	 * Adapter position of the row last tapped for delete, read when the delete is confirmed to
	 * remove that slot.
	 */
	private int deletepos;
	/**
	 * Adapter position of the row last tapped for edit, read after a successful edit to replace
	 * that slot.
	 */
	private int editpos;
	private MenuHelper mMenuHelper;
	/**
	 * Only used for postDelayed; handleMessage ignores every message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	public void setView() {
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index_bloodinput_activity);
		setLeft();
		setMid("血糖");
		Utils.systemBarColor(mActivity,0);

	}

	@Override
	public void initView() {
		bodyDataDao=BodyDataDao.getInstance(mActivity);
		// The extras must hold an OldPeople under "oldPeople"; its id keys every page query and
		// save below.
		oldpeople_offline = (OldPeople) getIntent().getExtras().get("oldPeople");
		SpUtils.getInstance(getApplicationContext()).saveIsFinish(false);
		chart = findViewById(R.id.chart);
		chart.setVisibility(View.VISIBLE);
		apiClient=ApiClient.newInstance(mActivity);
		customlistview = (CustomListView) findViewById(R.id.customlistview);
		customlistview.setCanLoadMore(true);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_oldname = (TextView) findViewById(R.id.tv_oldname);
		right_selcet = (TableRow) findViewById(R.id.right_selcet);
		tv_right.setBackgroundResource(R.drawable.add);
		right_selcet = (TableRow) findViewById(R.id.right_selcet);
		right_selcet.setVisibility(View.VISIBLE);
		rl_shebei = (RelativeLayout) findViewById(R.id.rl_shebei);

		real_hand = (RelativeLayout) findViewById(R.id.real_hand);
		rl_shebei.setOnClickListener(this);
		// Type 0 is the first load: it fills the list like a refresh, but oncomplete does nothing
		// for it because no refresh indicator is running.
		getbloodsugardata(pageNo, 0);
	}

	@Override
	public void setListener() {
		//添加
		real_hand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while an add dialog is already open.
				if (addtag == 0) {
					showdialog("0",null);
				}
			}
		});
		
		customlistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh always starts again from page 1 and replaces the shown rows.
				pageNo=1;
				getbloodsugardata(pageNo, 1);
			}
		});

		customlistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page number is advanced before the query, so load-more fetches the page
				// after the last one shown.
				pageNo++;
				getbloodsugardata(pageNo, 2);
			}
		});

		// 折线图
		chart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The chart screen is only opened with a network; it gets body 0 and the person
				// inside a Bundle under "data".
				if (Utils.hasNetwork(mActivity)) {
					Intent intent = new Intent(getApplicationContext(), ChartActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("body", 0);
					bundle.putSerializable("old", oldpeople_offline);
					intent.putExtra("data", bundle);
					startActivity(intent);
				} else {
					Utils.showInfo(mActivity);
				}
			}
		});
	}

	/**
	 * Ends the pull-to-refresh indicator for type 1 or the load-more indicator for type 2; type 0
	 * and other values do nothing.
	 */
	public  void oncomplete(int type){
		System.out.println("gejimiao"+type);
		if (type == 1) {
			customlistview.onRefreshComplete();
		} else if (type == 2) {
			customlistview.onLoadMoreComplete();
		}
	}
	// 血糖的获取数据
	public void getbloodsugardata(final int pageNo, final int type) {
		// Reads one page of ConstantUtils.PAGESIZE rows for this person from the local store,
		// passing the id as a string.
		sugarDataDownload_list = bodyDataDao.getSugarDataByPage(oldpeople_offline.getId() + "", pageNo, ConstantUtils.PAGESIZE);
		// Types 0 and 1 clear and refill the shared list and set a fresh adapter; a null page
		// leaves the current list and adapter untouched.
		if (type==0||type==1) {
			if (sugarDataDownload_list != null) {
				sugarDataDownload_totallist.clear();
				sugarDataDownload_totallist.addAll(sugarDataDownload_list);
				myAdapter = new MyAdapter(sugarDataDownload_totallist);
				customlistview.setAdapter(myAdapter);
			}
		} else if(type == 2){
			// Type 2 appends behind the rows already shown and relies on myAdapter set by an
			// earlier load; with a page size of 10, the first load plus two load-mores would show
			// 30 rows.
			sugarDataDownload_totallist.addAll(sugarDataDownload_list);
			myAdapter.notifyDataSetChanged();
		}
		// The local query has already returned, so the 500 ms delay keeps the refresh or load-more
		// indicator visible at least that long before it is closed.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				oncomplete(type);
			}
		}, 500);

	}



	@Override
	protected void onResume() {
		super.onResume();
		ApiClient.setkey(BloodsugarInputActivity.this);
	}

	/**
	 * tag "0" opens an empty add form and "1" fills the form from bloBean for editing; bloBean is
	 * only read in the edit case, so null is allowed for add.
	 */
	public void showdialog(final String tag,final SugarDataDownload bloBean) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.index_inputxuetang_dialog, null);
		TextView tv_typename = (TextView) dialogView.findViewById(R.id.tv_typename);
		final EditText edit_name = (EditText) dialogView.findViewById(R.id.edit_name);
		final EditText edit_shousuoya = (EditText) dialogView.findViewById(R.id.edit_shousuoya);
		final EditText edit_shuzhangya = (EditText) dialogView.findViewById(R.id.edit_shuzhangya);
		final TextView tv_date = (TextView) dialogView.findViewById(R.id.tv_date);
		edit_yuangongnname = (EditText) dialogView.findViewById(R.id.edit_yuangongnname);
		container = (FrameLayout) findViewById(R.id.container);
		final EditText edit_beizhu = (EditText) dialogView.findViewById(R.id.edit_beizhu);
		Button btn_save = (Button) dialogView.findViewById(R.id.btn_save);
		TableRow tableRow3 = (TableRow) dialogView.findViewById(R.id.tableRow3);
		TextView tv_line4 = (TextView) dialogView.findViewById(R.id.tv_line4);
		ImageView image_close = (ImageView) dialogView.findViewById(R.id.image_close);
		TextView tv_nametext = (TextView) dialogView.findViewById(R.id.tv_nametext);
		final TextView tv_oldname = (TextView) dialogView.findViewById(R.id.tv_oldname);
		TextView tv_shousuoyatext = (TextView) dialogView.findViewById(R.id.tv_shousuoyatext);
		TextView tv_shuzhangyatext = (TextView) dialogView.findViewById(R.id.tv_shuzhangyatext);
		TextView tv_datetext = (TextView) dialogView.findViewById(R.id.tv_datetext);
		TextView tv_yuangongnametext = (TextView) dialogView.findViewById(R.id.tv_yuangongnametext);
		TextView tv_beizhutext = (TextView) dialogView.findViewById(R.id.tv_beizhutext);
		TextView tv_line5 = (TextView) dialogView.findViewById(R.id.tv_line5);
		TextView tv_line6 = (TextView) dialogView.findViewById(R.id.tv_line6);
		LinearLayout tableRow4 = (LinearLayout) dialogView.findViewById(R.id.tableRow4);
		LinearLayout tableRow5 = (LinearLayout) dialogView.findViewById(R.id.tableRow5);

		tv_typename.setText("血糖");
		Utils.setTxtRedColor(tv_nametext, " ","姓名");
		Utils.setTxtRedColor(tv_shousuoyatext, "* ","血糖(mmol/L)");
		// Only edit_shousuoya is read as the blood sugar value on save; this row and its divider
		// are hidden.
		tableRow3.setVisibility(View.GONE);
		tv_line4.setVisibility(View.GONE);
		Utils.setTxtRedColor(tv_datetext, "* ","测量日期");
		Utils.setTxtRedColor(tv_yuangongnametext, " ","测量员工");
		Utils.setTxtRedColor(tv_beizhutext, "  ","备注");
		tv_oldname.setText(oldpeople_offline.getElderly_name());
		ConfigUtils.controlaccur(mActivity,edit_shousuoya,3);
		ConfigUtils.controlaccur(mActivity,edit_shuzhangya,3);

		// 添加
		if ("0".equals(tag)) {
			// Blocks further add dialogs until this one is closed or saved.
			addtag = 1;
			// An add form starts with the current time as the measurement date and the stored user
			// name as the staff name.
			tv_date.setText(Utils.dateFormatYMD_HMS(String.valueOf(System.currentTimeMillis())));
			edit_yuangongnname.setText(SpUtils.getNameValue(mActivity,"user_name"));
			tv_date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initEndDateTime = Utils.getcurrenttime2();
					DateTimePickDialogUtiltwo dateTimePicKDialog = new DateTimePickDialogUtiltwo(BloodsugarInputActivity.this, initEndDateTime,"0","");
					dateTimePicKDialog.dateTimePicKDialog(tv_date);
				}
			});
		} else if ("1".equals(tag)) {// 编辑
			edittag = 1;
			// An inspect time of 0 counts as none, so the date field is not filled by this code.
			if (bloBean.getInspect_dt() != 0) {
				tv_date.setText(Utils.getDatefrome(String.valueOf(bloBean.getInspect_dt())));
			}
			String value=bloBean.getReserved() ;
			edit_shousuoya.setText(bloBean.getBlood_sugar()+"");
			LogUtil.e("reserved",bloBean.getReserved()+"");
			edit_beizhu.setText(bloBean.getReserved());
			// A stored inspector name that is a single space or null falls back to the logged-in
			// user's name.
			if (" ".equals(bloBean.getInspect_user_name())||bloBean.getInspect_user_name()==null){
				edit_yuangongnname.setText(SpUtils.getNameValue(mActivity,"user_name"));
			}else{
				edit_yuangongnname.setText(bloBean.getInspect_user_name());
			}
			// Puts the cursor after the value; for 5.6 the text "5.6" has length 3, so the cursor
			// lands after the 6.
			edit_shousuoya.setSelection(String.valueOf(bloBean.getBlood_sugar()).length());
			if (value!=null&&!value.equals("")){
				edit_beizhu.setSelection(value.length());
			}
			tv_date.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The edit picker starts from the date already in the field, converted by
					// getChindatefromline, rather than from the current time.
					initEndDateTime2 = Utils.getChindatefromline(tv_date.getText().toString());
					DateTimePickDialogUtiltwo dateTimePicKDialog = new DateTimePickDialogUtiltwo(BloodsugarInputActivity.this, initEndDateTime2,"1",tv_date.getText().toString());
					dateTimePicKDialog.dateTimePicKDialog(tv_date);
				}
			});

		}
		dialog.setView(dialogView);
		final AlertDialog alertDialog = dialog.create();
		alertDialog.show();

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Field values are read again on every save tap, so corrections made after a
				// rejected save are picked up.
				blood_sugar=edit_shousuoya.getText().toString();
				reserved=edit_beizhu.getText().toString();
				LogUtil.e("reservd",reserved);
				if ("0".equals(tag)) {
					// Nothing is built or saved unless both the value and the staff name are
					// non-empty.
					if (ischeck(blood_sugar,edit_yuangongnname.getText().toString())) {
						final SugarDataUpload sugarDataUpload =new SugarDataUpload();
						sugarDataUpload.setOld_people_id((int)oldpeople_offline.getId());
						// The agency id is stored as text in preferences, and Integer.parseInt
						// throws if it is not an integer string.
						sugarDataUpload.setAgency_id(Integer.parseInt(SpUtils.getNameValue(mActivity,"agency_id")));
						sugarDataUpload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
						sugarDataUpload.setOld_people_name(tv_oldname.getText().toString());
						LogUtil.e("reserved",reserved);
						// The inspect time comes from the date field, the entry time is the moment
						// of saving.
						sugarDataUpload.setInspect_dt(Utils.getSecondsFromDate(tv_date.getText().toString()) * 1000);
						// Inspector and entry user both come from the logged-in staff id and name
						// in preferences; the staff-name field is only checked for being
						// non-empty.
						sugarDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
						sugarDataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
						sugarDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
						sugarDataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
						sugarDataUpload.setEntry_dt(System.currentTimeMillis());
						sugarDataUpload.setBlood_sugar(Double.parseDouble(blood_sugar));
						sugarDataUpload.setReserved(reserved);
						// checkSignsData with type 3 classifies the value: 2 saves at once, 3
						// first asks for confirmation with the value in red, and any other result
						// leaves the form open with nothing saved.
						int state = ConfigUtils.checkSignsData(mActivity,blood_sugar, 3);
					    if (state==2 && !"".equals(blood_sugar)) {
							// Result 1 is reported as saved and reloads page 1 as a refresh so the
							// new row appears; 0 is reported as failed. Either way the form closes
							// and addtag is cleared.
							int result=bodyDataDao.saveSugarDataUpload(sugarDataUpload);
							if(result==1) {
								ToastUtils.show(mActivity, "血糖保存成功");
								pageNo = 1;
								getbloodsugardata(pageNo, 1);
							}else if(result==0){
								ToastUtils.show(mActivity, "血糖保存失败");
							}
							alertDialog.dismiss();
							addtag=0;
						} else if(state==3 && !"".equals(blood_sugar)) {
							// 弹出提示框框
							new ConfirmDialog(mActivity) {
								@Override
								public String getContent() {
									return "你测量的值是: <font color='red'>" + blood_sugar + "</font>";
								}

								@Override
								public void confirm() {
									int result=bodyDataDao.saveSugarDataUpload(sugarDataUpload);
									if(result==1) {
										ToastUtils.show(mActivity, "血糖保存成功");
										pageNo = 1;
										getbloodsugardata(pageNo, 1);
									}else if(result==0){
										ToastUtils.show(mActivity, "血糖保存失败");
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
					if (ischeck(blood_sugar, edit_yuangongnname.getText().toString())) {
						final SugarDataUpload sugarDataUpload =new SugarDataUpload();
						LogUtil.i("tag","_id:"+bloBean.get_id()+",blood_sugar_id:"+bloBean.getBlood_sugar_id());
						// The edit keeps the record's local _id, blood_sugar_id, agency id and
						// entry time, and takes the inspect time from the date field. The inspector
						// and entry user are replaced with the logged-in user.
						sugarDataUpload.set_id(bloBean.get_id());
						sugarDataUpload.setBlood_sugar_id(bloBean.getBlood_sugar_id());
						sugarDataUpload.setAgency_id(bloBean.getAgency_id());
						sugarDataUpload.setOld_people_id((int)oldpeople_offline.getId());
						sugarDataUpload.setApproval_status(ConfigUtils.getConfig(mActivity).getApprovalStatus());
						sugarDataUpload.setOld_people_name(tv_oldname.getText().toString());
						sugarDataUpload.setReserved(edit_beizhu.getText().toString());
						LogUtil.e("reserved",reserved+sugarDataUpload.getReserved());
						sugarDataUpload.setInspect_dt(Utils.getSecondsFromDate(tv_date.getText().toString()) * 1000);
						sugarDataUpload.setInspect_user_id(Long.parseLong(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
						sugarDataUpload.setInspect_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
						sugarDataUpload.setEntry_user_id(Integer.parseInt(SpUtils.getNameValue(mActivity, ConstantUtils.STAFF_ID)));
						sugarDataUpload.setEntry_user_name(SpUtils.getNameValue(mActivity, ConstantUtils.USER_NAME));
						sugarDataUpload.setEntry_dt(bloBean.getEntry_dt());
						sugarDataUpload.setBlood_sugar(Double.parseDouble(blood_sugar));
						LogUtil.e("sugar",sugarDataUpload.getReserved());
                        // The updated record is wrapped as a SugarDataDownload, so the same object
                        // is written by ChangeDownLoad and then placed in the shown list.
                        final SugarDataDownload sugarDataDownload=new SugarDataDownload(sugarDataUpload);
				 			int state = ConfigUtils.checkSignsData(mActivity,blood_sugar, 3);
				 		if(state==2) {
							int result=bodyDataDao.ChangeDownLoad(sugarDataDownload);
							if(result==1){
                                ToastUtils.show(mActivity, "修改成功");
								// editpos was set by the row's edit tap before this dialog opened,
								// so the new record replaces that same row; a fresh adapter is set
								// and the list scrolls back to it.
								sugarDataDownload_totallist.set(editpos,sugarDataDownload);
								myAdapter = new MyAdapter(sugarDataDownload_totallist);
								customlistview.setAdapter(myAdapter);
								customlistview.setSelection(editpos);
							}else if(result==0){
                                ToastUtils.show(mActivity, "修改失败");
							}
							alertDialog.dismiss();
							edittag=0;
						} else if(state==3) {
						// As in add, cancelling keeps the form open and edittag set.
						new ConfirmDialog(mActivity) {
							@Override
							public String getContent() {
								return "你测量的值是: <font color='red'>" + blood_sugar + "</font>";
							}
							@Override
							public void confirm() {
								int result=bodyDataDao.ChangeDownLoad(sugarDataDownload);
								if(result==1){
                                    ToastUtils.show(mActivity, "修改成功");
									sugarDataDownload_totallist.set(editpos,sugarDataDownload);
									myAdapter = new MyAdapter(sugarDataDownload_totallist);
									customlistview.setAdapter(myAdapter);
									customlistview.setSelection(editpos);
								}else if(result==0){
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

		// Closing without saving clears only the flag for the current mode, so that kind of dialog
		// can be opened again.
		image_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if ("0".equals(tag)) {
					addtag = 0;
				} else if ("1".equals(tag)) {
					edittag = 0;
				}
			}
		});
	}

	private MyAdapter myAdapter;


	/**
	 * Asks before deleting the local record with the given _id; on result 1 the row at deletepos
	 * is dropped from the shown list without reloading from the store.
	 */
	public void showokdialog(final int _id) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("温馨提示").setMessage("确定删除吗?");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int result=bodyDataDao.deleteSugarData(_id);
				if(result==1){
					ToastUtils.show(mActivity,"删除成功");
					// deletepos is assigned by the row tap right after this dialog is shown, which
					// finishes before the user can press confirm.
					sugarDataDownload_totallist.remove(deletepos);
					myAdapter.notifyDataSetChanged();
				}else if(result==0){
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
	 * Keeps the list reference it is given rather than a copy, so changes to
	 * sugarDataDownload_totallist followed by notifyDataSetChanged appear in the rows.
	 */
	class MyAdapter extends BaseAdapter {
		private List<SugarDataDownload> list;

		public MyAdapter(List<SugarDataDownload> list) {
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is and only inflated when none is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.index_xueyeluru_item, null);
			}
			final RelativeLayout tv_edit = ViewHolder.get(convertView, R.id.tv_edit);
			final RelativeLayout tv_delete = ViewHolder.get(convertView, R.id.tv_delete);
			final TextView tv_status = ViewHolder.get(convertView, R.id.tv_status);
			TextView tv_shousuoya = ViewHolder.get(convertView, R.id.tv_shousuoya);
			TextView tv_shuzhangya = ViewHolder.get(convertView, R.id.tv_shuzhangya);
			TextView tv_exampeople = ViewHolder.get(convertView, R.id.tv_exampeople);
			TextView tv_inputpeople = ViewHolder.get(convertView, R.id.tv_inputpeople);
			TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
			LinearLayout l2=ViewHolder.get(convertView, R.id.tableRow2);
			TextView tv_line2=ViewHolder.get(convertView, R.id.tv_line2);
			TextView tv_pressure_text=ViewHolder.get(convertView, R.id.tv_pressure_text);
			// The row layout has two value rows; the label is renamed for blood sugar and the
			// second row and its divider are hidden.
			tv_pressure_text.setText("血糖值(mmol/L)");
			l2.setVisibility(View.GONE);
			tv_line2.setVisibility(View.GONE);
			// The value is formatted through numberFormat with 3 and then colored by
			// showDifferentColor_sugar from the raw number.
			tv_shuzhangya.setText(ConfigUtils.numberFormat(mActivity,3,list.get(position).getBlood_sugar()+""));
			long ins_dt = list.get(position).getInspect_dt();
			ConfigUtils.showDifferentColor_sugar(mActivity,list.get(position).getBlood_sugar(), tv_shuzhangya,null);
			// An inspect time of 0 shows a blank date instead of a formatted time.
			if (ins_dt != 0) {
				tv_date.setText(Utils.dateFormatYMD_HMS(String.valueOf(ins_dt)));
			} else {
				tv_date.setText("");
			}
			final SugarDataDownload blbean = list.get(position);
			// Status 0 and 2 show the edit control and status 1 hides it; the delete control is
			// hidden for all three.
			if (list.get(position).getApproval_status() == 0) {
				tv_status.setText("等待审核");
				tv_status.setTextColor(getResources().getColor(R.color.pass_green));
				tv_edit.setVisibility(View.VISIBLE);
				tv_delete.setVisibility(View.INVISIBLE);
			} else if (list.get(position).getApproval_status() == 1) {
				tv_status.setText("审核通过");
				tv_status.setTextColor(getResources().getColor(R.color.black));
				tv_edit.setVisibility(View.INVISIBLE);
				tv_delete.setVisibility(View.INVISIBLE);

			} else if (list.get(position).getApproval_status() == 2) {
				tv_status.setText("未通过");
				tv_status.setTextColor(getResources().getColor(R.color.nopass));
				tv_edit.setVisibility(View.VISIBLE);
				tv_delete.setVisibility(View.INVISIBLE);
			}
			tv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 编辑
					editpos=position;
					if (edittag == 0) {
						showdialog("1",list.get(position));
					}
				}
			});
			tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showokdialog(blbean.get_id());
					deletepos=position;

				}
			});
			return convertView;
		}
	}

	/**
	 * Checks the value first, then the staff name, and toasts only the first empty one; ("", "")
	 * gives the value message and false, and true comes only when both are non-empty.
	 */
	public boolean ischeck(String high_bp,String inspect_name) {
		boolean ok = false;
		if (high_bp.equals("")) {
            ToastUtils.show(mActivity, "血糖值不能为空");
		} else if (inspect_name.equals("")) {
            ToastUtils.show(mActivity, "录入员工不能为空");
		} else if (!high_bp.equals("")&&!inspect_name.equals("")) {
			ok = true;
		}
		return ok;
	}

	@Override
	public void onClick(View view) {
		// Only the device row is handled; other views reaching this listener are ignored.
		switch (view.getId()) {
			case R.id.rl_shebei:
				gotoSearch();
				break;
			default:
				break;
		}
	}

	private void showSerachResult() {
		Intent intent = new Intent(getApplicationContext(), BlueToothActivity.class);

	}

	/**
	 * 跳转搜索界面
	 */
	private void gotoSearch() {
		// Looks up this person's last saved record; when none exists a new RecordItem is made with
		// the current time and an empty string, and either way it goes to BlueToothActivity as
		// "currentItem" with the person attached.
		CheckSaveUtil checkSaveUtil = new CheckSaveUtil(getApplicationContext(), oldpeople_offline);
		RecordItem lastRecord = checkSaveUtil.getLastRecord(oldpeople_offline);
		if (lastRecord == null) {
			lastRecord = new RecordItem(oldpeople_offline, new Date().getTime(), "");
		}else {
			lastRecord.setOldPeople(oldpeople_offline);
		}
		Intent intent = new Intent(getApplicationContext(), BlueToothActivity.class);
		LogUtil.d("lastRecord",lastRecord+"");
		lastRecord.setOldPeople(oldpeople_offline);
		intent.putExtra("currentItem", lastRecord);
		startActivity(intent);
	}

}
