/*
 * Drives the nursing-task screens end to end under Robolectric against the test server from
 * AppHarness. Each test seeds or changes server state over HTTP with post(), walks the app's
 * activities by clicking views found by their shown text, and checks toasts, screen texts, the
 * server's tasks and orders tables and the local BodyDataDao database. Screens are reached by
 * logging in (home), syncing and opening 今日工作 (todayWork), then one entry tile (entry); next()
 * yields the activity the last click started. Tests that need an existing day's order create it
 * with order(boolean) before opening any screen. Server tables are read only while holding the
 * lock on server.store().
 */
package com.dornenex.sendorders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DailyNursingRecordUpload;
import com.dornenex.dao.offline.TemperatureDataUpload;
import com.dornenex.index.NurseHistoryActivity;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The head nurse dispatches, plans and publishes the day's nursing tasks and follows their progress;
 * the care worker accepts or returns them, executes them and ends the shift. Seed plans: 张建国 (1) 翻身 x2 and
 * 体温 x1, 李秀英 (2) 血压 x1, 王德明 (3) 翻身 x3, all for 李强 (huligong, 2); 刘桂兰 (4) 洗澡 x1 for 张丽 (4).
 */
public class NursingTasksTest extends AppHarness {

	// ------------------------------------------------------------------ dispatch

	@Test
	public void headNurseGeneratesTheDaysOrder() throws Exception {
		// The 派单 screen loads its status asynchronously, so the test waits for "未派单" before
		// generating; clicking earlier would act on an empty screen.
		final Activity send = entry(USER, R.id.tv_sendorders);
		assertTrue(waitFor(() -> texts(send).contains("未派单")));
		generate(send);
		assertTrue(toastShown("生成派单成功"));
		assertTrue(next(send) instanceof ReleaseTaskActivity2);
		assertTrue(waitFor(() -> texts(send).contains("未发布")));
		// Each entry is "elder/item state done/number" as built by tasks(): the seed plan 张建国 (1)
		// 翻身 x2 gives "1/101 0 0/2" and his 体温 x1 gives "1/201 0 0/1", so every generated task
		// starts at state 0 with nothing done.
		assertEquals(Arrays.asList("1/101 0 0/2", "1/201 0 0/1", "2/202 0 0/1", "3/101 0 0/3", "4/102 0 0/1"), tasks());
	}

	@Test
	public void aGeneratedDayIsEditedOrResetAndARunningOneShowsItsProgress() throws Exception {
		// The day already exists but is unpublished, so the screen opens on "未发布" and generate()
		// meets the "当日任务已生成" prompt.
		long day = order(false);
		final Activity send = entry(USER, R.id.tv_sendorders);
		assertTrue(waitFor(() -> texts(send).contains("未发布")));
		generate(send);
		// Cancel keeps the existing tasks and still opens the plan screen.
		click(dialog("当日任务已生成"), R.id.btn_cancel);
		assertTrue(next(send) instanceof ReleaseTaskActivity2);
		// Removing 王德明's 翻身 task on the server makes the confirmed regeneration observable: the
		// count returns to 5 only if confirm rebuilds the day from the seed plans.
		post(session(USER), "/nursingTaskCtr/delNursingTask", "id=" + taskId(3, 101));
		generate(send);
		click(dialog("当日任务已生成"), R.id.btn_confirm);
		assertTrue(toastShown("生成派单成功"));
		assertTrue(next(send) instanceof ReleaseTaskActivity2);
		assertEquals(5, tasks().size());
		// Once the day is published on the server, generating is refused and the screen goes to
		// the progress view instead of the plan.
		post(session(USER), "/nursingTaskCtr/sendTasks", "task_time=" + day);
		generate(send);
		assertTrue(toastShown("当天已经生成过派单"));
		assertTrue(next(send) instanceof TotalTaskProgressActivtiy);
	}

	@Test
	public void eachEntryNeedsSyncedEldersAndItsPermission() throws Exception {
		// Logged in as "huligong" without a sync, the 今日工作 tile only shows the sync prompt;
		// dialog() fails the test if it never appears.
		final Activity main = home("huligong");
		main.findViewById(R.id.today_work).performClick();
		dialog("请先同步数据");
		Activity today = todayWork(main);
		click(today, R.id.tv_sendorders);
		assertTrue(toastShown("用户无权限"));
		click(today, R.id.tv_receiveorders);
		assertTrue(next(today) instanceof AcceptOrdersActivity);
	}

	// ------------------------------------------------------------------ plan and publish

	@Test
	public void headNursePlansAndPublishesTheDay() throws Exception {
		final ReleaseTaskActivity2 release = release();
		// The first pager page is the one whose 张建国 row carries his item-101 task; its plus raises
		// that task's count from 2 to 3 on the server.
		View turning = release.fragment_list.get(0).getView();
		row(turning, "张建国").findViewById(R.id.tv_plus).performClick();
		assertTrue(toastShown("操作成功"));
		assertTrue(tasks().contains("1/101 0 0/3"));

		Activity elder = searchElder(release, "李秀英");
		// 李秀英 has no item-101 task yet; raising 翻身 on her screen and adding it creates "2/101 0
		// 0/1", and the screen finishes itself.
		row(elder.getWindow().getDecorView(), "翻身").findViewById(R.id.tv_plus).performClick();
		click(elder, R.id.tv_addtask);
		assertTrue(waitFor(elder::isFinishing));
		assertTrue(tasks().contains("2/101 0 0/1"));
		// The new task must also show up on the plan's first page, which reloads asynchronously.
		assertTrue(waitFor(() -> row(release.fragment_list.get(0).getView(), "李秀英") != null));
		assertEquals(8, release.pager.getAdapter().getCount());

		// Publishing moves every task from state 0 to 1 and the order's task_state from 0 to 1.
		click(release, R.id.tv_release);
		click(dialog("确定发布任务吗？"), R.id.btn_confirm);
		assertTrue(toastShown("任务发布成功"));
		assertEquals(Arrays.asList("1/101 1 0/3", "1/201 1 0/1", "2/101 1 0/1", "2/202 1 0/1", "3/101 1 0/3",
				"4/102 1 0/1"), tasks());
		assertEquals(1, order("task_state"));
	}

	@Test
	public void planChecks() throws Exception {
		ReleaseTaskActivity2 release = release();
		// Minus on a row opens a delete prompt; confirming removes 王德明's whole task rather than
		// one turn, so five tasks become four.
		row(release.fragment_list.get(0).getView(), "王德明").findViewById(R.id.tv_subtraction).performClick();
		click(dialog("确定删除吗"), R.id.btn_confirm);
		assertTrue(toastShown("删除成功"));
		assertEquals(4, tasks().size());

		Activity planned = searchElder(release, "李秀英");
		// 李秀英's screen is opened but nothing is changed, so adding is refused.
		click(planned, R.id.tv_addtask);
		assertTrue(toastShown("没有增加或修改的测量任务"));

		// 陈淑珍 has no plan, so adding first requires a worker; after choosing item 1 (shown as 李强)
		// with no item raised, adding is still refused.
		Activity unplanned = searchElder(release, "陈淑珍");
		click(unplanned, R.id.tv_addtask);
		assertTrue(toastShown("请先选择员工"));
		click(unplanned, R.id.tv_selectworker);
		AlertDialog staff = (AlertDialog) ShadowDialog.getLatestDialog();
		((ShadowAlertDialog) Shadow.extract(staff)).clickOnItem(1);
		assertEquals("李强", ((TextView) unplanned.findViewById(R.id.tv_selectworker)).getText().toString());
		click(unplanned, R.id.tv_addtask);
		assertTrue(toastShown("没有添加或修改的数据"));
	}

	// ------------------------------------------------------------------ progress

	@Test
	public void headNurseFollowsTheRunningDayAndTakesItBackToEditing() throws Exception {
		// A published day puts the 派单 screen on "执行中", and tapping its top row opens the progress
		// view.
		order(true);
		final Activity send = entry(USER, R.id.tv_sendorders);
		assertTrue(waitFor(() -> texts(send).contains("执行中")));
		click(send, R.id.rela_top);
		final Activity progress = next(send);
		// With five tasks and none taken, the untaken count and the total both read "5".
		assertTrue(waitFor(() -> "5".equals(text(progress, R.id.tv_weijiedan))));
		assertEquals("5", text(progress, R.id.tv_totaltasknum));
		// The 翻身 item lists the elders holding item-101 tasks, 张建国 and 王德明.
		clickItem((ListView) progress.findViewById(R.id.listview_progress), "翻身");
		final Activity item = next(progress);
		assertTrue(waitFor(() -> texts(item).containsAll(Arrays.asList("张建国", "王德明"))));

		// The right-hand action takes the running day back to editing while no task is taken,
		// resetting the order's task_state to 0.
		click(progress, R.id.tv_right_search);
		assertTrue(toastShown("编辑任务记录成功"));
		assertEquals(0, order("task_state"));
	}

	@Test
	public void aDayWithATakenTaskCannotBeEditedAndItsDoneTasksAreListed() throws Exception {
		long day = order(true);
		String worker = session("huligong");
		// As the worker, elder 1's tasks are taken for execution and his item-101 task is
		// committed with 2 turns done and state 2.
		post(worker, "/nursingTaskCtr/executeTasks", "old_people_ids=1&task_time=" + day);
		post(worker, "/nursingTaskCtr/commitTasks", "tbs=" + URLEncoder.encode("[{\"id\":" + taskId(1, 101)
				+ ",\"number_current\":2,\"task_state\":2}]", "UTF-8"));
		// Back as the default user, the progress screen is started directly with the order's id
		// and the day's time as extras.
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TotalTaskProgressActivtiy.class);
		final Activity progress = start(intent.putExtra("id", order("id")).putExtra("task_time", day));
		assertTrue(waitFor(() -> "1".equals(text(progress, R.id.tv_yiwancheng))));
		assertEquals("1", text(progress, R.id.tv_weiwancheng));
		clickItem((ListView) progress.findViewById(R.id.listview_progress), "翻身");
		final Activity item = next(progress);
		// The default list shows unfinished elders only, so 王德明 appears and 张建国, whose task was
		// committed, does not; tv_finished swaps the two.
		assertTrue(waitFor(() -> texts(item).contains("王德明") && !texts(item).contains("张建国")));
		click(item, R.id.tv_finished);
		assertTrue(waitFor(() -> texts(item).contains("张建国") && !texts(item).contains("王德明")));

		// A taken task blocks taking the day back to editing, so task_state stays 1.
		click(progress, R.id.tv_right_search);
		assertTrue(toastShown("任务已被抢单，不能编辑！"));
		assertEquals(1, order("task_state"));
	}

	// ------------------------------------------------------------------ accept or return

	@Test
	public void careWorkerAcceptsOrdersThenReturnsThem() throws Exception {
		order(true);
		AcceptOrdersActivity accept = (AcceptOrdersActivity) entry("huligong", R.id.tv_receiveorders);
		// Accepting 张建国 moves both his tasks to state 2 and copies them into the local
		// NursingTaskBean table; the other elders stay at state 1 in the list.
		accept(accept, "张建国");
		final View orders = list(accept, "ACCEPT");
		assertTrue(waitFor(() -> texts(orders).containsAll(Arrays.asList("李秀英", "王德明"))
				&& !texts(orders).contains("张建国")));
		assertEquals(Arrays.asList("1/101 2 0/2", "1/201 2 0/1", "2/202 1 0/1", "3/101 1 0/3", "4/102 1 0/1"), tasks());
		assertEquals(2, BodyDataDao.db.findAll(NursingTaskBean.class).size());

		clickText(accept, "已接派单");
		final View returns = list(accept, "RETURN");
		assertTrue(waitFor(() -> row(returns, "张建国") != null));
		// On the returned-orders tab, checking 张建国 and confirming sends his tasks back to state 1
		// and empties the local table.
		row(returns, "张建国").findViewById(R.id.check_ar_fragment).performClick();
		clickText(accept, "确认退单");
		assertTrue(toastShown("退单成功"));
		assertEquals(0, BodyDataDao.db.findAll(NursingTaskBean.class).size());
		assertEquals(Arrays.asList("1/101 1 0/2", "1/201 1 0/1"), tasks().subList(0, 2));
	}

	@Test
	public void nothingToAcceptOrReturn() throws Exception {
		// With no order on the server the accept list is empty; a pull on the return list then
		// reports nothing to return.
		AcceptOrdersActivity accept = (AcceptOrdersActivity) entry("huligong", R.id.tv_receiveorders);
		assertTrue(toastShown("没有您的派单"));
		clickText(accept, "已接派单");
		pull((ListView) list(accept, "RETURN").findViewById(R.id.lv_ar_order));
		assertTrue(toastShown("没有要退还的派单"));
	}

	// ------------------------------------------------------------------ execute

	@Test
	public void careWorkerExecutesTasksUploadsAndEndsTheShift() throws Exception {
		order(true);
		Activity today = todayWork(home("huligong"));
		click(today, R.id.tv_receiveorders);
		// 张建国 must be accepted first, or the execute list has no elder to open.
		accept((AcceptOrdersActivity) next(today), "张建国");
		click(today, R.id.tv_execute);
		final Activity execute = next(today);
		assertTrue(waitFor(() -> texts(execute).contains("张建国")));
		clickItem((ListView) execute.findViewById(R.id.lv_execute_order_activity), "张建国");
		Activity input = next(execute);
		// The 翻身 remark and the 体温 reading of 36.5 each leave one unsent local record, as the two
		// counts below check.
		enter(input, "翻身", R.id.edit_remark, "已翻身", R.id.tv_save);
		enter(input, "体温", R.id.data_value, "36.5", R.id.savedata);
		assertTrue(toastShown("修改测量次数成功"));
		assertEquals(1, BodyDataDao.db.findAll(DailyNursingRecordUpload.class).size());
		assertEquals(1, BodyDataDao.db.findAll(TemperatureDataUpload.class).size());
		click(input, R.id.chart);
		assertTrue(next(input) instanceof NurseHistoryActivity);

		click(execute, R.id.accept_confirm_execute_order_activity);
		assertTrue(toastShown("上传成功"));
		// Upload sends the local records: the 翻身 task advances to 1 of 2 and stays taken (2),
		// while 体温 reaches 1 of 1 and moves to state 3.
		assertEquals(Arrays.asList("1/101 2 1/2", "1/201 3 1/1"), tasks().subList(0, 2));
		click(execute, R.id.back_execute_order_activity);
		assertTrue(toastShown("下班成功"));
		// Ending the shift hands the unfinished 翻身 task back (state 1) and leaves the finished one
		// at 3, then clears the local tasks.
		assertEquals(Arrays.asList("1/101 1 1/2", "1/201 3 1/1"), tasks().subList(0, 2));
		assertEquals(0, BodyDataDao.db.findAll(NursingTaskBean.class).size());
	}

	@Test
	public void afterAHistoryDeleteAnotherEldersScreenStillOpens() throws Exception {
		order(true);
		Activity today = todayWork(home("huligong"));
		click(today, R.id.tv_receiveorders);
		AcceptOrdersActivity accept = (AcceptOrdersActivity) next(today);
		accept(accept, "张建国", "李秀英");
		click(today, R.id.tv_execute);
		final Activity execute = next(today);
		assertTrue(waitFor(() -> texts(execute).containsAll(Arrays.asList("张建国", "李秀英"))));
		clickItem((ListView) execute.findViewById(R.id.lv_execute_order_activity), "张建国");
		Activity input = next(execute);
		enter(input, "翻身", R.id.edit_remark, "已翻身", R.id.tv_save);
		click(input, R.id.chart);
		// The history screen for the elder is a FragmentActivity whose first fragment's view is
		// the record list.
		FragmentActivity history = (FragmentActivity) next(input);
		idle(); // the record not yet uploaded, deleted: one turn less on his 翻身 task
		ListView records = (ListView) history.getSupportFragmentManager().getFragments().get(0).getView();
		// The freshly saved 翻身 record is the row marked "待上传"; its option button opens the delete
		// prompt.
		row(records, "待上传").findViewById(R.id.nurse_option).performClick();
		click(dialog("删除后将不可恢复，需要重新添加！"), R.id.btn_confirm);
		assertTrue(toastShown("删除成功"));
		clickItem((ListView) execute.findViewById(R.id.lv_execute_order_activity), "李秀英"); // no 翻身 task
		Activity other = next(execute);
		// The collected texts are the assertion message, so a failure shows what the screen did
		// display.
		assertTrue(texts(other).toString(), texts(other).containsAll(Arrays.asList("李秀英", "翻身", "血压")));
	}

	@Test
	public void workerAddsATaskOfHerOwnAndHasNothingToUpload() throws Exception {
		Activity today = todayWork(home("huligong"));
		// With no accepted tasks, uploading from the execute screen reports nothing to upload.
		click(today, R.id.tv_execute);
		final Activity execute = next(today);
		click(execute, R.id.accept_confirm_execute_order_activity);
		assertTrue(toastShown("没有要上传的数据"));

		// The right-hand action opens the screen where a worker picks any elder and records an
		// item herself.
		click(execute, R.id.tv_right_search);
		Activity add = next(execute);
		type(add, R.id.edit_searchtext, "陈淑珍");
		idle();
		clickItem((ListView) add.findViewById(R.id.list_old), "陈淑珍");
		enter(add, "翻身", R.id.edit_remark, "已翻身", R.id.tv_save);
		assertTrue(toastShown("保存成功"));
		// The self-added record is stored as a local task with save_type 1 for elder 5, 陈淑珍.
		List<NursingTaskBean> own = BodyDataDao.db.findAll(NursingTaskBean.class);
		assertEquals(1, own.size());
		assertEquals(1, own.get(0).getSave_type());
		assertEquals(5, own.get(0).getOld_people_id());
		// Ending the shift here reports "任务处理成功" and clears the local task.
		click(execute, R.id.back_execute_order_activity);
		assertTrue(toastShown("任务处理成功"));
		assertEquals(0, BodyDataDao.db.findAll(NursingTaskBean.class).size());
	}

	// ------------------------------------------------------------------ helpers

	/** Logs in and waits until the home tiles have their actions. */
	public static Activity home(String user) {
		final Activity main = login(user, PASSWORD);
		// The home tiles get their listeners only after login finishes; a click before that would
		// do nothing.
		assertTrue(waitFor(() -> main.findViewById(R.id.today_work).hasOnClickListeners()));
		return main;
	}

	/** Syncs and opens 今日工作 from its home tile. */
	public static Activity todayWork(final Activity main) {
		assertTrue(sync());
		// The sync stores the elder count in preferences; the pattern accepts only a positive
		// integer, so "12" passes while "0" or an empty value keeps waiting.
		assertTrue(waitFor(() -> SpUtils.getNameValue(main, ConstantUtils.OLDPEOPLE_SIZE).matches("[1-9]\\d*")));
		click(main, R.id.today_work);
		return next(main);
	}

	/** The screen an entry of 今日工作 opens. */
	private static Activity entry(String user, int id) {
		Activity today = todayWork(home(user));
		click(today, id);
		return next(today);
	}

	/** 新建派单, then 生成 for the date the picker offers first (today). */
	private static void generate(Activity send) {
		// Robolectric's clock stands still while the app's now (min date now - 1 s) runs on: put it a little ahead.
		SystemClock.setCurrentTimeMillis(Math.min(System.currentTimeMillis() + 30000, Utils.getMaxTimeCurrentDate()));
		click(send, R.id.tv_createorder);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The head nurse's unpublished day, opened from its status on 派单. */
	private static ReleaseTaskActivity2 release() throws Exception {
		order(false);
		final Activity send = entry(USER, R.id.tv_sendorders);
		assertTrue(waitFor(() -> texts(send).contains("未发布")));
		click(send, R.id.rela_top);
		final ReleaseTaskActivity2 release = (ReleaseTaskActivity2) next(send);
		// The plan is ready only once 张建国's row is shown on the first page.
		assertTrue(waitFor(() -> row(release.fragment_list.get(0).getView(), "张建国") != null));
		return release;
	}

	/** Searches an elder by name on the plan and opens the elder's 测量任务 once it has loaded. */
	private static Activity searchElder(Activity release, String name) {
		type(release, R.id.edit_searchtext, name);
		idle();
		clickItem((ListView) release.findViewById(R.id.list_old), name);
		final SearchOldTaskActivtiy elder = (SearchOldTaskActivtiy) next(release);
		// The elder screen's staff list loads asynchronously; choosing a worker or adding before
		// it fills would act on an empty list.
		assertTrue(waitFor(() -> !elder.staffBean_list.isEmpty()));
		return elder;
	}

	/** Checks elders in the 待接派单 list and accepts. */
	private static void accept(AcceptOrdersActivity accept, String... elders) {
		final View orders = list(accept, "ACCEPT");
		for (String elder : elders) {
			// Each row is awaited separately because the list fills asynchronously; the checkbox
			// of every elder is ticked before one confirm accepts them together.
			assertTrue(waitFor(() -> row(orders, elder) != null));
			row(orders, elder).findViewById(R.id.check_ar_fragment).performClick();
		}
		clickText(accept, "确认接单");
		assertTrue(toastShown("接单成功"));
	}

	/** Enters a value for an item of the elder on screen (a remark, a reading) and saves it, as a worker does. */
	private static void enter(Activity a, String item, int field, String value, int save) {
		// Tapping the item's value opens a dialog; field is the view inside it that gets the value
		// and save is its save button.
		row(a.getWindow().getDecorView(), item).findViewById(R.id.tv_datavalue).performClick();
		final Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(field)).setText(value);
		click(d, save);
		// Waiting for the dialog to close lets the save finish before the caller checks its
		// results.
		assertTrue(waitFor(() -> !d.isShowing()));
	}

	private static View list(AcceptOrdersActivity a, String tag) {
		// The accept and return tabs are fragments tagged "ACCEPT" and "RETURN"; an unknown tag
		// makes findFragmentByTag return null and this call throw.
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Waits for the dialog that shows text. */
	private static Dialog dialog(final String text) {
		// Only the most recent dialog is examined, so an older dialog still showing the text does
		// not satisfy the wait.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text)));
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		// idle() runs the work the click posted before the caller looks at the result.
		idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void clickText(Activity a, String text) {
		// find returns null for absent text, so a missing label makes performClick throw and fails
		// the test.
		View v = find(a.getWindow().getDecorView(), text);
		v.performClick();
		idle();
	}

	/** Taps the row of the list that shows text. */
	private static void clickItem(ListView list, String text) {
		View row = row(list, text);
		// The position comes from the row view itself, so the tap hits the right item even when
		// the list is scrolled; the row id passed is 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
		idle();
	}

	/** The list row (child of an AdapterView) under root that shows text, or null. */
	private static View row(View root, String text) {
		View v = root == null ? null : find(root, text);
		// Climbing stops at the child whose parent is an AdapterView, which is the row; reaching
		// the root, whose parent is not a View, yields null.
		while (v != null && !(v.getParent() instanceof AdapterView)) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v;
	}

	/** The first shown TextView under v with this text, or null. */
	private static View find(View v, String text) {
		// Depth-first search that skips invisible and gone subtrees and matches the whole text
		// exactly, so "翻身" does not match "已翻身".
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Pulls the list down and lets go, as a user refreshes it. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y coordinate at x 10: down at 10, move to 1000, up at 1000,
		// a 990-pixel drag down with one timestamp t for all three events.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 1000 }, { MotionEvent.ACTION_UP, 1000 } };
		for (int[] m : moves) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 10, m[1], 0));
		}
		idle();
	}

	// ------------------------------------------------------------------ the stand-in

	/** The stand-in's tasks as "elder/item state done/number", sorted. */
	private static List<String> tasks() {
		List<String> out = new ArrayList<String>();
		synchronized (server.store()) {
			for (JsonObject t : server.store().table("tasks")) {
				// JsonElement.toString prints numbers without quotes; elder 1, item 101, state 0,
				// 0 done of 2 becomes "1/101 0 0/2".
				out.add(t.get("old_people_id") + "/" + t.get("nursing_item_id") + " " + t.get("task_state") + " "
						+ t.get("number_current") + "/" + t.get("number_nursing"));
			}
		}
		// The sort is by string, so lists compare the same whatever order the store keeps.
		Collections.sort(out);
		return out;
	}

	private static long taskId(long elder, long item) {
		synchronized (server.store()) {
			for (JsonObject t : server.store().table("tasks")) {
				// The first task matching elder and item wins; 0 is returned when none does.
				if (t.get("old_people_id").getAsLong() == elder && t.get("nursing_item_id").getAsLong() == item) {
					return t.get("id").getAsLong();
				}
			}
		}
		return 0;
	}

	/** A field of the one order at the stand-in. */
	private static long order(String field) {
		synchronized (server.store()) {
			// Only the first row of the orders table is read, and the field must be numeric for
			// getAsLong.
			return server.store().table("orders").get(0).get(field).getAsLong();
		}
	}

	/** Today's order of the head nurse made (and published) at the stand-in, as her screens do; returns its time. */
	private static long order(boolean publish) throws Exception {
		long now = System.currentTimeMillis();
		String nurse = session(USER);
		// The current time serves as the order time and, when publishing, as the task time, and is
		// returned so callers can post further requests for the same day.
		post(nurse, "/nursingTaskCtr/sendOrders", "order_time=" + now);
		if (publish) {
			post(nurse, "/nursingTaskCtr/sendTasks", "task_time=" + now);
		}
		return now;
	}

	/** A session cookie of the user at the stand-in. */
	private static String session(String user) throws Exception {
		// Logging in returns the session cookie in Set-Cookie, which post() sends back as the
		// Cookie header.
		return post(null, "/userInfoCtr/queryUserInfo", "user_name=" + user + "&password=" + PASSWORD)
				.getHeaderField("Set-Cookie");
	}

	private static HttpURLConnection post(String cookie, String path, String form) throws Exception {
		// Every path is prefixed with "/valdelia"; setDoOutput makes the request a POST carrying
		// the UTF-8 form body.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/valdelia" + path).openConnection();
		c.setDoOutput(true);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		// Reading the response code sends the request; any status but 200 fails the test.
		assertEquals(200, c.getResponseCode());
		return c;
	}
}
