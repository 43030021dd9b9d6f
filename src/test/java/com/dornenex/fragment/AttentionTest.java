/*
 * Drives the elders tab of the main screen end to end against the test server. Most tests log in,
 * sync, open tab 1, and wait until all five synced residents are listed. From there they search,
 * use the side bar, follow and unfollow elders, and open their detail and family screens. The
 * helpers read names through the list adapters, which hold OldPeopleAttention items. They read the
 * attention flag straight from the offline database, so each check covers both the screen and the
 * stored state. Rows are found by name and scrolled into view first, because a ListView only has
 * child views for visible rows.
 */
package com.dornenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.OldPeopleAttention;
import com.dornenex.index.OldFamilyActivity;
import com.dornenex.index.OldcenterActivity;
import com.dornenex.view.sort.SideBar;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The elders tab (AttentionFragment2), following elders, and their families. */
public class AttentionTest extends AppHarness {

	/**
	 * Set by each test when it logs in, and read by list() to look up views on the main screen.
	 */
	private Activity main;

	/** Logs in, syncs and shows the elders tab with every resident listed. */
	private ListView allElders() {
		main = login();
		assertTrue(sync());
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(1).performClick();
		// The list view appears only after the tab is built, so the null check must come before
		// counting names.
		assertTrue(waitFor(() -> list(R.id.country_lvcountry) != null && names(list(R.id.country_lvcountry)).size() == 5));
		return list(R.id.country_lvcountry);
	}

	private ListView list(int id) {
		return (ListView) main.findViewById(id);
	}

	private static List<String> names(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(((OldPeopleAttention) lv.getAdapter().getItem(i)).getElderly_name());
		}
		return out;
	}

	/** The row of the elder in the list, laid out. */
	private static View row(ListView lv, String name) {
		int at = names(lv).indexOf(name);
		// The selection is set and the looper idled before reading children, because until layout
		// runs the row may have no view.
		lv.setSelection(at);
		idle();
		// Children are indexed from the first visible row: for an elder at position 4 with row 2
		// first visible, the view is child 2.
		return lv.getChildAt(at - lv.getFirstVisiblePosition());
	}

	private static int attention(long id) throws Exception {
		// Reads the stored flag, not the adapter's copy, so the tests see what was written to the
		// database.
		OldPeople o = BodyDataDao.db.findFirst(Selector.from(OldPeople.class).where("id", "=", id));
		return o.getAttention();
	}

	@Test
	public void eldersAreSortedSearchedAndOpened() {
		ListView all = allElders();
		// The rows are in alphabetical order of the surnames' pinyin: chen, li, liu, wang, zhang.
		assertEquals("[陈淑珍, 李秀英, 刘桂兰, 王德明, 张建国]", names(all).toString());
		// Each pair is a query and the names it should leave. Queries can be pinyin initials, a
		// full pinyin prefix or a Chinese character. "li" also matches "liu" as a prefix.
		String[][] searches = { { "lxy", "[李秀英]" }, { "liu", "[刘桂兰]" }, { "王", "[王德明]" }, { "li", "[李秀英, 刘桂兰]" } };
		for (String[] s : searches) {
			type(main, R.id.filter_edit, s[0]);
			assertEquals(s[0], s[1], names(list(R.id.country_lvcountry)).toString());
		}
		type(main, R.id.filter_edit, "");
		SideBar bar = (SideBar) main.findViewById(R.id.sidrbar);
		// The bar has 27 equal slots, A to Z and then #. W is slot 22 counting from 0, so its
		// center is 22.5/27 of the bar's height.
		float wY = bar.getHeight() * 22.5f / 27; // "W" of A-Z#
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, wY, 0));
		idle();
		// Touching W selects position 3, the first elder whose name starts with W.
		assertEquals(3, all.getSelectedItemPosition());
		shadowOf(all).performItemClick(3);
		Activity center = next(main);
		assertTrue(center instanceof OldcenterActivity);
		// The detail screen shows the tapped elder's name, age and room-bed label.
		assertTrue(texts(center).containsAll(Arrays.asList("王德明", "88岁", "102-1")));
	}

	@Test
	public void withNoEldersTheTabAsksForASyncAndThenListsThem() {
		main = login();
		// The home tab asks for a sync first; it is dismissed so the elders tab can raise its own
		// prompt.
		answer("请先同步数据", R.id.btn_cancel); // the home tab's own prompt
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(1).performClick();
		answer("请先同步数据", R.id.btn_confirm);
		// Nothing is listed before the sync is confirmed.
		assertEquals("[]", names(list(R.id.country_lvcountry)).toString());
		answer("使用运营商网络,是否进行同步", R.id.btn_confirm); // the host's network is a mobile one
		assertTrue(waitFor(() -> names(list(R.id.country_lvcountry)).size() == 5));
	}

	/** Waits for a new dialog asking prompt and presses its button. */
	private static void answer(final String prompt, int button) {
		// The latest dialog must be showing and must contain the prompt; an older dialog still on
		// record would not pass.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(prompt)));
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		idle();
	}

	@Test
	public void followingAnElderMovesItToTheSpecialListAndBack() throws Exception {
		ListView all = allElders();
		row(all, "刘桂兰").findViewById(R.id.real_attention).performClick();
		idle();
		final ListView special = list(R.id.country_lvcountry_special);
		assertTrue(waitFor(() -> names(special).toString().equals("[刘桂兰]")));
		// The elder shown third is id 4 in the database.
		assertEquals(1, attention(4));
		row(special, "刘桂兰").findViewById(R.id.real_attention).performClick();
		idle();
		assertEquals("[]", names(special).toString());
		assertEquals(0, attention(4));
		// The full list's copy at position 2 (the same elder) is reset too, not just the special
		// list.
		assertEquals(0, ((OldPeopleAttention) list(R.id.country_lvcountry).getAdapter().getItem(2)).getAttention());
	}

	@Test
	public void afterAnUnfollowDuringASearchTheFullListOpensTheTappedElder() {
		ListView all = allElders();
		type(main, R.id.filter_edit, "王");
		row(all, "王德明").findViewById(R.id.real_attention).performClick();
		idle();
		final ListView special = list(R.id.country_lvcountry_special);
		assertTrue(waitFor(() -> names(special).toString().equals("[王德明]")));
		row(special, "王德明").findViewById(R.id.real_attention).performClick();
		idle();
		// The unfollow during a search restores the whole list in sorted order, so position 4 must
		// map to the last elder.
		assertEquals("[陈淑珍, 李秀英, 刘桂兰, 王德明, 张建国]", names(all).toString()); // rebuilt from the totals
		shadowOf(all).performItemClick(4);
		Activity center = next(main);
		assertTrue(center instanceof OldcenterActivity);
		assertTrue(texts(center).contains("张建国"));
	}

	@Test
	public void familyPhonesAreListedAndCalled() {
		// The store is edited under its own monitor, as in the other tests that change server
		// data.
		synchronized (server.store()) {
			// An empty mobile gives this elder no phone entries, which makes the family screen's
			// empty state reachable.
			server.store().table("elders").get(4).addProperty("mobile", ""); // 陈淑珍: no phone, no family
		}
		ListView all = allElders();
		row(all, "张建国").findViewById(R.id.real_callphone).performClick();
		Activity family = next(main);
		assertTrue(family instanceof OldFamilyActivity);
		ListView phones = (ListView) family.findViewById(R.id.phone_listview);
		assertTrue(texts(phones).toString(), texts(phones).containsAll(Arrays.asList("本人手机", "13900000001",
				"家属：张伟（儿子）", "13700000001", "010-61000001", "家属：张丽娟（女儿）", "13700000002")));
		// Row 3 of the phone list is the second family member's number, which the call intent must
		// carry.
		shadowOf(phones).performItemClick(3);
		Intent call = shadowOf(family).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000002", call.getDataString());

		row(all, "陈淑珍").findViewById(R.id.real_callphone).performClick();
		family = next(main);
		// With no phones, the empty label is shown and the list is hidden.
		assertEquals(View.VISIBLE, family.findViewById(R.id.tv_nooldfamily).getVisibility());
		assertEquals(View.GONE, family.findViewById(R.id.phone_listview).getVisibility());
	}
}
