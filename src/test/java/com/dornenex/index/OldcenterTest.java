/*
 * Checks the elder service centre opened from its home tile: the elder search, the chosen elder's
 * details and the service tiles. center() logs in, syncs and waits until the tile is live and the
 * config has loaded. searchBy() picks the search kind from a popup list, and search() types text
 * and returns the result list's adapter items as strings. The permission test strips permission
 * keys from the first server user before logging in, so the tiles are built without them.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.utils.ConfigUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The elder service centre (OldcenterActivity, the home tile 服务). */
public class OldcenterTest extends AppHarness {

	/** Logs in, syncs, and taps the home tile 服务 once the permissions and the config have come. */
	private static Activity center() {
		final Activity main = login();
		assertTrue(sync());
		// Waits for both so the tap reaches a live tile and the centre can read the config.
		assertTrue(waitFor(() -> main.findViewById(R.id.data_monitor).hasOnClickListeners()
				&& ConfigUtils.getConfig(main) != null));
		click(main, R.id.data_monitor);
		return next(main);
	}

	private static List<String> items(ListView lv) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Reads the adapter rather than the laid-out children, so rows off screen count as
			// well; toString form so "[a, b]" comparisons work.
			out.add(String.valueOf(lv.getAdapter().getItem(i)));
		}
		return out;
	}

	/** Chooses the search kind (0 姓名, 1 床位号, 2 身份证号) from the drop-down, as a user does. */
	private static void searchBy(Activity center, int kind) {
		click(center, R.id.relative);
		// The search-kind menu is a PopupWindow, taken as the latest one the application recorded.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shadowOf((ListView) menu.getContentView()).performItemClick(kind);
	}

	private static List<String> search(Activity center, String text) {
		type(center, R.id.edit_searchtext, text);
		return items((ListView) center.findViewById(R.id.list_old));
	}

	@Test
	public void anElderIsFoundChosenAndServed() {
		Activity center = center();
		GridView grid = (GridView) center.findViewById(R.id.gv_old_center_activity);
		assertTrue(texts(grid).containsAll(Arrays.asList("体温", "血压", "血糖", "心率", "排便", "呼吸", "评估")));
		// Tile 0 with no elder chosen gives a toast rather than opening a screen.
		shadowOf(grid).performItemClick(0);
		assertTrue(toastShown("请先搜索一个老人"));
		assertEquals("[王德明]", search(center, "王").toString());
		shadowOf((ListView) center.findViewById(R.id.list_old)).performItemClick(0);
		assertTrue(texts(center).containsAll(Arrays.asList("王德明", "男", "88岁", "102-1", "102", "1层", "1号楼")));
		shadowOf(grid).performItemClick(1);
		// Tile 1 starts BloodpressureInputActivity, carrying the chosen elder (id 3) under
		// "oldPeople".
		Intent sign = shadowOf(center).getNextStartedActivity();
		assertEquals(BloodpressureInputActivity.class.getName(), sign.getComponent().getClassName());
		assertEquals(3, ((OldPeople) sign.getSerializableExtra("oldPeople")).getId());
	}

	@Test
	public void searchByBedOrIdCardOrNothing() {
		Activity center = center();
		searchBy(center, 1);
		// Searching by bed with "201-" matches the two elders whose beds begin that way.
		assertEquals("[刘桂兰, 陈淑珍]", search(center, "201-").toString());
		searchBy(center, 2);
		assertEquals("[王德明]", search(center, "19360815").toString());
		// Reset so the toast read below can only come from the empty search.
		ShadowToast.reset();
		assertEquals("[]", search(center, "999").toString());
		assertEquals("查无结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void estimateNeedsItsPermission() {
		synchronized (server.store()) {
			JsonArray keys = server.store().table("users").get(0).getAsJsonArray("permissions");
			// Iterates a deep copy because removing from the array being iterated would disturb
			// the loop.
			for (JsonElement k : keys.deepCopy()) {
				// Every key starting with "examAnswer" goes, which removes the 评估 tile but leaves
				// 呼吸.
				if (k.getAsString().startsWith("examAnswer")) keys.remove(k);
			}
		}
		Activity center = center();
		List<String> tiles = texts(center.findViewById(R.id.gv_old_center_activity));
		assertTrue(tiles.contains("呼吸"));
		assertFalse(tiles.contains("评估"));
	}
}
