/*
 * Works on one elder's nursing history using NurseObserveTest's grid helpers. A record saved in
 * the grid is opened from the history's first tab, edited through a dialog and deleted, with the
 * local upload table, the day's count and the grid's refresh prompt checked after each step. A
 * record seeded on the server is synced down to show its picture, and the history's tabs are
 * checked to survive recreation. history() taps the elder's name; records() and page() reach a tab
 * fragment's view after idling. The EventBus default instance is cleared before every test.
 */
package com.dornenex.index;

import static com.dornenex.index.NurseObserveTest.TURN_OVER;
import static com.dornenex.index.NurseObserveTest.dialog;
import static com.dornenex.index.NurseObserveTest.grid;
import static com.dornenex.index.NurseObserveTest.openGrid;
import static com.dornenex.index.NurseObserveTest.prompt;
import static com.dornenex.index.NurseObserveTest.row;
import static com.dornenex.index.NurseObserveTest.rowShows;
import static com.dornenex.index.NurseObserveTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.BodyDataDao;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** One elder's nursing history, its edits and deletes, and a record's pictures. */
public class NurseHistoryTest extends AppHarness {

	@Before
	public void freshEventBus() throws Exception {
		// Cleared for the reason given on NurseObserveTest's own reset: leftover screens would
		// also take this test's events.
		NurseObserveTest.resetEventBus();
	}

	@Test
	public void aRecordIsEditedAndDeletedFromTheHistory() {
		final Activity grid = openGrid();
		NurseObserveTest.saveRecord(grid, "李秀英", "协助翻身", null);
		Activity history = history(grid, "李秀英");
		ListView records = records(history);
		// Child 1 is taken as the newest record; the delete button below is reached on the same
		// child.
		records.performItemClick(records.getChildAt(1), 1, 0);
		TextView remark = (TextView) dialog().findViewById(R.id.edit_remark);
		assertEquals("协助翻身", remark.getText().toString());
		remark.setText("协助翻身两次");
		dialog().findViewById(R.id.tv_save).performClick();
		assertTrue(toastShown("修改成功"));
		BodyDataDao dao = BodyDataDao.getInstance(grid);
		// The edited remark is written to the pending upload record's reserved field.
		assertEquals("协助翻身两次", dao.getUploadNurseingRecord().get(0).getReserved());

		// Idling lets the list redraw after the edit before the same row is used again.
		idle();
		records.getChildAt(1).findViewById(R.id.nurse_option).performClick();
		assertTrue(prompt("删除后将不可恢复，需要重新添加！").holds());
		dialog().findViewById(R.id.btn_confirm).performClick();
		assertTrue(toastShown("删除成功"));
		assertEquals(0, dao.getUploadNurseingRecord().size());
		// After deletion nothing is left to upload, and the elder's 翻身 count for the day falls to
		// 0.
		assertEquals(0, NurseObserveTest.record(2).getNurse_times());
		// the grid underneath asks to reload, and then shows the cell empty again
		assertTrue(prompt("检测到数据有变化，是否刷新").holds());
		dialog().findViewById(R.id.btn_confirm).performClick();
		// The grid reloads asynchronously after the confirm, so the test polls until the row is
		// back and the cell is empty.
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return NurseObserveTest.row(grid, "李秀英") != null && "".equals(value(grid, "李秀英", TURN_OVER));
			}
		}));
	}

	@Test
	public void aRecordStillListedAfterASyncUploadedItCanBeEditedAndDeleted() {
		Activity grid = openGrid();
		NurseObserveTest.saveRecord(grid, "李秀英", "协助翻身", null);
		Activity history = history(grid, "李秀英");
		ListView records = records(history);
		// The sync comes after the history has loaded, so the edit and delete act on a row listed
		// before the upload.
		assertTrue(sync()); // uploads the record while the history still lists it as 待上传
		records.performItemClick(records.getChildAt(1), 1, 0);
		((TextView) dialog().findViewById(R.id.edit_remark)).setText("协助翻身两次");
		dialog().findViewById(R.id.tv_save).performClick();
		assertTrue(toastShown("修改成功"));

		idle();
		records.getChildAt(1).findViewById(R.id.nurse_option).performClick();
		dialog().findViewById(R.id.btn_confirm).performClick();
		assertTrue(toastShown("删除成功"));
	}

	@Test
	public void aServerRecordShowsItsPictureFromTheServerAndOneWithoutSaysSo() {
		Activity main = login();
		// Seeded with empty media: id 72, elder 1, item 101 (the item that record() queries),
		// timed ten hours before now.
		JsonObject bare = new JsonObject();
		bare.addProperty("id", 72);
		bare.addProperty("agency_id", 1);
		bare.addProperty("old_people_id", 1);
		bare.addProperty("nurs_items_id", 101);
		bare.addProperty("reserved", "");
		bare.addProperty("media", "");
		bare.addProperty("nursing_dt", System.currentTimeMillis() - 10 * 3600000L);
		bare.addProperty("update_time", System.currentTimeMillis());
		// Server store changes are made under its lock, as in every other access in these tests.
		synchronized (server.store()) {
			server.store().table("nursingRecords").add(bare);
		}
		assertTrue(sync());
		Activity grid = grid(main);
		assertTrue(waitFor(rowShows(grid, "张建国")));
		Activity history = history(grid, "张建国");
		ListView records = records(history);

		// Child 2, the seeded record with no media, gives a toast instead of opening a detail
		// screen.
		records.performItemClick(records.getChildAt(2), 2, 0); // the older one, with no picture
		assertTrue(toastShown("未添加图片"));
		records.performItemClick(records.getChildAt(1), 1, 0); // the seeded one, /images/elder.png
		Activity detail = next(history);
		assertEquals("协助翻身，皮肤完好", ((TextView) detail.findViewById(R.id.tv_record)).getText().toString());
		final ImageView picture = (ImageView) ((ViewPager) detail.findViewById(R.id.photoPager)).getChildAt(0);
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return picture.getDrawable() instanceof BitmapDrawable;
			}
		}));
		// The picture's 16-pixel width shows that the bitmap was decoded from the server's image.
		assertEquals(16, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void theSignDataAndNursingPagesSurviveARecreation() {
		Activity grid = openGrid();
		row(grid, "张建国").findViewById(R.id.liner_old).performClick();
		// Built through a controller instead of next() so that recreate() can be called on it.
		ActivityController<NurseHistoryActivity> controller = Robolectric
				.buildActivity(NurseHistoryActivity.class, shadowOf(grid).getNextStartedActivity()).setup();
		// the sign-data tab, with the nursing tab 口腔护理 live beside it and 翻身 kept detached
		((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(TEMPERATURE, false);
		idle();
		// Only fragments the pager keeps are restored, so page() must still find the sign-data tab
		// and tab 0 by their tags after this.
		Activity history = controller.recreate().get(); // as after a rotation: the system restores the pages
		assertTrue(texts(page(history, TEMPERATURE)).contains("36.6"));
		((ViewPager) history.findViewById(R.id.pager)).setCurrentItem(0, false);
		assertTrue(texts(page(history, 0)).contains("备注:协助翻身，皮肤完好"));
	}

	/** The history's tab of the seeded config's first sign (体温), after its four nursing tabs. */
	static final int TEMPERATURE = 4;

	/** Taps the elder's name in the grid. */
	static Activity history(Activity grid, String name) {
		row(grid, name).findViewById(R.id.liner_old).performClick();
		return next(grid);
	}

	/** The list of the first tab (翻身). */
	static ListView records(Activity history) {
		idle();
		// Takes the first fragment in the manager's list, whose root view is the ListView itself.
		return (ListView) ((FragmentActivity) history).getSupportFragmentManager().getFragments().get(0).getView();
	}

	/** The view of the history's tab at this index, as the pager's adapter tags its fragment. */
	static View page(Activity history, int index) {
		idle();
		// Looks up the tag FragmentPagerAdapter gives its pages, "android:switcher:" plus the
		// pager id and the index.
		return ((FragmentActivity) history).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
	}
}
