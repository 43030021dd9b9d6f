/*
 * Lets a care worker pick elders from two lists and send them to the server in one request.
 * acceptOrders or returnOrders collects the checked beans, fills the shared map and shows a
 * loading dialog. The matching Handler then hides it, changes the local task store through
 * BodyDataDao and reloads both lists. mChecked and mReturnTasks carry the request's elders and
 * tasks from the click to the answer. setView must run before initView, which needs mContainerId
 * and the tab views.
 */
package com.dornenex.sendorders;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.fragment.HDLoadingFragmentDialog;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接单/退单 (care worker). Two tabs, each an AcceptOrReturnOrderFragment: "ACCEPT" lists the orders
 * dispatched to this worker and not yet accepted (from the server), "RETURN" lists the accepted
 * orders kept locally. The button under the list accepts or returns the checked elders' orders.
 * Accepting asks the server to take the tasks (ACCEPT_TASK) and stores the tasks it answers with
 * locally, where ExecuteOrdersActivity executes them. Returning commits the elders' local tasks
 * with task_state 1 (not accepted, as 下班 does for unfinished ones) and removes them locally.
 * The screen is built in code.
 */
public class AcceptOrdersActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Fragment tags, used both to add the lists and to find them again after the activity is
	 * recreated.
	 */
	private static final String TAG_ACCEPT = "ACCEPT";
	private static final String TAG_RETURN = "RETURN";

	private AcceptOrReturnOrderFragment mAcceptFragment;
	private AcceptOrReturnOrderFragment mReturnFragment;
	private TextView mAcceptTab;
	private TextView mReturnTab;
	private TextView mConfirmBtn;
	/**
	 * True while the accept list is shown; it decides what the confirm button does and which
	 * fragment showTab hides.
	 */
	private boolean isAcceptShowing = true;
	private int mContainerId;

	private ApiClient apiClient;
	private BodyDataDao bodyDataDao;
	/**
	 * Request parameters, reused by both requests and cleared before each one.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/** The elders whose orders were sent to the server, read again when the answer arrives. */
	private List<AcceptNursingTaskBean> mChecked = new ArrayList<AcceptNursingTaskBean>();
	/** The local tasks sent back with the return request, deleted when it succeeds. */
	private List<NursingTaskBean> mReturnTasks = new ArrayList<NursingTaskBean>();

	private Handler mAcceptHandler = new Handler() {
		public void handleMessage(Message msg) {
			HDLoadingFragmentDialog.hide();
			// what 1 carries the reply JSON and what 2 a message shown as it is; anything else is
			// a failure with a fixed text. The dialog is hidden first in every case.
			if (msg.what == 1) {
				List<NursingTaskBean> tasks = NursingTaskUtil.jsonToNursingTaskBeans((String) msg.obj);
				// The elders' earlier local tasks are replaced by the ones just accepted.
				bodyDataDao.deleteAcceptNursingTaskList(mChecked);
				// Only a result of 1 counts as saved; either way the earlier tasks were already
				// deleted above, and both lists are reloaded below.
				if (bodyDataDao.saveNursingTaskBeanByworker(tasks) == 1) {
					ToastUtils.show(mActivity, "接单成功");
				} else {
					ToastUtils.show(mActivity, "接单失败");
				}
				refreshLists();
			} else if (msg.what == 2) {
				ToastUtils.show(mActivity, "" + msg.obj);
			} else {
				ToastUtils.show(mActivity, "接单失败");
			}
		}
	};

	private Handler mReturnHandler = new Handler() {
		public void handleMessage(Message msg) {
			HDLoadingFragmentDialog.hide();
			if (msg.what == 1) {
				// Local tasks are removed only after the server took them, so a failed return
				// leaves them in the store for another try.
				bodyDataDao.deleteNursingTaskList(mReturnTasks);
				ToastUtils.show(mActivity, "退单成功");
				refreshLists();
			} else if (msg.what == 2) {
				ToastUtils.show(mActivity, "" + msg.obj);
			} else {
				ToastUtils.show(mActivity, "退单失败");
			}
		}
	};

	@Override
	public void setView() {
		// Must come before setContentView, since Android rejects window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Sizes in dp become pixels here: 12 dp at density 1.5 is 18 px, and the int cast drops
		// any fraction.
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (12 * density);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		root.addView(titleBar("护理任务-接单", null));

		LinearLayout tabs = new LinearLayout(this);
		mAcceptTab = newTab("待接派单");
		mReturnTab = newTab("已接派单");
		tabs.addView(mAcceptTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tabs.addView(mReturnTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(tabs);

		FrameLayout container = new FrameLayout(this);
		// A fixed id lets the fragment manager put restored fragments back into this container.
		mContainerId = android.R.id.tabcontent;
		container.setId(mContainerId);
		// Height 0 with weight 1 lets the list area take all the height that the tabs and the
		// button leave.
		root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		mConfirmBtn = new TextView(this);
		mConfirmBtn.setGravity(Gravity.CENTER);
		mConfirmBtn.setTextColor(Color.WHITE);
		mConfirmBtn.setTextSize(16);
		mConfirmBtn.setPadding(pad, pad, pad, pad);
		mConfirmBtn.setBackgroundColor(getResources().getColor(R.color.statusbar_color));
		root.addView(mConfirmBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		Utils.systemBarColor(this, 0);
	}

	private TextView newTab(String text) {
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		TextView tab = new TextView(this);
		tab.setText(text);
		tab.setTextSize(16);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(pad, pad, pad, pad);
		return tab;
	}

	@Override
	public void initView() {
		apiClient = ApiClient.newInstance(mActivity);
		bodyDataDao = BodyDataDao.getInstance(mActivity);
		// Both lists are added at once, so the hidden one is loaded too and is current when its
		// tab is chosen.
		FragmentManager fm = getSupportFragmentManager();
		mAcceptFragment = (AcceptOrReturnOrderFragment) fm.findFragmentByTag(TAG_ACCEPT);
		mReturnFragment = (AcceptOrReturnOrderFragment) fm.findFragmentByTag(TAG_RETURN);
		// Both being found means the fragments were restored, so the shown tab is read from them
		// instead of being assumed.
		if (mAcceptFragment != null && mReturnFragment != null) {
			isAcceptShowing = !mAcceptFragment.isHidden();
		} else {
			mAcceptFragment = new AcceptOrReturnOrderFragment();
			mReturnFragment = new AcceptOrReturnOrderFragment();
			fm.beginTransaction()
					.add(mContainerId, mAcceptFragment, TAG_ACCEPT)
					.add(mContainerId, mReturnFragment, TAG_RETURN)
					.hide(mReturnFragment)
					.commit();
		}
		// Also sets the tab colours and the button text. On a fresh start nothing is hidden or
		// shown, since isAcceptShowing is already true; a restored return tab is switched back to
		// accept.
		showTab(true);
	}

	@Override
	public void setListener() {
		mAcceptTab.setOnClickListener(this);
		mReturnTab.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mAcceptTab) {
			showTab(true);
		} else if (v == mReturnTab) {
			showTab(false);
		} else if (v == mConfirmBtn) {
			if (isAcceptShowing) {
				acceptOrders();
			} else {
				returnOrders();
			}
		}
	}

	private void showTab(boolean accept) {
		FragmentManager fm = getSupportFragmentManager();
		// A transaction runs only when the tab changes, so an already hidden fragment is not
		// hidden again.
		if (accept != isAcceptShowing) {
			fm.beginTransaction().hide(accept ? mReturnFragment : mAcceptFragment)
					.show(accept ? mAcceptFragment : mReturnFragment).commit();
		}
		isAcceptShowing = accept;
		int selected = getResources().getColor(R.color.statusbar_color);
		int normal = getResources().getColor(R.color.txtgray);
		mAcceptTab.setTextColor(accept ? selected : normal);
		mReturnTab.setTextColor(accept ? normal : selected);
		mConfirmBtn.setText(accept ? "确认接单" : "确认退单");
	}

	/**
	 * Returns a new list of the fragment's checked beans in list order, empty when none is
	 * checked.
	 */
	private List<AcceptNursingTaskBean> getChecked(AcceptOrReturnOrderFragment fragment) {
		List<AcceptNursingTaskBean> checked = new ArrayList<AcceptNursingTaskBean>();
		for (AcceptNursingTaskBean bean : fragment.getAcceptNursingTaskBean()) {
			if (bean.isChecked()) {
				checked.add(bean);
			}
		}
		return checked;
	}

	private void acceptOrders() {
		// Overwrites the elders kept for the accept answer, whose handler deletes their local
		// tasks using this list.
		mChecked = getChecked(mAcceptFragment);
		if (mChecked.size() == 0) {
			ToastUtils.show(mActivity, "请选择要接的派单");
			return;
		}
		// Elder ids are joined with commas, e.g. 5, 9 and 12 give "5,9,12".
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < mChecked.size(); i++) {
			if (i > 0) {
				ids.append(",");
			}
			ids.append(mChecked.get(i).getOld_people_id());
		}
		map.clear();
		map.put("care_worker", SpUtils.getNameValue(mActivity, ConstantUtils.USER_ID));
		map.put("task_time", new Date().getTime() + "");
		map.put("old_people_ids", ids.toString());
		HDLoadingFragmentDialog.show(getSupportFragmentManager());
		apiClient.getData(URLUtils.ACCEPT_TASK, mAcceptHandler, map, null, false);
	}

	private void returnOrders() {
		// Here mChecked only supplies the ids; the return answer reads mReturnTasks.
		mChecked = getChecked(mReturnFragment);
		if (mChecked.size() == 0) {
			ToastUtils.show(mActivity, "请选择要退还的派单");
			return;
		}
		List<Long> ids = new ArrayList<Long>();
		for (AcceptNursingTaskBean bean : mChecked) {
			ids.add(bean.getOld_people_id());
		}
		// The elders' local tasks; when none are found there is nothing to commit and no request
		// is sent.
		mReturnTasks = bodyDataDao.queryUploadNursingRecord(ids);
		if (mReturnTasks.size() == 0) {
			ToastUtils.show(mActivity, "没有要退还的派单");
			return;
		}
		for (NursingTaskBean task : mReturnTasks) {
			task.setTask_state(1L);
		}
		map.clear();
		// All returned tasks travel as one JSON text under "tbs".
		map.put("tbs", NursingTaskUtil.nursingTaskBeanTojson(mReturnTasks));
		HDLoadingFragmentDialog.show(getSupportFragmentManager());
		apiClient.getData(URLUtils.COMMIT_TASKS, mReturnHandler, map, null, false);
	}

	/** Reloads both lists without the "nothing found" toasts. */
	private void refreshLists() {
		// Both lists are reloaded because accepting and returning each move elders from one list
		// to the other.
		mAcceptFragment.initData(true);
		mReturnFragment.initData(true);
	}
}
