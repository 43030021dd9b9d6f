/*
 * Covers the ward grid opened from the home tile, where rows of elders cross columns of sign
 * types. Each cell shows a reading, and tapping a cell opens an entry dialog, while a sliding
 * drawer filters the rows by building, floor, room and date. Tests first change server data under
 * its lock, then open the grid with openGrid and locate rows by elder name through names and cell.
 * They act through clicks and dialogs and check toasts, cell text and colour, the local tables and
 * the intents that were started. The history screen with its edit dialog, the prompts to sync and
 * reload, and the case with no sign types are covered too.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.bean.DataInputBean;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.dao.offline.TemperatureDataUpload;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.OldPeopleUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.view.CustomListView;
import com.dornenex.view.PatientHistoryView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** 体征观测: the ward grid, quick entry in a cell and one elder's history. */
public class WardGridTest extends AppHarness {

	/** Logs in, syncs unless told not to, and opens 体征观测 from the home tile once the elders are loaded. */
	private static Activity openGrid(String user, final boolean sync) {
		// Logs in with the given user and the harness's password.
		final Activity main = login(user, PASSWORD);
		if (sync) {
			assertTrue(sync());
		}
		// Waits until the elder list exists and the home tile has its listener, since an earlier
		// click would do nothing. Without a sync, an empty list is accepted.
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return OldPeopleUtils.getInstance().getOldPeopleList_all() != null
						&& (!sync || OldPeopleUtils.getInstance().getOldPeopleList_all().size() > 0)
						&& main.findViewById(R.id.observe_body).hasOnClickListeners();
			}
		}));
		click(main, R.id.observe_body);
		return next(main);
	}

	/** The elders in the grid, in row order. */
	private static List<String> names(Activity grid) {
		ListView list = (ListView) grid.findViewById(R.id.listView1);
		List<String> out = new ArrayList<String>();
		// Walks every adapter item, header and footer included, and keeps only DataInputBean
		// items. A grid with no adapter gives an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof DataInputBean) {
				out.add(((DataInputBean) item).getElderly_name());
			}
		}
		return out;
	}

	private static View row(Activity grid, String name) {
		ListView list = (ListView) grid.findViewById(R.id.listView1);
		// The index among the beans matches the wrapped adapter's position. A name that is not in
		// the grid gives -1.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(names(grid).indexOf(name), null, list);
	}

	private static void showsNames(final Activity grid, String... names) {
		final List<String> expected = Arrays.asList(names);
		// The wait's result is ignored so that the assertion below can report the names actually
		// shown.
		waitFor(new Condition() {
			public boolean holds() {
				return names(grid).equals(expected);
			}
		});
		assertEquals(expected, names(grid));
	}

	/** The cell of a sign type (1 体温 … 6 呼吸, the configured column order) in a row. */
	private static ViewGroup cell(View row, int type) {
		// Type 1 maps to child index 0 of liner_total. The cell's first child holds the value
		// text.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) row.findViewById(R.id.liner_total)).getChildAt(type - 1)).getChildAt(0);
	}

	/** Lets the drawer slide, drawing its frames as the screen would. */
	private static void frames(Activity a) {
		// Thirty steps of 40 ms give 1,200 ms of main-looper time, and each step is drawn so that
		// the animation advances as it would on screen.
		View root = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			root.draw(canvas);
		}
	}

	private static void menu(Activity grid, int... ids) {
		click(grid, R.id.tv_right_search);
		frames(grid);
		for (int id : ids) {
			click(grid, id);
		}
	}

	private static void pick(Activity grid, int position) {
		((ListView) grid.findViewById(R.id.listView_options_right_nenu)).performItemClick(null, position, position);
		idle();
	}

	private static void confirmMenu(Activity grid) {
		click(grid, R.id.comfirm_right_nenu);
		// Lets the drawer finish closing before the grid is read.
		frames(grid);
	}

	private static void said(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWardShowsEachEldersLastValueOfTheDayAndIsFilteredByRoom() {
		synchronized (server.store()) { // the seeded readings, measured today
			for (JsonObject o : server.store().table("temperature")) {
				// Every seeded temperature is stamped with the current time, so it counts as
				// today's last value.
				o.addProperty("inspect_dt", System.currentTimeMillis());
			}
		}
		Activity grid = openGrid(USER, true);
		assertTrue(texts(grid).containsAll(Arrays.asList("体温", "血压", "血糖", "心率", "排便", "呼吸")));
		showsNames(grid, "张建国", "王德明", "李秀英", "刘桂兰", "陈淑珍");
		TextView normal = (TextView) cell(row(grid, "张建国"), 1).getChildAt(0);
		TextView fever = (TextView) cell(row(grid, "王德明"), 1).getChildAt(0);
		assertEquals("36.6", normal.getText().toString());
		// 36.6 is shown in black while 37.8 is shown in red, so the colour depends on the value.
		assertEquals(Color.BLACK, normal.getCurrentTextColor());
		assertEquals("37.8", fever.getText().toString());
		assertEquals(Color.RED, fever.getCurrentTextColor());
		CustomListView list = (CustomListView) grid.findViewById(R.id.listView1);
		list.setSelection(list.getCount() - 2); // scrolled to the end: the next page is empty
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Checks all toasts shown rather than only the newest one.
		assertTrue(toastShown("没有更多数据了"));

		menu(grid, R.id.unit_right_nenu);
		// Choosing a floor before a building is refused.
		said("请选择楼栋号");
		click(grid, R.id.room_right_nenu);
		// Choosing a room needs a building or a floor first.
		said("请选择楼栋号或楼层号");
		click(grid, R.id.building_right_nenu);
		pick(grid, 0); // 1号楼
		click(grid, R.id.unit_right_nenu);
		// The second floor option is the one picked next.
		assertEquals("2层", ((ListView) grid.findViewById(R.id.listView_options_right_nenu)).getAdapter().getItem(1));
		pick(grid, 1);
		confirmMenu(grid);
		showsNames(grid, "刘桂兰", "陈淑珍");
	}

	@Test
	public void aValueEnteredInACellIsSavedAndShown() throws Exception {
		Activity grid = openGrid(USER, true);
		showsNames(grid, "张建国", "王德明", "李秀英", "刘桂兰", "陈淑珍");
		View row = row(grid, "刘桂兰");
		cell(row, 1).performClick();
		Dialog health = ShadowDialog.getLatestDialog();
		((EditText) health.findViewById(R.id.data_value)).setText("36.5");
		health.findViewById(R.id.savedata).performClick();
		idle();
		said("添加成功");
		assertEquals("36.5", ((TextView) cell(row(grid, "刘桂兰"), 1).getChildAt(0)).getText().toString());
		List<TemperatureDataUpload> saved = BodyDataDao.db.findAll(Selector.from(TemperatureDataUpload.class));
		assertEquals(1, saved.size());
		// The saved row is linked to this elder's id, 4.
		assertEquals(4, saved.get(0).getOld_people_id());
		assertEquals(36.5, saved.get(0).getTemperature(), 0);

		row(grid, "陈淑珍"); // a later row is bound since: the device option still measures 刘桂兰
		// Uses the row view bound earlier, whose cells must still act for 刘桂兰.
		cell(row, 2).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.device).performClick();
		Intent bp = shadowOf(grid).getNextStartedActivity();
		assertEquals(MeasureBPressureByDeviceActivity.class.getName(), bp.getComponent().getClassName());
		assertEquals("刘桂兰", ((OldPeople) bp.getSerializableExtra("oldpeople_offline")).getElderly_name());
		assertEquals("3", SpUtils.getNameValue(grid, "pressure_pos"));
		// The third cell's device option opens the Bluetooth screen, with the elder inside a
		// RecordItem.
		cell(row, 3).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.device).performClick();
		Intent cgm = shadowOf(grid).getNextStartedActivity();
		assertEquals(BlueToothActivity.class.getName(), cgm.getComponent().getClassName());
		assertEquals("刘桂兰", ((RecordItem) cgm.getSerializableExtra("currentItem")).getOldPeople().getElderly_name());
	}

	@Test
	public void aCellTakesValuesOnlyWithTheAddPermissionAndOnlyForToday() {
		synchronized (server.store()) { // a care worker who may not enter heart rates
			for (JsonObject u : server.store().table("users")) {
				u.getAsJsonArray("permissions").remove(new JsonPrimitive("pul_C"));
			}
		}
		Activity grid = openGrid("huligong", true);
		showsNames(grid, "张建国", "王德明", "李秀英", "刘桂兰", "陈淑珍");
		// Column 4 is the heart rate cell, for which the user lacks the add permission.
		cell(row(grid, "张建国"), 4).performClick();
		said("用户无权限");

		menu(grid, R.id.date_right_nenu);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		((DatePicker) grid.findViewById(R.id.dpPicker_date_right_nenu)).updateDate(yesterday.get(Calendar.YEAR),
				yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
		// The date is confirmed first, and then the drawer itself.
		click(grid, R.id.comfirm_date_right_nenu);
		confirmMenu(grid);
		showsNames(grid, "张建国", "王德明", "李秀英", "刘桂兰", "陈淑珍");
		// Even with the add permission, a cell for an earlier day is refused.
		cell(row(grid, "张建国"), 1).performClick();
		said("只能添加当天数据");
	}

	@Test
	public void anEldersHistoryListsEachSignAndEditsAValue() throws Exception {
		Activity grid = openGrid(USER, true);
		showsNames(grid, "张建国", "王德明", "李秀英", "刘桂兰", "陈淑珍");
		// Tapping the elder part of the row, rather than a cell, opens the history screen.
		row(grid, "张建国").findViewById(R.id.liner_old).performClick();
		Activity history = next(grid);
		assertTrue(history instanceof HistoryOfPatientActivity);
		assertTrue(texts(history).containsAll(Arrays.asList("张建国", "体温", "血压", "血糖", "心率", "排便", "呼吸")));
		ListView temperatures = find(history.getWindow().getDecorView());
		// The first reading after any headers is the temperature reading shown in the grid.
		View reading = temperatures.getAdapter().getView(temperatures.getHeaderViewsCount(), null, temperatures);
		assertTrue(texts(reading).contains("36.6"));
		reading.findViewById(R.id.tv_update).performClick();
		idle();
		Dialog health = ShadowDialog.getLatestDialog();
		EditText value = (EditText) health.findViewById(R.id.data_value);
		// The edit dialog opens filled with the current value.
		assertEquals("36.6", value.getText().toString());
		value.setText("36.9");
		health.findViewById(R.id.savedata).performClick();
		idle();
		said("修改成功");
		// The change is written into the downloaded row of the elder with id 1.
		assertEquals(36.9, BodyDataDao.db.<TemperatureDataDownload> findFirst(Selector.from(TemperatureDataDownload.class)
				.where("old_people_id", "=", 1)).getTemperature(), 0);
		assertEquals("1", SpUtils.getNameValue(history, ConstantUtils.EDITSUCCESS));

		click(history, R.id.chart);
		Intent chart = shadowOf(history).getNextStartedActivity();
		assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
		assertEquals(2, chart.getBundleExtra("data").getInt("body"));
	}

	/** The list of the first history page (体温). */
	private static ListView find(View v) {
		// Searches depth first and returns the list of the first history view found, or null.
		if (v instanceof PatientHistoryView) {
			return ((PatientHistoryView<?>) v).getCustomListView();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = find(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Confirms the dialog showing, once it asks this. */
	private static void answerYes(final String question) {
		// Waits until the newest dialog contains the question and then presses its confirm button.
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(question);
			}
		}));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		idle();
	}

	@Test
	public void withoutEldersTheGridAsksForTheSyncThenLoadsAndOffersToReloadAfterTheNext() {
		// Without a sync, the grid asks for one, then asks again about using the mobile network
		// before it loads.
		Activity grid = openGrid(USER, false);
		answerYes("请先同步数据");
		answerYes("使用运营商网络,是否进行同步");
		showsNames(grid, "张建国", "王德明", "李秀英", "刘桂兰", "陈淑珍");

		// Tapping tv_right runs another sync, after which the grid offers to reload.
		click(grid, R.id.tv_right);
		answerYes("同步成功，是否重新加载数据");
		showsNames(grid, "张建国", "王德明", "李秀英", "刘桂兰", "陈淑珍");
	}

	@Test
	public void withoutSignTypesTheGridSaysSo() {
		synchronized (server.store()) {
			// JsonObject.add replaces the existing signsDatas member with an empty array.
			server.store().config().add("signsDatas", new JsonArray());
		}
		openGrid(USER, true);
		assertTrue(toastShown("沒有体征数据"));
	}
}
