/*
 * Runs the nursing service screen. It searches local elderly records by name, bed number or ID
 * card, shows the chosen person's details, and opens a nursing input screen from a grid. initView
 * binds the views and calls initData, which registers with EventBus, builds the grid from
 * configuration and permissions, and prompts for a first sync when no records are stored. Search
 * results fill list_old, and a click there sets mOldPeople and old_people_id; the grid refuses to
 * open any screen while the id is 0. A synchronization flag in SpUtils is shared by the sync
 * button, the first-run prompt and the completion receiver, so only one sync starts at a time.
 */
package com.dornenex.index;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dornenex.adapter.MyArrayAdapter;
import com.dornenex.adapter.OldcenterActivityAdapter;
import com.dornenex.bean.MyEvent;
import com.dornenex.bean.NursingItem;
import com.dornenex.dao.offline.BedInfo;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.BodyDataSyncUtils;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.cylalia.SyncOldpAndStaffReciver;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.MenuHelper;
import com.dornenex.utils.NetWorkUtils;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.OnMenuClick;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.view.CircleImageView;
import com.dornenex.view.MyGridView;
import com.cylalia.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类别：护理类
 * 
 * 功能： 1.完成了初始化界面元素 2.实现了护理功能模块的点击事件 3.实现了查询老人功能 4.初始化数据操作
 * 
 * */

@SuppressLint("NewApi")
public class OldcenterActivity extends BaseActivity implements OnMenuClick,View.OnClickListener{
	private TextView tv_left;
	private TextView tv_right_search;
	private EditText edit_searchtext;//搜索框
	private ImageView image_search;
	private TableRow left_selcet;
	private RelativeLayout relative;
	private TextView tv_spinner;
	private MyGridView mGridView;
	private RelativeLayout real_bottom;
	private FrameLayout container;
	private FrameLayout container2;
	/**
	 * Result list shown as an overlay inside container; it holds the names from menuData.
	 */
	private ListView list_old; 
	private MenuHelper mMenuHelper;//菜单实例
	//存放title数据和资源图片
	private List<NursingItem>	mNursingItems;
	private CircleImageView image_oldpic;
	private TextView tv_username;
	private TextView tv_sex;
	private TextView tv_age;
	private TextView tv_bednum;
	private TextView tv_roomnum;
	private TextView tv_floor;
	private TextView tv_floornum;
	private LinearLayout non_exist_older_man;
	private LinearLayout exist_older_man;
	
	/**
	 * Registered in onResume for the completion broadcast and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver;
	
	/**
	 * Currently chosen person. It is filled from the launching intent, from saved state or from a
	 * result click, and the grid click reads it.
	 */
	private OldPeopleAttention mOldPeople;
	private OldcenterActivityAdapter mAdapter ;
	private BodyDataDao bodyDataDao;
	
	/**
	 * Base URL that is put in front of the person's icon path before downloading.
	 */
	private String uri;
	
	/**
	 * Names of the latest search results, cleared and rebuilt on every search.
	 */
	private List<String> menuData = new ArrayList<String>();
	/**
	 * Labels for the search-type menu. Positions 0, 1 and 2 are mapped to searchType in
	 * onPopupMenuClick.
	 */
	private List<String> selectlist = new ArrayList<String>();
	/**
	 * Latest search result. A click on list_old picks an entry from it by position.
	 */
	private List<OldPeopleAttention> oldPeoples; 
	private MyArrayAdapter myArrayAdapter;
	/**
	 * "1" searches by name, "0" by bed number and "2" by ID card; the default "1" is set in
	 * initData.
	 */
	private String searchType;
	private String agencyId;
	private String searchContent;
	private BedInfo bedInfo;
	/**
	 * 0 means no person is selected, which the grid click checks before starting any screen.
	 */
	private long old_people_id;
	
	@Override
	public void setView() {
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.old_center_activity);
		setMid("服务");
		setLeft();
		//状态栏
        Utils.systemBarColor(mActivity, 0);
        uri = URLUtils.lefuUrl;
        
		// Built here but registered only in onResume, so broadcasts arrive only while the activity
		// is resumed.
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "com.dornenex.complete" broadcast clears the synchronization flag, which lets
				// the sync button and the first-run prompt start a new sync.
				SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
			}
		};
		
		//界面被回收后重建时重新初始化老人数据
		if(bundle!=null&&"OldcenterActivity".equals(bundle.getString("type"))){
			LogUtil.i("tag", "activity被回收");
			OldPeopleUtils.getInstance().initoldpeople(mActivity);
			// Reads back the values written by onSaveInstanceState under the same keys; a nonzero
			// old_people_id then makes initData show this person.
			mOldPeople = (OldPeopleAttention) bundle.getSerializable("oldpeople");
			bedInfo = (BedInfo) bundle.getSerializable("bedInfo");
			old_people_id = bundle.getLong("old_people_id");
		}
		
	}

	@Override
	public void initView() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		// The left title button is hidden, and the right one becomes the sync button whose click
		// handler is set in setListener.
		tv_left.setVisibility(View.GONE);
		tv_right_search = (TextView) findViewById(R.id.tv_right_search);
		tv_right_search.setVisibility(View.VISIBLE);
		tv_right_search.setBackgroundResource(R.drawable.sync);
		left_selcet = (TableRow) findViewById(R.id.left_selcet);
		left_selcet.setVisibility(View.VISIBLE);
		relative = (RelativeLayout) findViewById(R.id.relative);
		real_bottom= (RelativeLayout) findViewById(R.id.real_bottom);
		tv_spinner = (TextView) findViewById(R.id.tv_spinner);
		edit_searchtext = (EditText) findViewById(R.id.edit_searchtext);
		image_search = (ImageView) findViewById(R.id.image_search);
		list_old = (ListView) findViewById(R.id.list_old);
		image_oldpic = (CircleImageView) findViewById(R.id.image_oldpic);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_bednum = (TextView) findViewById(R.id.tv_bednum);
		tv_roomnum = (TextView) findViewById(R.id.tv_roomnum);
		tv_floor = (TextView) findViewById(R.id.tv_floor);
		tv_floornum = (TextView) findViewById(R.id.tv_floornum);
		non_exist_older_man = (LinearLayout) findViewById(R.id.non_exist_older_man);
		exist_older_man = (LinearLayout) findViewById(R.id.exist_older_man);
		// The details panel stays hidden until setOldInfo shows a person.
		exist_older_man.setVisibility(View.GONE);
		container = (FrameLayout) findViewById(R.id.container);
		container2 = (FrameLayout) findViewById(R.id.container2);
		mGridView = (MyGridView) findViewById(R.id.gv_old_center_activity);
		// Called last so that every view is bound before initData may fill the details through
		// setOldInfo.
		initData();
	}

	/**
	 * 功能：
	 * 	 初始化界面上的数据
	 * 
	 */
	private void initData() {
		// Lets onEventMainThread receive MyEvent posts; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		bodyDataDao = BodyDataDao.getInstance(mActivity);
		// Name search is the default, which matches the first menu label and the initial spinner
		// choice.
		searchType = "1";
		selectlist.add("姓名");
		selectlist.add("床位号");
		selectlist.add("身份证号");
		// Clicks in this menu come back through onPopupMenuClick, because this activity is passed
		// as the OnMenuClick.
		mMenuHelper = new MenuHelper(this, relative, this,selectlist,container2);
		
		
		//初始化是否从其他界面跳转过来的
		LogUtil.i("tag", "onCreate--------" );
		// Restored state takes precedence over the launching intent.
		if(old_people_id!=0){
			setOldInfo(mOldPeople);
		}else if(getIntent().getExtras()!=null){
			String jumptag = getIntent().getExtras().getString(ConstantUtils.JUMPTAG);
			// Only the ATTENTION jump tag carries a person to show. A null tag fails both checks,
			// so the empty panel stays.
			if(!"".equals(jumptag)&&ConstantUtils.ATTENTION.equals(jumptag)){
			
				//设置要跳转的老人的界面，不跳转就为空的界面
				mOldPeople = (OldPeopleAttention) getIntent().getExtras().get("oldpeople");
				setOldInfo(mOldPeople);
			}
		}
		
		  //判断老人是否准备好的逻辑
		  if ("1".equals(SpUtils.getNameValue(mActivity, ConstantUtils.OLDPEOPLE_ALERADY))) {
			  Utils.missProcess(mActivity);
			LogUtil.i("tag", "老人准备好");
		   } else {
			   LogUtil.i("tag", "老人还没准备好");
				Utils.showProcess(mActivity, "数据准备中");
		   }
		  // May open the "please sync first" prompt over the screen.
		  checkdata();
		//获取需要测试的项目信息
		List<String> titlelist = ConfigUtils.getshowTypelist(mActivity);
		mNursingItems = new ArrayList<NursingItem>();
		for (String title : titlelist) {
			NursingItem item = new NursingItem();
			if ("体温".equals(title)) {
				item.setName("体温");
				item.setDrawableRes(R.drawable.tiwen);
				item.setCls(TemperatureInputActivity.class);
			} else if ("血压".equals(title)) {
				item.setName("血压");
				item.setDrawableRes(R.drawable.xueya);
				item.setCls(BloodpressureInputActivity.class);
			} else if ("血糖".equals(title)) {
				item.setName("血糖");
				item.setDrawableRes(R.drawable.xuetang);
				item.setCls(BloodsugarInputActivity.class);
			} else if ("心率".equals(title)) {
				item.setName("心率");
				item.setDrawableRes(R.drawable.maibo);
				item.setCls(HeartrateInputActivity.class);
			} else if ("排便".equals(title)) {
				item.setName("排便");
				item.setDrawableRes(R.drawable.help_let_off);
				item.setCls(InputDefecationActivity.class);
			} else if ("呼吸".equals(title)) {
				item.setName("呼吸");
				item.setDrawableRes(R.drawable.huxi);
				item.setCls(InputBreathingActivity.class);
			} else {
				continue;
			}
			mNursingItems.add(item);
		}
		
		// The assessment entry is appended last, and only when the permission check passes.
		if(PermissionUtils.getInstance(mActivity).queryPermissionEstimateR()){
			NursingItem item = new NursingItem();
			item.setName("评估");
			item.setDrawableRes(R.drawable.estimate);
			item.setCls(EstimateDialogActivity.class);
			mNursingItems.add(item);
		}
		
		//为grid设置适配器
		mAdapter = new OldcenterActivityAdapter(mActivity, mNursingItems);
		mGridView.setAdapter(mAdapter);
	}

	/**
	 * EventBus delivers MyEvent posts here on the main thread. Only type "6" acts, dismissing the
	 * progress dialog shown by initData.
	 */
	public void onEventMainThread(MyEvent event){
		if("6".equals(event.getType())){
			LogUtil.i("tag"," 收到OldpeopleUtils发出的");
			Utils.missProcess(mActivity);
		}
	}
	
	/**
	 * 功能：
	 * 	1.显示选中老人的信息
	 * 		1.1-图片：使用工具类请求设置 image_oldpic
	 * 		1.2-姓名：tv_username
	 * 		1.3-性别：tv_sex
	 * 		1.4-年龄：tv_age
	 * 		1.5-床位号：tv_bednum
	 * 		1.6-房间号：tv_roomnum
	 * 		1.7-楼层：tv_floor
	 * 		1.8-楼号：tv_floornum
	 * 2.记录老人的id并查询对应的bedinfo
	 * 
	 * 
	 */
	public void setOldInfo(OldPeopleAttention oldPeople){
		if(oldPeople!=null){
			exist_older_man.setVisibility(View.VISIBLE);
			non_exist_older_man.setVisibility(View.GONE);
			
			// When no bed is found, the bed, room and floor fields are cleared.
			bedInfo = bodyDataDao.getBedInfoByOldid(oldPeople.getBed_id());
			// Recording the id is what lets the grid open input screens.
			old_people_id = oldPeople.getId();
			// The photo is downloaded only on wifi; on any other network type the default picture
			// is shown.
			if("wifi".equals(NetWorkUtils.getNetWorkType(mActivity))){
				Utils.downloadImage(mActivity, image_oldpic,uri+oldPeople.getIcon());
			}else{
				image_oldpic.setImageResource(R.drawable.hdpic);
			}
			tv_username.setText(oldPeople.getElderly_name());
			// An age of 80 is shown as "80岁".
			tv_age.setText(oldPeople.getAge()+"岁");
			
			if (bedInfo!=null) {
				tv_bednum.setText(bedInfo.getBed_no());
				tv_roomnum.setText(bedInfo.getRoom_no());
				tv_floor.setText(bedInfo.getFloor_layer());
				tv_floornum.setText(bedInfo.getFloor_no());
			}else{
				tv_bednum.setText("");
				tv_roomnum.setText("");
				tv_floor.setText("");
				tv_floornum.setText("");
			}	
			//设置性别
			if(15 == oldPeople.getGender()){
				tv_sex.setText("女");
			}else if(14 == oldPeople.getGender()){
				tv_sex.setText("男");
			}
			
		}
	}
	
	
	private void checkdata(){
		// The stored record count decides the prompt. An empty value or "0", as before any sync,
		// opens the confirm dialog; any other value shows nothing.
		String oldpeople_size = SpUtils.getNameValue(mActivity, ConstantUtils.OLDPEOPLE_SIZE);
		if("".equals(oldpeople_size)||"0".equals(oldpeople_size)){
			new ConfirmDialog(this) {
				@Override
				public String getContent() {
					return "请先同步数据";
				}

				@Override
				public void confirm() {
					//如果确认了的话就更新后台
					SpUtils.setNameValue(mActivity, ConstantUtils.DATAFIRSTONCREATE, "1");
					SpUtils.setNameValue(mActivity, ConstantUtils.ATTENTIONFRAGMENT_FIRST, "1");
					showSyncdialog();
				}

				@Override
				public void cancel() {
					
				}
			};
		}
	}
	/**
	 * The flag is set before starting so that a second tap or prompt only shows the "in progress"
	 * toast. On wifi the broadcast is sent at once. When disconnected, the flag is reset and an
	 * alert is shown. On other networks the broadcast is sent only after the user has allowed
	 * mobile data once, and that choice is remembered.
	 */
	private void showSyncdialog() {
		if(!SpUtils.getInstance(mActivity).getIsSynchronization()){
			SpUtils.getInstance(mActivity).saveSynchronizationFlag(true);
			BodyDataSyncUtils bodyDataSyncUtils = new BodyDataSyncUtils();
			bodyDataSyncUtils.setContext(OldcenterActivity.this);
			// The sync work is started by this explicit broadcast to SyncOldpAndStaffReciver with
			// the ASYNCOLDANDSTAFF action.
			Intent intent = new Intent(OldcenterActivity.this,
					SyncOldpAndStaffReciver.class);
			intent.setAction("com.dornenex.ASYNCOLDANDSTAFF");
			if("wifi".equals(NetWorkUtils.getNetWorkType(mActivity))){
				Utils.showProcess(OldcenterActivity.this, "同步数据中");
				sendBroadcast(intent);
			}else if("disconnect".equals(NetWorkUtils.getNetWorkType(mActivity))){
				// Reset here because no sync will run, so that a later attempt is not blocked.
				SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
				AlertDialog.Builder dialog = new AlertDialog.Builder(OldcenterActivity.this);
				dialog.setMessage("网络连接不可用！").setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int which) {

					}
				});
				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
			}else{
				if(SpUtils.getInstance(mActivity).getIsNetFlowAllowed()){
					Utils.showProcess(OldcenterActivity.this, "同步数据中");
					sendBroadcast(intent);
				}else{
					new ConfirmDialog(mActivity, "提示", "是","否") {

						@Override
						public String getContent() {
							return "使用运营商网络,是否进行同步";
						}

						@Override
						public void confirm() {
							// Stores the consent so that later syncs on mobile data skip this
							// question.
							SpUtils.getInstance(mActivity).saveNetFlowAllowedFlag(true);
							Utils.showProcess(mActivity, "同步数据中");
							sendBroadcast(intent);
						}

						@Override
						public void cancel() {
							// Declining clears the flag, since no sync was started.
							SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
						}

					};
				}
			}
		}else{
			// The flag is still set, so a sync is already running and none is started.
			ToastUtils.show(mActivity, "数据正在同步中...");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("com.dornenex.complete");
		// The receiver clears the synchronization flag when the "com.dornenex.complete" broadcast
		// arrives.
		registerReceiver(receiver, myFilter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.i("tag", "onstart");
	}
	
	/* 删除文件夹和文件夹里面的文件
	* @param filed
	*/
	public  static void deleteDir(File filed) {
		File dir = filed;
	    if (dir == null || !dir.exists() || !dir.isDirectory())
	        return;
	    for (File file : dir.listFiles()) {
	        if (file.isFile())
	            file.delete(); // 删除所有文件
	        else if (file.isDirectory()) 
	            deleteDir(file); // 递规的方式删除文件夹
	    }
	    dir.delete();// 删除目录本身
	}
	
	@Override
	public void setListener() {
		list_old.setOnItemClickListener( new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes oldPeoples; after the details are set, the overlay
				// is closed.
				mOldPeople = oldPeoples.get(position);
				setOldInfo(mOldPeople);
				// A null background marks the overlay as closed; the container and menu click
				// handlers test for it.
				container.setBackground(null);
				container.setVisibility(View.GONE);
				list_old.setVisibility(View.GONE);
			}
			
		});
		
		container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the shaded area closes the overlay, but only while it is open.
				if (container.getBackground() != null) {
					container.setBackground(null);
					container.setVisibility(View.GONE);
					list_old.setVisibility(View.GONE);
				}
			}
		});
		
		tv_right_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 这个时候才去开启同步
				if (!SpUtils.getInstance(mActivity).getIsSynchronization()) {
					SpUtils.getInstance(mActivity).saveSynchronizationFlag(true);
					SpUtils.setNameValue(mActivity, ConstantUtils.ATTENTIONFRAGMENT_FIRST, "1");
					BodyDataSyncUtils bodyDataSyncUtils = new BodyDataSyncUtils();
					bodyDataSyncUtils.setContext(OldcenterActivity.this);
					Intent intent = new Intent(OldcenterActivity.this,
							SyncOldpAndStaffReciver.class);
					intent.setAction("com.dornenex.ASYNCOLDANDSTAFF");

					if("wifi".equals(NetWorkUtils.getNetWorkType(mActivity))){
						Utils.showProcess(OldcenterActivity.this, "同步数据中");
						sendBroadcast(intent);
					}else if ("disconnect".equals(NetWorkUtils.getNetWorkType(mActivity))) {
						SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
						AlertDialog.Builder dialog = new AlertDialog.Builder(OldcenterActivity.this);
						dialog.setMessage("网络连接不可用！").setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,int which) {
							}
						});
						AlertDialog alertDialog = dialog.create();
						alertDialog.show();
					}else {
						if(SpUtils.getInstance(mActivity).getIsNetFlowAllowed()){
							Utils.showProcess(OldcenterActivity.this, "同步数据中");
							sendBroadcast(intent);
						}else{
							new ConfirmDialog(mActivity, "提示", "是","否") {
									@Override
									public String getContent() {
										return "使用运营商网络,是否进行同步";
									}

									@Override
									public void confirm() {
										SpUtils.getInstance(mActivity).saveNetFlowAllowedFlag(true);
										Utils.showProcess(mActivity, "同步数据中");
										sendBroadcast(intent);
									}

									@Override
									public void cancel() {
										SpUtils.getInstance(mActivity).saveSynchronizationFlag(false);
									}
							};
						}
					}
				}else{   
					ToastUtils.show(mActivity, "数据正在同步中...");
				}
			}
		});
		
		relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An open result overlay is closed before the search-type menu is shown.
				if (container.getBackground() != null) {
					list_old.setVisibility(View.GONE);
					container.setBackground(null);
					container.setVisibility(View.GONE);
				}
				mMenuHelper.showMenu(OldcenterActivity.this);
			}
		});
		image_search.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Name searches use the lowercased text. Bed and ID card searches also pass the
				// agency id stored in preferences.
				searchContent = edit_searchtext.getText().toString();
				agencyId = SpUtils.getNameValue(mActivity, "agency_id");
				if ("1".equals(searchType)) {
					oldPeoples= bodyDataDao.getOldPeopleByName(searchContent.toLowerCase());
				} else if ("0".equals(searchType)) {
					oldPeoples = bodyDataDao.getOldPeopleByBedNo(agencyId,searchContent);
				} else if ("2".equals(searchType)) {
					oldPeoples =  bodyDataDao.getOldPeopleByCreatId_card(agencyId,searchContent);
				}
				menuData.clear();
				// Null entries are left out of the names. A null result gives a toast here, and an
				// empty list gives one after the overlay is shown.
				if(oldPeoples != null && oldPeoples.size() > 0){
					for (int i = 0; i < oldPeoples.size(); i++) {
						if(oldPeoples.get(i)!=null){
							menuData.add(oldPeoples.get(i).getElderly_name());
						}
					}
				}else if(oldPeoples == null){
					ToastUtils.show(mActivity, "查无结果");
				}
				// The overlay opens even with no results, showing an empty list.
				real_bottom.setVisibility(View.VISIBLE);
				container.setVisibility(View.VISIBLE);
				list_old.setVisibility(View.VISIBLE);
				container.setBackgroundResource(R.drawable.shadow);
				myArrayAdapter = new MyArrayAdapter(mActivity,menuData);
				list_old.setAdapter(myArrayAdapter);
				if(oldPeoples!=null&&oldPeoples.size()==0){
					ToastUtils.show(mActivity, "查无结果");
				}
			}
		});
		   // Runs the same query as the search button on every text change, so typing three
		   // characters runs three lookups.
		   edit_searchtext.addTextChangedListener(new TextWatcher() {  
		            @Override  
		            public void onTextChanged(CharSequence s, int start, int before, int count) {  
		            	 searchContent = s.toString();
		            	 agencyId = SpUtils.getNameValue(mActivity, "agency_id");
						 if ("1".equals(searchType)) {
							 oldPeoples= bodyDataDao.getOldPeopleByName(searchContent.toLowerCase());
						 } else if ("0".equals(searchType)) {
							 oldPeoples = bodyDataDao.getOldPeopleByBedNo(agencyId,searchContent);
						} else if ("2".equals(searchType)) {
							oldPeoples =  bodyDataDao.getOldPeopleByCreatId_card(agencyId,searchContent);
						}
						menuData.clear();
						if(oldPeoples != null && oldPeoples.size() > 0){
							for (int i = 0; i < oldPeoples.size(); i++) {
								menuData.add(oldPeoples.get(i).getElderly_name());
							}
						}
					//输入改变时将数据显示出来
					real_bottom.setVisibility(View.VISIBLE);
					container.setVisibility(View.VISIBLE);
					list_old.setVisibility(View.VISIBLE);
					container.setBackgroundResource(R.drawable.shadow);
					myArrayAdapter = new MyArrayAdapter(mActivity,menuData);
					list_old.setAdapter(myArrayAdapter);
					//没有结果时提醒
					if(oldPeoples!=null&&oldPeoples.size()==0){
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
		mGridView.setOnItemClickListener(new GridViewItemClickListener());
	}

	@Override
	public void onPopupMenuClick(View view, int position) {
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
	 * 功能：
	 * 	进入护理界面时把选中老人的信息传过去
	 *
	 */
	private class GridViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if(0!=old_people_id){
				Intent intent = new Intent(OldcenterActivity.this,mNursingItems.get(position).getCls());
				Bundle bundle = new Bundle();
				// The assessment screen gets the whole OldPeopleAttention. Every other screen gets
				// a new OldPeople holding only the id, name and document number; both use the key
				// "oldPeople".
				if ("评估".equals(mNursingItems.get(position).getName())) {
					bundle.putSerializable("oldPeople", mOldPeople);
				} else {
					OldPeople oldPeople = new OldPeople();
					oldPeople.setId(mOldPeople.getId());
					oldPeople.setElderly_name(mOldPeople.getElderly_name());
					oldPeople.setDocument_number(mOldPeople.getDocument_number());
					bundle.putSerializable("oldPeople", oldPeople);
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				ToastUtils.show(mActivity, "请先搜索一个老人");
			}
		}

	}

	/**
	 * Clears the stored user name, password and user fields in preferences and sets loginfinish to
	 * "0".
	 */
	public void removeuser() {
		SpUtils.getInstance(mActivity).saveUserName("");
		SpUtils.getInstance(mActivity).savePassWord("");
		SpUtils.setNameValue(mActivity, "agency_id", "");
		SpUtils.setNameValue(mActivity, "user_name", "");
		SpUtils.setNameValue(mActivity, "user_id", "");
		SpUtils.setNameValue(mActivity, "mobile", "");
		SpUtils.setNameValue(mActivity, "user_type", "");
		SpUtils.setNameValue(mActivity, "create_dt", "");
		SpUtils.setNameValue(mActivity, "loginfinish", "0");
	}

	/**
	 * Required by View.OnClickListener and left empty.
	 */
	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The "type" tag lets setView recognise this bundle, and the other keys match what setView
		// reads back.
		super.onSaveInstanceState(outState);
		outState.putSerializable("oldpeople", mOldPeople);
		outState.putSerializable("bedInfo", bedInfo);
		outState.putLong("old_people_id", old_people_id);
		
		outState.putString("type", "OldcenterActivity");
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any progress dialog still open and pairs the receiver registration and the
		// EventBus registration with their removal.
		Utils.missProcess(mActivity);
		unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
	}
	
}
