/*
 * Robolectric tests for the data audit screen, which is opened from a home tile and has six tabs,
 * one per vital-sign table. Each test selects pending rows, then passes, fails or remarks them,
 * and checks approval_status in the server's in-memory store. Reads of the store hold its lock.
 * The helper tab reads the audit field, so open() or an equivalent assignment must run before it.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.utils.ConfigUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DataAuditTest extends AppHarness {

	/** The seeded sign tables, in the order of the audit tabs. */
	private static final String[] TABLES = { "temperature", "pressure", "sugar", "pulse", "defecation", "breathing" };

	private DataAuditActivity audit;

	private void open() {
		audit = (DataAuditActivity) HomeTile.open(R.id.examine_data);
	}

	/** Shows tab i and waits until its pending rows are listed; returns its view. */
	private View tab(int i) {
		// Switching the pager builds the tab's fragment, and idle() lets that happen before
		// fragment_list is read.
		audit.pager.setCurrentItem(i);
		idle();
		Fragment f = audit.fragment_list.get(i);
		final ListView list = (ListView) f.getView().findViewById(R.id.customlistview);
		// The list always holds a header and a footer, so a count above 2 means at least one
		// pending row has arrived.
		waitFor(() -> list.getAdapter() != null && list.getCount() > 2);
		return f.getView();
	}

	private static long pending(String table) {
		// This is the same lock that, held in the third test, keeps the server from answering, so
		// the count never sees a half-applied update.
		synchronized (server.store()) {
			return server.store().table(table).stream().filter(o -> o.get("approval_status").getAsInt() == 0).count();
		}
	}

	private static JsonObject row(String table) {
		synchronized (server.store()) {
			return server.store().table(table).get(0);
		}
	}

	@Test
	public void eachKindsPendingReadingsArePassedOrFailedAndTheNextSyncBringsTheirStatus() {
		// Makes the first sugar row pending, so each of the six tabs has a row to audit.
		row("sugar").addProperty("approval_status", 0);
		open();
		assertEquals(6, audit.fragment_list.size());
		for (int i = 0; i < TABLES.length; i++) {
			final String table = TABLES[i];
			View v = tab(i);
			v.findViewById(R.id.tv_all).performClick();
			v.findViewById(i % 2 == 0 ? R.id.tv_pass : R.id.tv_nopass).performClick();
			assertTrue(table, waitFor(() -> pending(table) == 0));
			assertEquals(table, i % 2 == 0 ? 1 : 2, row(table).get("approval_status").getAsInt());
		}
		assertTrue(toastShown("审核成功"));
		final ListView temps = (ListView) tab(0).findViewById(R.id.customlistview);
		// Once audited, the temperature tab refreshes down to just its header and footer.
		assertTrue(waitFor(() -> temps.getCount() == 2));
		assertTrue(sync());
		BodyDataDao dao = BodyDataDao.getInstance(audit);
		// After sync, the local DAO holds the server's verdicts: 1 for the passed temperature and
		// 2 for the failed pressure.
		assertEquals(1, dao.getTempByOldId(1, 0, 0, 0).getApproval_status());
		assertEquals(2, dao.getPressureByOldID(2, 0, 0, 0).getApproval_status());
	}

	@Test
	public void nothingSelectedIsRefusedAndTheListEnds() {
		open();
		View v = tab(0);
		for (int id : new int[] { R.id.tv_pass, R.id.tv_nopass, R.id.tv_remark }) {
			// Clearing the toast each time keeps one button's toast from satisfying the check for
			// the next.
			ShadowToast.reset();
			v.findViewById(id).performClick();
			assertTrue(toastShown("请至少选择一个待审核数据"));
		}
		// None of the three refused taps changed the store.
		assertEquals(1, pending("temperature"));
		ListView list = (ListView) v.findViewById(R.id.customlistview);
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(toastShown("没有更多数据"));
	}

	@Test
	public void selectAllBeforeTheFirstPageHasComeDoesNotCrashAndTheRowsThenShow() {
		final Activity main = login();
		assertTrue(sync());
		final View tile = main.findViewById(R.id.examine_data);
		// Tapping the tile before its listener and the config are in place would start nothing.
		assertTrue(waitFor(() -> tile.hasOnClickListeners() && ConfigUtils.getConfig(main) != null));
		synchronized (server.store()) { // the stand-in can't answer the first page yet
			tile.performClick();
			audit = (DataAuditActivity) next(main);
			// Select-all is tapped while the store is locked, so the first page cannot have been
			// served yet.
			audit.fragment_list.get(0).getView().findViewById(R.id.tv_all).performClick();
		}
		ListView list = (ListView) tab(0).findViewById(R.id.customlistview);
		assertEquals(3, list.getCount()); // the pending temperature between the list's header and footer
	}

	@Test
	public void theRemarkDialogSendsItsTextWithTheChoice() {
		open();
		View v = tab(1);
		ListView list = (ListView) v.findViewById(R.id.customlistview);
		// Position 1 is the first data row after the header.
		list.performItemClick(list.getChildAt(1), 1, 0);
		v.findViewById(R.id.tv_remark).performClick();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.data_value)).setText("请复测");
		d.findViewById(R.id.device).performClick();
		assertTrue(waitFor(() -> pending("pressure") == 0));
		assertEquals("请复测", row("pressure").get("audit_remark").getAsString());
		assertEquals(2, row("pressure").get("approval_status").getAsInt());
	}
}
