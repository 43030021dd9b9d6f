/*
 * Shows a paged list of handover records for one elder group and one care type, loaded from the
 * server. initView ends by requesting the group list; groupHandler then picks the group saved on
 * the last visit, or else the first one, and calls getHandOverItemList. That reply goes to
 * handoverContentHandler and then into HandOverAdapter. Two popup lists switch the group or the
 * care type, and pull-to-refresh and load-more adjust the page number before fetching again. All
 * these paths share currentGroup, currentType, handOverPageNo and the request map.
 */
package com.dornenex.index;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dornenex.bean.HandOverGroup;
import com.dornenex.bean.HandOverItem;
import com.dornenex.bean.HandOverType;
import com.dornenex.dao.offline.PermissionUtils;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.dornenex.utils.ViewHolder;
import com.dornenex.view.CustomListView;
import com.cylalia.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HandOverActivity extends BaseActivity {
	LinearLayout popupview, popupAll;
	ListView list, listAll;
	PopupWindow popGroup, popAll;
	RelativeLayout showAll, showOld;
	TextView add;
	int windowWidth, windowHeight;
	HandOverAdapter handOverAdapter;
	/**
	 * Full type list that getHandOverTypeContent scans to turn a record's care_type code into its
	 * label.
	 */
	List<HandOverType> types = HandOverType.getHandOverTypes();
	List<HandOverItem> handOverItemList;
	List<HandOverGroup> groupList;
	ApiClient client;
	/**
	 * One parameter map shared by every request; each request clears it and then fills it.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * 1-based page of the record list: reset to 1 on refresh or on a group or type change, raised
	 * by load-more, and stepped back when a page fails.
	 */
	int handOverPageNo = 1, showAllWidth, showOldWidth;
	View line;
	CustomListView handOverList;
	HandOverGroup currentGroup = null;
	/**
	 * Starts on the first care type, so the first fetch uses that type's code.
	 */
	HandOverType currentType = HandOverType.getHandOverTypes().get(0);
	popGroupAdapter groupAdapter;
	/**
	 * Group id saved by saveGroupId when a group was last picked; groupHandler uses it to reopen
	 * that group.
	 */
	long lastGroupId;

	@Override
	public void setView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hand_over);
		Utils.systemBarColor(this, 0);
		setLeft();
		setMid("交班记录");
		// 获得屏幕宽度
		// 获得屏幕高度
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowWidth = windowManager.getDefaultDisplay().getWidth();
		windowHeight = windowManager.getDefaultDisplay().getHeight();
		handOverAdapter = new HandOverAdapter();
		client = ApiClient.newInstance(mActivity);
		lastGroupId = SpUtils.getInstance(getApplicationContext()).getGroupId();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ApiClient.setkey(this);
	}

	@Override
	public void initView() {
		line = findViewById(R.id.line);
		add = (TextView) findViewById(R.id.add);
		popupview = (LinearLayout) View.inflate(getApplicationContext(),
				R.layout.listview, null);
		popupAll = (LinearLayout) View.inflate(getApplicationContext(),
				R.layout.listview, null);

		groupAdapter = new popGroupAdapter();
		list = (ListView) popupview.findViewById(R.id.listview);
		list.setAdapter(groupAdapter);
		// This listener only toasts the position; the group is actually chosen by the click
		// listener that each row sets in popGroupAdapter.getView.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ToastUtils.show(getApplicationContext(), arg2 + "");
			}
		});
		popAllAdapter allAdapter = new popAllAdapter();
		listAll = (ListView) popupAll.findViewById(R.id.listview);
		listAll.setAdapter(allAdapter);
		// Integer division runs before the multiply, so a 1080 px wide screen gives 1080/5*3 = 648
		// px for the group popup and 1080/5*2 = 432 px for the type popup, each one third of the
		// screen height tall.
		popGroup = new PopupWindow(popupview, windowWidth / 5 * 3,
				windowHeight / 3, true);
		popAll = new PopupWindow(popupAll, windowWidth / 5 * 2,
				windowHeight / 3, true);
		popGroup.setFocusable(true);
		// A PopupWindow needs a background drawable to be dismissed by touches outside it.
		popGroup.setBackgroundDrawable(new BitmapDrawable());
		popAll.setFocusable(true);
		popAll.setBackgroundDrawable(new BitmapDrawable());

		showAll = (RelativeLayout) findViewById(R.id.showAll);
		showOld = (RelativeLayout) findViewById(R.id.showold);

		handOverList = (CustomListView) findViewById(R.id.hand_over_list);

		handOverList.setCanLoadMore(true);

		handOverList.setAutoLoadMore(true);

		handOverList.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The page is raised before the fetch; if the fetch fails, handoverContentHandler
				// lowers it again.
				handOverPageNo++;
				getHandOverItemList(currentGroup);
			}
		});
		handOverList.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				handOverPageNo = 1;
				getHandOverItemList(currentGroup);
			}
		});
		
		handOverList.setAdapter(handOverAdapter);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without the create permission the button is greyed out and nothing opens.
				if (!PermissionUtils.getInstance(getApplicationContext())
						.queryPermissionHandOverC()) {
					add.setBackgroundColor(Color.parseColor("#646d75"));
					return;
				}
				// currentGroup stays null until groupHandler receives a non-empty group list.
				if (currentGroup == null) {
					ToastUtils.show(getApplicationContext(), "未获取到老人分组");
				} else {
					Intent intent = new Intent(getApplicationContext(),
							HandOverAddActivity.class);
					intent.putExtra("group", currentGroup);

					// onActivityResult checks only the result code, not this request code.
					startActivityForResult(intent, 2);
				}
			}
		});

		getGropuList();
	}
	
	@Override
	protected void onActivityResult(int arg0, int resultCode, Intent data) {
		// Result code 2 means HandOverAddActivity returned a new record under "item"; it is put at
		// the top of the list without a refetch.
		if (resultCode == 2) {
			HandOverItem item = (HandOverItem) data.getSerializableExtra("item");
			LogUtil.e("item", item.toString());
			handOverAdapter.add(item);
		}
	};

	/**
	 * Sends group id, care type code and page number, then sets the two header labels from
	 * currentGroup and currentType. Every caller sets currentGroup to the group it passes, so the
	 * labels match the request. If group is null, getId throws, the catch only ends the list's
	 * loading indicators, and no request is sent.
	 */
	public void getHandOverItemList(HandOverGroup group) {
		try {
			map.clear();
			map.put("group_id", group.getId() + "");
			map.put("care_type", currentType.getType() + "");
			map.put("pageNo", handOverPageNo + "");
			client.getData(URLUtils.getHandOverContentByGroup,
					handoverContentHandler, map, null, true);
			((TextView) showOld.getChildAt(0)).setText(currentGroup
					.getGroup_name());
			((TextView) showAll.getChildAt(0)).setText(currentType.getContent());
		} catch (Exception e) {
			handOverList.onLoadMoreComplete();
			handOverList.onRefreshComplete();
		}
	}

	/**
	 * Sends an empty parameter map; groupHandler handles the reply.
	 */
	private void getGropuList() {
		map.clear();
		client.getData(URLUtils.getHandOverGroupList, groupHandler, map, null,
				true);
	}

	@Override
	public void setListener() {
		showOld.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both popups need a loaded group list, and opening one closes the other, so at
				// most one is visible.
				if (groupList == null || groupList.size() == 0) {
					ToastUtils.show(getApplicationContext(), "未获取到老人分组");
					return;
				}
				popGroup.showAsDropDown(line);
				if (popAll.isShowing()) {
					popAll.dismiss();
				}
			}
		});
		showAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (groupList == null || groupList.size() == 0) {
					ToastUtils.show(getApplicationContext(), "未获取到老人分组");
					return;
				}
				// The type popup is moved right by windowWidth/3*2, for example 720 px on a 1080
				// px screen.
				popAll.showAsDropDown(line, windowWidth / 3 * 2, 0);
				if (popGroup.isShowing()) {
					popGroup.dismiss();
				}
			}
		});
	}

	/**
	 * Holds the records of every page loaded so far, in server order.
	 */
	class HandOverAdapter extends BaseAdapter {

		List<HandOverItem> items = new ArrayList<HandOverItem>();

		public void refresh(List<HandOverItem> items) {
			// Page 1 replaces the list and later pages append to it; a null or empty page adds
			// nothing but still notifies the list.
			if (handOverPageNo == 1) {
				this.items.clear();
			}
			if (items != null && items.size() != 0) {
				this.items.addAll(items);
			}
			notifyDataSetChanged();
		}
		
		public void add(HandOverItem item) {
			// Index 0 puts a newly added record above the server results.
			items.add(0, item);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.handover_item, null);
			}
			TextView name = ViewHolder.get(convertView, R.id.over_name);

			TextView time = ViewHolder.get(convertView, R.id.overTime);

			TextView content = ViewHolder.get(convertView, R.id.overContent);

			TextView type = ViewHolder.get(convertView, R.id.overType);

			name.setText(items.get(position).getOld_people_name());
			// The inspect_time value is formatted with the pattern given here.
			time.setText(Utils.getTimeStrBylong(
					items.get(position).getInspect_time(), "yyyy.MM.dd HH:mm")
					+ "");
			content.setText(items.get(position).getContent());
			type.setText(getHandOverTypeContent(items.get(position)
					.getCare_type()));

			LogUtil.e("items",
					items.get(position).getOld_people_name()
							+ " "
							+ items.get(position).getUpdate_time()
							+ " "
							+ items.get(position).getContent());

			// position is captured, so the click opens HandOverChoseActivity with this row's
			// record and the group now shown.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getApplicationContext(),
							HandOverChoseActivity.class);
					intent.putExtra("handOverItem", items.get(position));
					intent.putExtra("group", currentGroup);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Closes whichever popups are open; a type choice calls it after starting its fetch.
	 */
	public void disMissWindow() {
		if (popGroup.isShowing()) {
			popGroup.dismiss();
		}
		if (popAll.isShowing()) {
			popAll.dismiss();
		}
	}

	/**
	 * Linear scan of types by code. The type whose content is the literal 所有 maps to an empty
	 * string, and so does an unknown code, so those rows show no type label.
	 */
	public String getHandOverTypeContent(int type) {
		for (HandOverType t : types) {
			if (t.getType() == type) {
				return t.getContent().equals("所有") ? "" : t.getContent();
			}
		}
		return "";
	}

	/**
	 * Keeps its own type list; a row tap sets currentType, resets to page 1 and refetches for the
	 * current group.
	 */
	class popAllAdapter extends BaseAdapter {
		List<HandOverType> types = HandOverType.getHandOverTypes();

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int arg0) {
			return types.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.listview_item_text, null);
			}
			TextView text = (TextView) convertView
					.findViewById(R.id.textview);
			text.setText(types.get(position).getContent());
			text.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					currentType = types.get(position);
					handOverPageNo = 1;
					getHandOverItemList(currentGroup);
					disMissWindow();
				}
			});
			return text;
		}

	}
	
	class popGroupAdapter extends BaseAdapter {
		List<HandOverGroup> groups = new ArrayList<HandOverGroup>();
		
		/**
		 * A null list leaves the shown groups unchanged; otherwise the rows are replaced with a
		 * copy of grouplist.
		 */
		public void refreshContent(List<HandOverGroup> grouplist) {
			if (grouplist != null) {
				groups.clear();
				groups.addAll(grouplist);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int arg0) {
			return groups.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.listview_item_text, null);
			}
			((TextView) convertView).setText(groups.get(position)
					.getGroup_name());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Indexes groupList rather than groups; groupHandler passes groupList to
					// refreshContent, so the positions line up. The chosen id is saved so the next
					// visit reopens this group.
					HandOverGroup handOverGroup = groupList.get(position);
					handOverPageNo = 1;
					currentGroup = handOverGroup;
					getHandOverItemList(handOverGroup);
					SpUtils.getInstance(getApplicationContext()).saveGroupId(
							currentGroup.getId());
					popGroup.dismiss();
				}
			});
			return convertView;
		}

	}

	/**
	 * what == 1 marks a successful reply, and its "data" array is parsed into HandOverItem
	 * objects.
	 */
	Handler handoverContentHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				JSONObject jsonObject = null;
				try {
					if (msg.obj == null) {
						return;
					}
					jsonObject = new JSONObject(msg.obj + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Type type = new TypeToken<List<HandOverItem>>() {
				}.getType();
				handOverItemList = JsonUtil.jsonToList(
						jsonObject.optString("data"), type);
				handOverList.onRefreshComplete();
				// An empty first page shows a toast instead of ending load-more; refresh always
				// ends before this.
				if (handOverItemList.size() == 0 && handOverPageNo == 1) {
					ToastUtils.show(getApplicationContext(), "暂无交班记录");
				} else {
					handOverList.onLoadMoreComplete();
				}
				handOverAdapter.refresh(handOverItemList);
			} else {
				// On failure both indicators stop and the page steps back, so the next load-more
				// asks for the same page again: after page 3 fails the counter is 2, and the next
				// load-more requests 3.
				handOverList.onLoadMoreComplete();
				handOverList.onRefreshComplete();
				if (handOverPageNo > 1) {
					handOverPageNo--;
				}
				ToastUtils.show(getApplicationContext(), "网络异常");
			}
		};
	};

	/**
	 * Parses the "data" array into groups. An empty list returns early with currentGroup unset, so
	 * the add button and both popups only show a toast.
	 */
	Handler groupHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				JSONObject jsonObject = null;
				try {
					if (msg.obj == null) {
						return;
					}
					jsonObject = new JSONObject((String) msg.obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Type type = new TypeToken<List<HandOverGroup>>() {
				}.getType();
				groupList = JsonUtil.jsonToList(jsonObject.optString("data"),
						type);
				if (groupList == null || groupList.size() == 0) {
					return;
				}
				handOverPageNo = 1;
				
				// 遍历 当上次获取交班记录的分组 有记录的时候  显示上次分组的
				
				HandOverGroup mHandOverGroup = null;
				// Reopens the saved group if it is still listed. For example, with saved id 7 and
				// groups [3, 7], group 7 is loaded; if 7 is missing, group 3 (the first) is used.
				for (HandOverGroup h : groupList) {
					LogUtil.e("handOver",h.getId() + " " + lastGroupId);
					if (h.getId() == lastGroupId) {
						mHandOverGroup = h;
						currentGroup = h;
						getHandOverItemList(mHandOverGroup);
						groupAdapter.refreshContent(groupList);
						return;
					} 
				}
				currentGroup = groupList.get(0);
				getHandOverItemList(groupList.get(0));
				groupAdapter.refreshContent(groupList);
			}
		};
	};
}
