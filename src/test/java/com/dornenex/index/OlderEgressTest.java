/*
 * Tests the elders' leaves through the leave home tile: the add form, the details screen of a
 * current leave and the screen of a finished one, each checked against the server store's "leaves"
 * table. open() and back() work as a pair through two fields: open() records the result request
 * and the screen it started; back() waits for that screen to finish and delivers its result to the
 * opener. Each open() must therefore be answered by back() before the next one. tapRow() waits for
 * a tab's list to show an elder before opening that row, and the last test repeats the flows as a
 * user without the permissions.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class OlderEgressTest extends AppHarness {

	/**
	 * Set by open(), read by back(); only the most recent screen is tracked.
	 */
	private ShadowActivity.IntentForResult request;
	private Activity opened;

	/** Follows the screen that from started for a result. */
	private Activity open(Activity from) {
		// The request keeps the intent that back() must answer when the screen returns its result.
		request = shadowOf(from).peekNextStartedActivityForResult();
		opened = next(from);
		return opened;
	}

	/** Waits until the opened screen closes and hands its result to the screen that opened it. */
	private void back(Activity to) {
		// The opened screen finishes itself after a save, so its result exists only once
		// isFinishing() holds.
		assertTrue(waitFor(() -> opened.isFinishing()));
		shadowOf(to).receiveResult(request.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		idle();
	}

	/** The view of a tab: "BEING" (current leaves) or "OVER" (finished ones). */
	private static View tab(Activity egress, String tag) {
		// The tabs' fragments are found by their tags, "BEING" and "OVER".
		return ((FragmentActivity) egress).getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** Waits until the tab lists the elder and taps that row. */
	private Activity tapRow(final Activity egress, String tag, final String name) {
		final ListView list = (ListView) tab(egress, tag).findViewById(R.id.lv_being_older_egress);
		assertTrue(waitFor(() -> texts(list).contains(name)));
		// Starts at child 1, so child 0 is never matched.
		for (int i = 1; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(name)) {
				// Child indices count only laid-out rows, so the first visible position is added
				// to get the adapter position.
				list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), 0);
				break;
			}
		}
		return open(egress);
	}

	/** Types a name into a search box and taps the first elder it finds. */
	private static void pickElder(View root, int box, int results, String name) {
		((EditText) root.findViewById(box)).setText(name);
		((ListView) root.findViewById(results)).performItemClick(null, 0, 0);
		idle();
	}

	/** Picks a time in the picker dialog that the view opens: now, plus the given days. */
	private static void pickTime(Activity a, int view, int days) {
		click(a, view);
		Dialog d = ShadowDialog.getLatestDialog();
		DatePicker date = (DatePicker) d.findViewById(R.id.datepicker);
		Calendar c = Calendar.getInstance();
		// Today plus the offset: 0 is now, 2 is two days later, with the time of day unchanged.
		c.add(Calendar.DAY_OF_MONTH, days);
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.findViewById(R.id.positive_time_dialog).performClick();
		idle();
	}

	private static JsonObject leaveOf(long elder) {
		// The whole scan holds the store lock; it returns the elder's first leave, or null once
		// none is left.
		synchronized (server.store()) {
			for (JsonObject o : server.store().table("leaves")) {
				if (o.get("old_people_id").getAsLong() == elder) {
					return o;
				}
			}
			return null;
		}
	}

	@Test
	public void aLeaveIsCreatedListedEditedClosedAndDeleted() {
		Activity egress = HomeTile.open(R.id.egress_older);
		click(egress, R.id.add_leave_older_egress);
		Activity add = open(egress);
		pickElder(add.getWindow().getDecorView(), R.id.serach_add_older_egress, R.id.lv_older_egress_add, "张建国");
		pickTime(add, R.id.date_out_older_egress_add, 0);
		pickTime(add, R.id.date_back_older_egress_add, 2);
		type(add, R.id.party_signature_older_egress_add, "张建国");
		type(add, R.id.leave_reason_older_egress_add, "回家过节");
		type(add, R.id.notes_matters_older_egress_add, "带好药品");
		click(add, R.id.confirm_older_egress_add);
		assertTrue(toastShown("请假成功"));
		assertEquals("回家过节", leaveOf(1).get("leave_reason").getAsString());
		// The handling signature is filled from the logged-in user; the form never types it.
		assertEquals("王芳", leaveOf(1).get("attn_signature").getAsString());
		back(egress);

		Activity details = tapRow(egress, "BEING", "张建国");
		type(details, R.id.leave_reason_egress_details, "外出就医");
		click(details, R.id.update_egress_details);
		assertTrue(toastShown("修改成功"));
		assertEquals("外出就医", leaveOf(1).get("leave_reason").getAsString());
		back(egress);

		details = tapRow(egress, "BEING", "张建国");
		click(details, R.id.spend_leave_egress_details);
		// The closing action asks for confirmation in a dialog first.
		ShadowDialog.getLatestDialog().findViewById(R.id.save_egress).performClick();
		assertTrue(toastShown("销假成功"));
		// Closing a leave stores a real return time.
		assertTrue(leaveOf(1).get("real_return_dt").getAsLong() > 0);
		back(egress);

		click(egress, R.id.over_older_egress);
		Activity spent = tapRow(egress, "OVER", "张建国");
		assertTrue(texts(spent).contains("外出就医"));
		// The finished-leave screen shows that stored return time to the minute.
		assertTrue(texts(spent).contains(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(leaveOf(1).get("real_return_dt").getAsLong()))));
		click(spent, R.id.delete_egress_spend_details);
		assertTrue(toastShown("删除成功"));
		// Deleting a finished leave removes it from the server.
		assertEquals(null, leaveOf(1));
	}

	@Test
	public void theAddFormRefusesWhatIsMissing() {
		Activity egress = HomeTile.open(R.id.egress_older);
		click(egress, R.id.add_leave_older_egress);
		Activity add = next(egress);
		View root = add.getWindow().getDecorView();
		// The messages follow the order of the form's checks: each round clicks confirm, expects
		// the next message, then fills the field it names. The last round fills nothing, so no
		// leave is ever created.
		String[] refusals = { "请选择老人", "请选择返回时间", "请填写本人或家属签名", "请填写请假事由" };
		for (int i = 0; i < refusals.length; i++) {
			ShadowToast.reset();
			click(add, R.id.confirm_older_egress_add);
			assertTrue(toastShown(refusals[i]));
			if (i == 0) {
				pickElder(root, R.id.serach_add_older_egress, R.id.lv_older_egress_add, "张建国");
			} else if (i == 1) {
				// Picking a return time before a leave time is refused with its own toast.
				click(add, R.id.date_back_older_egress_add);
				assertTrue(toastShown("请选择离院时间"));
				pickTime(add, R.id.date_out_older_egress_add, 0);
				pickTime(add, R.id.date_back_older_egress_add, 1);
			} else if (i == 2) {
				type(add, R.id.party_signature_older_egress_add, "张建国");
			}
		}
		assertEquals(null, leaveOf(1));
	}

	@Test
	public void aNameRetypedAfterPickingAnElderIsNoChoice() {
		Activity egress = HomeTile.open(R.id.egress_older);
		click(egress, R.id.add_leave_older_egress);
		Activity add = next(egress);
		pickElder(add.getWindow().getDecorView(), R.id.serach_add_older_egress, R.id.lv_older_egress_add, "张建国");
		// Retyping the search box after a pick clears the chosen elder, so confirm refuses even
		// with every other field filled.
		type(add, R.id.serach_add_older_egress, "王德明"); // another elder's name, but no row tapped
		pickTime(add, R.id.date_out_older_egress_add, 0);
		pickTime(add, R.id.date_back_older_egress_add, 1);
		type(add, R.id.party_signature_older_egress_add, "王德明");
		type(add, R.id.leave_reason_older_egress_add, "回家过节");
		click(add, R.id.confirm_older_egress_add);
		assertTrue(toastShown("请选择老人"));
		assertEquals(null, leaveOf(1));
	}

	@Test
	public void theListsSearchByNameAndSayWhenThereIsNothingMore() {
		Activity egress = HomeTile.open(R.id.egress_older);
		View being = tab(egress, "BEING");
		final ListView list = (ListView) being.findViewById(R.id.lv_being_older_egress);
		assertTrue(waitFor(() -> texts(list).contains("陈淑珍")));
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(toastShown("没有更多数据"));
		((EditText) being.findViewById(R.id.serach_older_egress)).setText("无此人");
		assertTrue(toastShown("查无结果"));
		// Choosing an elder without a current leave empties the current list, yet her leave is
		// found in the finished tab below.
		pickElder(being, R.id.serach_older_egress, R.id.lv_older_egress, "李秀英");
		assertTrue(toastShown("没有数据"));
		assertFalse(texts(list).contains("陈淑珍"));

		click(egress, R.id.over_older_egress);
		View over = tab(egress, "OVER");
		pickElder(over, R.id.serach_older_egress, R.id.lv_older_egress, "李秀英");
		final ListView finished = (ListView) over.findViewById(R.id.lv_being_older_egress);
		assertTrue(waitFor(() -> texts(finished).contains("李秀英")));
	}

	@Test
	public void withoutThePermissionsALeaveIsNeitherAddedNorChanged() {
		// The same flows as a user without the leave permissions.
		Activity egress = HomeTile.open("huligong", R.id.egress_older);
		click(egress, R.id.add_leave_older_egress);
		assertTrue(toastShown("没有此项权限"));
		Activity details = tapRow(egress, "BEING", "陈淑珍");
		// Update, close and delete on a current leave are each refused with the same toast.
		for (int id : new int[] { R.id.update_egress_details, R.id.spend_leave_egress_details, R.id.delete_egress_details }) {
			ShadowToast.reset();
			click(details, id);
			assertTrue(toastShown("没有此项权限"));
		}
		click(egress, R.id.over_older_egress);
		ShadowToast.reset();
		click(tapRow(egress, "OVER", "李秀英"), R.id.delete_egress_spend_details);
		assertTrue(toastShown("没有此项权限"));
		// Both seeded leaves are still on the server, so none of the refused actions changed
		// anything.
		assertEquals(2, server.store().table("leaves").size());
	}
}
