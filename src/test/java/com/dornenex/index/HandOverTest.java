/*
 * Robolectric tests for the shift handover screen: adding a record, filtering records by group and
 * type through two popups, showing a record's detail, and the checks that refuse incomplete input.
 * The add screen runs for a result, and the test delivers that result back so the list refreshes.
 * The store's handovers table is the evidence of what was sent.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class HandOverTest extends AppHarness {

	/** The handover screen once the records of its first group show. */
	private static HandOverActivity open() {
		final HandOverActivity h = (HandOverActivity) HomeTile.open(R.id.hand_over);
		// The seeded record's elder name shows once the first group's records have loaded.
		assertTrue(waitFor(() -> texts(h).contains("王德明")));
		return h;
	}

	/** Opens a popup of the screen (group or type) and taps its row. */
	private static void choose(HandOverActivity h, int opener, PopupWindow popup, int row) {
		click(h, opener);
		assertTrue(popup.isShowing());
		// The popup's list is not laid out here: its adapter gives the row that shows.
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.listview);
		// getView builds a fresh row from the adapter, and clicking it runs the popup's row
		// handler.
		rows.getAdapter().getView(row, null, rows).performClick();
		idle();
	}

	/** The record row that shows this text. */
	private static View row(HandOverActivity h, String text) {
		ListView list = (ListView) h.findViewById(R.id.hand_over_list);
		// Only laid-out children are searched, so a row scrolled off screen gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Picks the item of the add screen's list dialog that the view opens. */
	private static void pick(Activity add, int view, int item) {
		click(add, view);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void aRecordIsAddedAndListedUnderItsGroupAndType() {
		final HandOverActivity h = open();
		click(h, R.id.add);
		ShadowActivity.IntentForResult request = shadowOf(h).peekNextStartedActivityForResult();
		Activity add = next(h);
		// The elder picker gets its listener only after the elders have loaded.
		assertTrue(waitFor(() -> add.findViewById(R.id.handOverOldNameBg).hasOnClickListeners()));
		pick(add, R.id.handOverOldNameBg, 0);
		// Item 3 of the type list is stored as care_type 4.
		pick(add, R.id.handOverContentBg, 3);
		type(add, R.id.hand_over_detail, "下午由家属接回家");
		click(add, R.id.handover);
		assertTrue(toastShown("添加成功"));
		// Index 1 holds the new record; index 0 is the seeded one.
		JsonObject stored = server.store().table("handovers").get(1);
		assertEquals("张建国", stored.get("old_people_name").getAsString());
		assertEquals(4, stored.get("care_type").getAsInt());
		assertEquals("王芳", stored.get("staff_name").getAsString());
		shadowOf(h).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		idle();
		assertTrue(texts(h).contains("下午由家属接回家"));

		// Type row 4 keeps only the new record, which shows as "外出", and hides the seeded one.
		choose(h, R.id.showAll, h.popAll, 4);
		assertTrue(waitFor(() -> !texts(h).contains("王德明")));
		assertTrue(texts(h).contains("下午由家属接回家"));
		assertTrue(texts(h).contains("外出"));
		choose(h, R.id.showold, h.popGroup, 1);
		assertTrue(toastShown("暂无交班记录"));
	}

	@Test
	public void aRecordShowsItsDetail() {
		HandOverActivity h = open();
		row(h, "王德明").performClick();
		Activity detail = next(h);
		assertTrue(texts(detail).containsAll(Arrays.asList("一组", "王德明", "生病",
				"夜间低热37.8℃，已物理降温，请白班复测体温", "李强")));
	}

	@Test
	public void theAddScreenNeedsAnElderAndATypeAndTheScreenAGroup() {
		HandOverActivity h = open();
		click(h, R.id.add);
		Activity add = next(h);
		click(add, R.id.handover);
		assertTrue(toastShown("请选择老人"));
		assertTrue(waitFor(() -> add.findViewById(R.id.handOverOldNameBg).hasOnClickListeners()));
		pick(add, R.id.handOverOldNameBg, 0);
		click(add, R.id.handover);
		assertTrue(toastShown("请选择类别"));
		// Both refused submits left the table with only its seeded record.
		assertEquals(1, server.store().table("handovers").size());

		synchronized (server.store()) {
			// With no groups on the server, a new screen has nothing to list or choose from.
			server.store().table("groups").clear();
		}
		HandOverActivity empty = (HandOverActivity) start(HandOverActivity.class);
		ShadowToast.reset();
		click(empty, R.id.showold);
		assertTrue(toastShown("未获取到老人分组"));
		assertFalse(texts(empty).contains("王德明"));
	}
}
