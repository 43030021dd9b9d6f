/*
 * Sets an elder's monitoring level from either ward grid and checks both the local database and
 * the row's label. row() logs in and syncs, waits until the grid tile is live and the elder list
 * is loaded, opens the grid, then waits until the named row is laid out. choose() long-presses the
 * name and clicks an item of the level dialog. level() reads the stored elder back by id.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.OldPeopleUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A long press on an elder's name in the ward grids sets the elder's monitoring level. */
public class MonitorLevelTest extends AppHarness {

	/** Logs in, syncs, opens the grid of the home tile and waits for the elder's row; returns it. */
	private static View row(int tile, final String name) {
		final Activity main = login();
		assertTrue(sync());
		// Tapping before the tile has its listener, or before any elder is loaded, would leave no
		// row to find.
		assertTrue(waitFor(() -> main.findViewById(tile).hasOnClickListeners()
				&& OldPeopleUtils.getInstance().getOldPeopleList_all() != null
				&& OldPeopleUtils.getInstance().getOldPeopleList_all().size() > 0));
		click(main, tile);
		final ListView rows = (ListView) next(main).findViewById(R.id.listView1);
		// A one-element array lets the lambda hand the row out, since captured locals must be
		// effectively final.
		final View[] found = new View[1];
		assertTrue(waitFor(() -> {
			for (int i = 0; i < rows.getChildCount(); i++) {
				TextView old = (TextView) rows.getChildAt(i).findViewById(R.id.tv_old);
				// The loop does not stop at a match, so with duplicate names the last laid-out row
				// is returned.
				if (old != null && name.equals(old.getText().toString())) found[0] = rows.getChildAt(i);
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/** Long-presses the name and picks a level ("无", "3", "2", "1"). */
	private static void choose(View row, int item) {
		row.findViewById(R.id.liner_old).performLongClick();
		Dialog levels = ShadowDialog.getLatestDialog();
		assertEquals("关注等级", ((TextView) levels.findViewById(R.id.daily_serve_dialog_title)).getText().toString());
		// Item indices follow the dialog's order: item 1 stores level 3 (elder 2 below), item 0
		// stores 0.
		shadowOf((ListView) levels.findViewById(R.id.daily_serve_dialog_listview)).performItemClick(item);
		idle();
	}

	private static int level(long id) throws Exception {
		OldPeople o = BodyDataDao.db.findFirst(Selector.from(OldPeople.class).where("id", "=", id));
		return o.getMonitor_level();
	}

	@Test
	public void theSignsGridSetsTheLevel() throws Exception {
		View row = row(R.id.observe_body, "李秀英");
		choose(row, 1);
		assertEquals(3, level(2));
		assertEquals("3", ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
	}

	@Test
	public void theNursingGridSetsTheLevel() throws Exception {
		View row = row(R.id.observe_nursing, "张建国");
		choose(row, 0);
		assertEquals(0, level(1));
		// Level 0 hides the label with INVISIBLE rather than showing "0".
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_level).getVisibility());
	}
}
