package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.bean.shebei.RecordItem;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DailyNursingRecordDownload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.PulseDataUpload;
import com.dornenex.dao.offline.TemperatureDataUpload;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/** The daily nursing grid (护理观察) with its records, photos and sign cells. */
public class NurseObserveTest extends AppHarness {
	/** The grid's columns in the seeded config: 翻身 洗澡 喂饭 口腔护理 体温 血压 血糖 心率. */
	static final int TURN_OVER = 0, TEMPERATURE = 4, PRESSURE = 5, SUGAR = 6, HEART_RATE = 7;

	/**
	 * EventBus's default instance outlives a test, and with it the screens of earlier tests, which
	 * would take this test's events (each grid would save the record once more).
	 */
	@Before
	public void freshEventBus() throws Exception {
		resetEventBus();
	}

	static void resetEventBus() throws Exception {
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	@Test
	public void aRecordWithAPictureIsSavedUploadedAndDownloadedWithItsImagePath() throws Exception {
		Activity grid = openGrid();
		File picture = picture();
		saveRecord(grid, "李秀英", "协助翻身一次", picture);
		assertEquals("1", value(grid, "李秀英", TURN_OVER));

		click(grid, R.id.tv_right); // the grid's sync button
		click(dialog().findViewById(R.id.btn_confirm)); // 使用运营商网络,是否进行同步
		assertTrue(waitFor(prompt("同步成功，是否重新加载数据")));
		click(dialog().findViewById(R.id.btn_confirm));
		JsonObject stored = stored("协助翻身一次");
		String media = stored.get("media").getAsString();
		assertEquals(2, stored.get("old_people_id").getAsLong());
		assertTrue(media, media.startsWith("/nursingImg/2_") && media.endsWith(".png"));
		assertTrue(server.store().file(media).length > 0);
		DailyNursingRecordDownload local = record(2);
		assertEquals(stored.get("id").getAsLong(), local.getBaseId());
		assertEquals(media, local.getImgUrlList()[0]);
	}

	@Test
	public void withNoEldersStoredThePromptSyncsAndTheGridThenShowsThem() {
		Activity main = login();
		assertTrue(waitFor(prompt("请先同步数据")));
		dialog().findViewById(R.id.btn_cancel).performClick(); // the home screen's own prompt
		Activity grid = grid(main);
		assertTrue(waitFor(prompt("请先同步数据")));
		click(dialog().findViewById(R.id.btn_confirm));
		assertTrue(prompt("使用运营商网络,是否进行同步").holds()); // the host's network is a mobile one
		click(dialog().findViewById(R.id.btn_confirm));
		assertTrue(waitFor(rowShows(grid, "陈淑珍")));
	}

	@Test
	public void onlyTodayTakesInput() {
		Activity grid = openGrid();
		grid.findViewById(R.id.tv_right_search).performClick();
		click(grid, R.id.date_right_nenu);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		((DatePicker) grid.findViewById(R.id.dpPicker_date_right_nenu)).updateDate(day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		click(grid, R.id.comfirm_date_right_nenu);
		click(grid, R.id.comfirm_right_nenu);
		assertTrue(waitFor(rowShows(grid, "李秀英")));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()),
				((TextView) grid.findViewById(R.id.tv_mid)).getText().toString());
		Dialog before = dialog();
		cell(grid, "李秀英", TURN_OVER).performClick();
		assertTrue(toastShown("只能录入当天数据"));
		assertSame(before, dialog());
	}

	@Test
	public void signCellsSaveAsTheSignScreensDo() {
		Activity grid = openGrid();
		enterSign(grid, TEMPERATURE, "36.8");
		assertTrue(toastShown("添加成功"));
		enterSign(grid, HEART_RATE, "72");
		assertTrue(toastShown("保存成功"));
		assertEquals("36.8", value(grid, "李秀英", TEMPERATURE));
		assertEquals("72", value(grid, "李秀英", HEART_RATE));
		BodyDataDao dao = BodyDataDao.getInstance(grid);
		TemperatureDataUpload t = dao.getHasuploaDdata(new TemperatureDataUpload()).get(0);
		assertEquals(2, t.getOld_people_id());
		assertEquals(36.8, t.getTemperature(), 0.001);
		PulseDataUpload p = dao.getHasuploaDdata(new PulseDataUpload()).get(0);
		assertEquals(2, p.getOld_people_id());
		assertEquals(72, p.getPulse_number());
	}

	@Test
	public void theDeviceButtonsOpenTheDeviceScreensForTheElder() {
		Activity grid = openGrid();
		cell(grid, "李秀英", PRESSURE).performClick();
		click(dialog().findViewById(R.id.device));
		Intent cuff = shadowOf(grid).getNextStartedActivity();
		assertEquals(MeasureBPressureByDeviceActivity.class.getName(), cuff.getComponent().getClassName());
		assertEquals("李秀英", ((OldPeople) cuff.getSerializableExtra("oldpeople_offline")).getElderly_name());
		cell(grid, "李秀英", SUGAR).performClick();
		click(dialog().findViewById(R.id.device));
		Intent cgm = shadowOf(grid).getNextStartedActivity();
		assertEquals(BlueToothActivity.class.getName(), cgm.getComponent().getClassName());
		assertEquals(2, ((RecordItem) cgm.getSerializableExtra("currentItem")).getOldPeople().getId());
	}

	@Test
	public void theDrawerFiltersByBuildingFloorAndRoomAndSorts() {
		Activity grid = openGrid();
		grid.findViewById(R.id.tv_right_search).performClick();
		click(grid, R.id.unit_right_nenu);
		assertTrue(toastShown("请选择楼栋号"));
		choose(grid, R.id.building_right_nenu, "1号楼");
		click(grid, R.id.room_right_nenu);
		assertTrue(toastShown("请选择楼栋号或楼层号"));
		choose(grid, R.id.unit_right_nenu, "2层");
		choose(grid, R.id.room_right_nenu, "201");
		click(grid, R.id.comfirm_right_nenu);
		assertTrue(waitFor(rowShows(grid, "刘桂兰")));
		assertEquals("刘桂兰,陈淑珍", names(grid));

		grid.findViewById(R.id.tv_right_search).performClick();
		click(grid, R.id.clear_right_nenu);
		click(grid, R.id.name_sort_right_nenu);
		click(grid, R.id.comfirm_right_nenu);
		assertTrue(waitFor(rowShows(grid, "李秀英")));
		// the followed elders first (level 1, 2), then by name; by room 李秀英 (101) came before 刘桂兰
		assertEquals("张建国,王德明,刘桂兰,李秀英,陈淑珍", names(grid));
	}

	// ------------------------------------------------------------------ helpers

	/** Logs in, syncs and opens the grid from the home tile; waits until its rows show. */
	static Activity openGrid() {
		Activity main = login();
		assertTrue(sync());
		Activity grid = grid(main);
		assertTrue(waitFor(rowShows(grid, "张建国")));
		return grid;
	}

	/** Opens the grid from the home tile (once the permissions have made it live). */
	static Activity grid(Activity main) {
		final View tile = main.findViewById(R.id.observe_nursing);
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return tile.hasOnClickListeners();
			}
		}));
		tile.performClick();
		return next(main);
	}

	static Condition rowShows(final Activity grid, final String name) {
		return new Condition() {
			public boolean holds() {
				return row(grid, name) != null;
			}
		};
	}

	/** A dialog with this text is showing. */
	static Condition prompt(final String text) {
		return new Condition() {
			public boolean holds() {
				return dialog() != null && dialog().isShowing() && texts(dialog().getWindow().getDecorView()).contains(text);
			}
		};
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	/** Picks the option in the drawer's list that the button opens. */
	static void choose(Activity grid, int button, String option) {
		click(grid, button);
		ListView options = (ListView) grid.findViewById(R.id.listView_options_right_nenu);
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			if (option.equals(options.getAdapter().getItem(i))) {
				options.performItemClick(null, i, i);
			}
		}
		idle();
	}

	/** Types a value into 李秀英's cell of a sign column and saves it. */
	static void enterSign(Activity grid, int column, String value) {
		cell(grid, "李秀英", column).performClick();
		idle();
		((TextView) dialog().findViewById(R.id.data_value)).setText(value);
		click(dialog().findViewById(R.id.savedata));
	}

	/** The grid's rows, top to bottom, by elder. */
	static Map<String, View> rows(Activity grid) {
		Map<String, View> rows = new LinkedHashMap<String, View>();
		ListView list = (ListView) grid.findViewById(R.id.listView1);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView old = (TextView) list.getChildAt(i).findViewById(R.id.tv_old);
			if (old != null) {
				rows.put(old.getText().toString(), list.getChildAt(i));
			}
		}
		return rows;
	}

	static View row(Activity grid, String name) {
		return rows(grid).get(name);
	}

	/** The tappable part of the cell of this elder and column. */
	static View cell(Activity grid, String name, int column) {
		idle();
		ViewGroup cells = (ViewGroup) row(grid, name).findViewById(R.id.liner_total);
		return ((ViewGroup) cells.getChildAt(column)).getChildAt(0);
	}

	static String value(Activity grid, String name, int column) {
		return ((TextView) ((ViewGroup) cell(grid, name, column)).getChildAt(0)).getText().toString();
	}

	static String names(Activity grid) {
		idle();
		return String.join(",", rows(grid).keySet());
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** A small picture in the public Pictures folder, as the camera or a download leaves one. */
	static File picture() throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File f = new File(dir, "bed.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/**
	 * Taps the cell, picks the picture (if any) in PhotoActivity, types the remark and saves, as a
	 * nurse does.
	 */
	static void saveRecord(Activity grid, String name, String remark, File picture) {
		cell(grid, name, TURN_OVER).performClick();
		idle();
		Dialog d = dialog();
		if (picture != null) {
			d.findViewById(R.id.tv_selectalbum).performClick();
			idle();
			ShadowActivity.IntentForResult pick = shadowOf(grid).peekNextStartedActivityForResult();
			Activity photos = next(grid);
			ViewGroup screen = (ViewGroup) ((ViewGroup) photos.findViewById(android.R.id.content)).getChildAt(0);
			View first = ((ViewGroup) screen.getChildAt(1)).getChildAt(0); // the picture grid's first cell
			first.findViewById(R.id.id_item_image).performClick();
			idle();
			TextView ok = (TextView) ((ViewGroup) screen.getChildAt(0)).getChildAt(2);
			assertEquals("确定(1/9)", ok.getText().toString());
			ok.performClick();
			shadowOf(grid).receiveResult(pick.intent, shadowOf(photos).getResultCode(),
					shadowOf(photos).getResultIntent());
			idle();
		}
		((TextView) d.findViewById(R.id.edit_remark)).setText(remark);
		d.findViewById(R.id.tv_save).performClick();
		assertTrue(toastShown("保存成功"));
	}

	/** The server's record with this remark. */
	static JsonObject stored(String remark) {
		synchronized (server.store()) {
			for (JsonObject o : server.store().table("nursingRecords")) {
				if (remark.equals(o.get("reserved").getAsString())) {
					return o;
				}
			}
		}
		return null;
	}

	/** The elder's 翻身 records of the last day in the local DB, as the grid reads them. */
	static DailyNursingRecordDownload record(long oldId) {
		long now = System.currentTimeMillis();
		return BodyDataDao.getInstance(RuntimeEnvironment.getApplication())
				.getDailyNurseDatas(now - 86400000L, now + 60000, 101, oldId);
	}
}
