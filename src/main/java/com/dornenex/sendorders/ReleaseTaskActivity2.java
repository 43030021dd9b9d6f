/*
 * Shows one day's nursing tasks, taken from the "task_time" extra, as one pager tab per
 * daily-nursing config entry. It also searches elderly people in the local database and publishes
 * the day's tasks to the server. setView reads the time and sets the title, and initView finds the
 * views and builds the tab titles and MeassureFragment list in parallel before binding them to the
 * pager. setListener wires the search box, search-type popup, result list and release button, so
 * it depends on the views and menu helper that initView creates. A posted
 * "add_or_update_tasksuccess" event rebuilds the pager over the same fragments, and a successful
 * release stores a flag in SpUtils and closes the screen.
 */
package com.dornenex.sendorders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.adapter.MyArrayAdapter;
import com.dornenex.bean.DailyNursing;
import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfigUtils;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.MenuHelper;
import com.dornenex.utils.OnMenuClick;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 护理任务发布界面
 */

@SuppressLint("NewApi")
public class ReleaseTaskActivity2 extends BaseActivity implements OnMenuClick {
	EditText edit_searchtext;
	ImageView image_search;
	RelativeLayout relative, real_bottom;
	TextView tv_spinner;
	TabPageIndicator indicator;
	ViewPager pager;
	MenuHelper mMenuHelper;
	private List<String> menuData = new ArrayList<String>();
	FrameLayout container, container2;
	ListView list_old;
	OldPeopleAttention oldPeople;
	public TextView tv_release;
	/**
	 * searchType holds the code used by the search: "1" for name, "0" for bed number, "2" for ID
	 * card; searchContent and agencyId are read again on every search.
	 */
	String searchType, searchContent, agencyId;
	BodyDataDao bodyDataDao, bodyDataDao2;
	ApiClient apiClient;
	List<OldPeopleAttention> oldPeoples;
	MyArrayAdapter myArrayAdapter;
	LinearLayout liner_release;
	/**
	 * Popup menu labels; their order must match the position-to-searchType mapping in
	 * onPopupMenuClick.
	 */
	List<String> selectlist=new ArrayList<String>();
	List<DailyNursing> dailyNursinglist = new ArrayList<DailyNursing>();
	/**
	 * Day read from the intent, 0 when the extra is absent; it is passed to every fragment, to the
	 * search activity and to the release request.
	 */
	long task_time;
	/**
	 * Reused for each release request and cleared before it is filled.
	 */
	Map<String, String>map=new HashMap<String, String>();
	/**
	 * titleIndilist and fragment_list are parallel: index i of each comes from the same config
	 * entry, and the pager adapter reads both at the same position.
	 */
	List<String>titleIndilist=new ArrayList<String>();
	ReleaseTaskFragmentAdapter fragmentAdapter;
	int selectposition;
	List<Fragment>fragment_list=new ArrayList<Fragment>();
	MeassureFragment meassfragment;

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_releasetask);
		// A missing extra gives 0, which then becomes both the title date and the time sent with
		// every request.
		task_time = getIntent().getLongExtra("task_time", 0);
		setMid(Utils.dateFormatYMD(task_time) + "");
		setLeft();
		
		Utils.systemBarColor(mActivity, 0);
		bodyDataDao2 = BodyDataDao.getInstance(mActivity);
	}

	@Override
	public void initView() {
		// Matched by unregister in onDestroy; without it onEventMainThread receives nothing.
		EventBus.getDefault().register(this);
		apiClient = ApiClient.newInstance(mActivity);
		bodyDataDao = BodyDataDao.getInstance(mActivity);
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		relative = (RelativeLayout) findViewById(R.id.relative);
		container = (FrameLayout) findViewById(R.id.container);
		container2 = (FrameLayout) findViewById(R.id.container2);
		image_search = (ImageView) findViewById(R.id.image_search);
		edit_searchtext = (EditText) findViewById(R.id.edit_searchtext);
		tv_spinner = (TextView) findViewById(R.id.tv_spinner);
		real_bottom = (RelativeLayout) findViewById(R.id.real_bottom);
		list_old = (ListView) findViewById(R.id.list_old);
		tv_release = (TextView) findViewById(R.id.tv_release);
		liner_release=(LinearLayout)findViewById(R.id.liner_release);
		
		//动态数据读取
		dailyNursinglist=ConfigUtils.getdailynursingConfig(mActivity);
		
		// Cleared first so the menu never holds duplicate labels.
		selectlist.clear();
		selectlist.add("姓名");
		selectlist.add("床位号");
		selectlist.add("身份证号");
		mMenuHelper = new MenuHelper(mActivity, relative, this, selectlist, container2);
		// Name search is the default, matching the first menu entry.
		searchType = "1";

		

		Utils.showProcess(mActivity, "加载中");
		// Both lists must be filled before setAdapter, which asks the adapter for their size and
		// items.
		gettitlelist();
		fragmentAdapter=new ReleaseTaskFragmentAdapter(getSupportFragmentManager(), fragment_list, titleIndilist);
		pager.setAdapter(fragmentAdapter);
		indicator.setViewPager(pager);
		Utils.missProcess(mActivity);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectposition=position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Rebuilds both lists from dailyNursinglist: for each entry its title goes to titleIndilist
	 * and a new MeassureFragment built from its type and task_time goes to fragment_list at the
	 * same index; an empty config gives no tabs.
	 */
	public void gettitlelist(){
		titleIndilist.clear();
		fragment_list.clear();
		for (int i= 0;i<dailyNursinglist.size() ;i++) {
			titleIndilist.add(dailyNursinglist.get(i).getTitle());
			MeassureFragment meassureFragment=new MeassureFragment(dailyNursinglist.get(i).getType(), task_time);
			fragment_list.add(meassureFragment);
		}
	}

	/**
	 * EventBus delivers each posted MyEvent here on the main thread because of the method name;
	 * "delete_task_success", posted by ReleaseTaskAdapter after a delete, is only logged, and any
	 * other type is ignored.
	 */
	public void onEventMainThread(final MyEvent event) {

		LogUtil.i("tag_event", event.getType());
		if (event.getType().equals("delete_task_success")) {
			LogUtil.i("tag", "收到消息了：" + event.getType());
		}
		else if(event.getType().equals("add_or_update_tasksuccess")){
			Utils.showProcess(mActivity, "加载中");
			// Empties each existing fragment's cached task list before the pager is rebuilt; the
			// rebuilt pager attaches the same fragments again, which then reload their tasks.
			for (int i = 0; i < fragment_list.size(); i++) {
				MeassureFragment meassureFragment=(MeassureFragment) fragment_list.get(i);
				meassureFragment.nursingTaskBean_totallist=new ArrayList<NursingTaskBean>();
			}
			// A new adapter instance makes the pager request its items again; the same fragment
			// objects are reused and the view goes back to the first tab.
			fragmentAdapter=new ReleaseTaskFragmentAdapter(getSupportFragmentManager(), fragment_list, titleIndilist);
			pager.setAdapter(fragmentAdapter);
			indicator.setViewPager(pager);
			indicator.setCurrentItem(0);
			selectposition=0;
			Utils.missProcess(mActivity);
			return;

		}
	}

	@Override
	public void setListener() {

		// 一键发布任务
		tv_release.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The request is built only when the user confirms; cancel does nothing.
				new ConfirmDialog(mActivity) {

					@Override
					public void confirm() {
						Utils.showProcess(mActivity, "加载中");
						// Clearing the shared map keeps keys from an earlier request out of this
						// one.
						map.clear();
						map.put("task_time",task_time+"");
						map.put("head_nurse_id",SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
						// The response reaches handler, which closes the progress dialog shown
						// above.
						apiClient.getData(URLUtils.RELEASE_TASK, handler, map,null ,false);
					}

					@Override
					public String getContent() {
						return "确定发布任务吗？";
					}

					@Override
					public void cancel() {

					}
				};

			}
		});

		// Opens the search-type popup over container2 and hides the release bar; the popup's
		// dismiss listener undoes both.
		relative.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				LogUtil.i("relative", "relative");
                container2.setVisibility(View.VISIBLE);
				mMenuHelper.showMenu(mActivity);
				liner_release.setVisibility(View.GONE);
			}
		});

		image_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same search as the text watcher below, run on a button press; if searchType
				// matches no branch, oldPeoples keeps the previous search's result.
				searchContent = edit_searchtext.getText().toString();
				agencyId = SpUtils.getNameValue(mActivity, "agency_id");

				if ("1".equals(searchType)) {
					// Only name search lowercases the input; bed number and ID card are matched as
					// typed and scoped to the stored agency id.
					oldPeoples = bodyDataDao.getOldPeopleByName(searchContent.toLowerCase());
				} else if ("0".equals(searchType)) {
					oldPeoples = bodyDataDao.getOldPeopleByBedNo(agencyId, searchContent);
				} else if ("2".equals(searchType)) {
					// 按照身份证查
					oldPeoples = bodyDataDao.getOldPeopleByCreatId_card(agencyId, searchContent);

				}

				menuData.clear();
				// Null entries are left out of the shown names; a null result and an empty one
				// both end in the "查无结果" toast, the null one here and the empty one after the list
				// is shown.
				if (oldPeoples != null && oldPeoples.size() > 0) {
					for (int i = 0; i < oldPeoples.size(); i++) {
						if (oldPeoples.get(i) != null) {
							menuData.add(oldPeoples.get(i).getElderly_name());
						}
					}
				} else if (oldPeoples == null) {
					ToastUtils.show(mActivity, "查无结果");
				}

				// The result list is shown even when empty, inside the shadowed container, and the
				// release bar stays hidden until the container or an item is tapped.
				real_bottom.setVisibility(View.VISIBLE);
				container.setVisibility(View.VISIBLE);
				list_old.setVisibility(View.VISIBLE);
				container.setBackgroundResource(R.drawable.shadow);
				myArrayAdapter = new MyArrayAdapter(mActivity, menuData);
				list_old.setAdapter(myArrayAdapter);

				if (oldPeoples != null && oldPeoples.size() == 0) {
					ToastUtils.show(mActivity, "查无结果");
				}
				liner_release.setVisibility(View.GONE);
			}
		});

		edit_searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Runs a query on every keystroke, so clearing the box also searches with empty
				// text.
				searchContent = s.toString();

				agencyId = SpUtils.getNameValue(mActivity, "agency_id");

				if ("1".equals(searchType)) {
					oldPeoples = bodyDataDao.getOldPeopleByName(searchContent.toLowerCase());
				} else if ("0".equals(searchType)) {
					oldPeoples = bodyDataDao.getOldPeopleByBedNo(agencyId, searchContent);
				} else if ("2".equals(searchType)) {
					// 按照身份证查
					oldPeoples = bodyDataDao.getOldPeopleByCreatId_card(agencyId, searchContent);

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
				liner_release.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 跳转到所选老人的任务界面
		list_old.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes oldPeoples directly, so the shown names must be in the same
				// order as oldPeoples; the overlay is closed and the release bar restored before
				// the selected person and task_time are passed to SearchOldTaskActivtiy.
				oldPeople = oldPeoples.get(position);
				container.setVisibility(View.GONE);
				list_old.setVisibility(View.GONE);
				liner_release.setVisibility(View.VISIBLE);
				Intent intent = new Intent(ReleaseTaskActivity2.this, SearchOldTaskActivtiy.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("oldPeople", oldPeople);
				bundle.putLong("task_time", task_time);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Tapping the area around the results closes both overlays and the list and brings the
		// release bar back.
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i("container", "container");
				container.setVisibility(View.GONE);
				container2.setVisibility(View.GONE);
				list_old.setVisibility(View.GONE);
				liner_release.setVisibility(View.VISIBLE);
			}
		});
		
		//弹出菜单关闭时恢复界面
		mMenuHelper.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Same restore as a container tap, so the screen returns to its normal state
				// however the popup is closed.
				container.setVisibility(View.GONE);
				container2.setVisibility(View.GONE);
				list_old.setVisibility(View.GONE);
				liner_release.setVisibility(View.VISIBLE);
			}
		});

	}

	private Handler handler_update = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				ToastUtils.show(mActivity, "操作成功");
				meassfragment.getdata(1);
				
			} else {
				ToastUtils.show(mActivity, "操作失败");
			}
			Utils.missProcess(mActivity);
		}
	};

	/**
	 * Maps popup positions 0, 1, 2 to searchType "1", "0", "2" and shows the label; picking
	 * position 1, for example, shows "床位号" and switches to bed-number search.
	 */
	@Override
	public void onPopupMenuClick(View view, int position) {
		switch (view.getId()) {
		case R.id.relative:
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

			// A non-null background means a search put the shadowed result overlay on screen;
			// clearing it and hiding the container removes those results.
			if (container.getBackground() != null) {
				container.setBackground(null);
				container.setVisibility(View.GONE);
			}
			liner_release.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 发布任务的接口
	 */
	private Handler handler = new Handler() {
		// what 1 counts as success: it shows the toast, stores "1" under RELEASE_TASK and calls
		// finish(); any other value only hides the progress dialog.
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				ToastUtils.show(mActivity, "任务发布成功");
				SpUtils.setNameValue(mActivity, ConstantUtils.RELEASE_TASK,"1");
				finish();
			}
			Utils.missProcess(mActivity);
		};
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with register in initView so the destroyed activity gets no more events.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Stores references to the lists it is given rather than copies, so changes to fragment_list
	 * and titleIndilist show through; getPageTitle expects titlelist to be at least as long as
	 * fragments.
	 */
	class ReleaseTaskFragmentAdapter extends FragmentPagerAdapter{
		List<Fragment>fragments;
		List<String>titlelist;
		public ReleaseTaskFragmentAdapter(FragmentManager fm,List<Fragment>fragments,List<String>titlelist) {
			super(fm);
			this.fragments=fragments;
			this.titlelist=titlelist;
		}
		

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titlelist.get(position);
		}

	}
}
