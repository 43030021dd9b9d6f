/*
 * Tests the offline store directly against a Robolectric database. One test saves pressure
 * readings and checks three things: the paged, newest-first listing; the upload queue; and
 * deletion. Another saves beds and elders for one agency, then checks that the floor listing
 * reorders when an elder's observation level changes. The last test builds a database at schema
 * version 2 and checks that obtaining the dao upgrades it in place. The dao is reached through
 * getInstance, and its static db field is inspected after that call.
 */
package com.dornenex.dao.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.dornenex.AppHarness;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.JsonUtil;
import com.dornenex.utils.SpUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Table;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The offline store as the screens and the sync use it, over the xUtils DbUtils stand-in. */
public class BodyDataDaoTest extends AppHarness {
	/**
	 * The Robolectric application, used both to build the dao and to read and write shared
	 * preferences.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void savedPressureIsPagedNewestFirstQueuedAndDeleted() {
		BodyDataDao dao = BodyDataDao.getInstance(ctx);
		long now = System.currentTimeMillis();
		// The readings are one and two hours old, so the listing should put 130 ahead of 120.
		savePressure(dao, 130, now - 3600000L);
		savePressure(dao, 120, now - 7200000L);
		savePressure(dao, 110, now - 40L * 24 * 3600000L); // older than the sync period: not listed

		List<PressureDataDownload> page = dao.queryBloodPRessureDataBypage("5", 1, 10);
		assertEquals(2, page.size());
		assertEquals(130, page.get(0).high_blood_pressure);
		assertEquals(120, page.get(1).high_blood_pressure);
		// Pages are 1-based: page 2 with a page size of 1 skips the newest row and returns the 120
		// reading.
		assertEquals(120, dao.queryBloodPRessureDataBypage("5", 2, 1).get(0).high_blood_pressure);
		List<PressureDataUpload> queued = dao.getPressureUploadDatas(1, 50);
		// The upload queue has no age limit, so it holds all three saved readings, including the
		// one the listing left out.
		assertEquals(3, queued.size());
		// The newest listed row and the first queued row share an _id, so a listed reading can be
		// deleted by that id.
		assertEquals(page.get(0)._id, queued.get(0)._id);

		// One delete removes the reading from both the listing and the queue, as the next two
		// counts show.
		assertEquals(1, dao.deletePressureData(page.get(0)._id));
		assertEquals(1, dao.queryBloodPRessureDataBypage("5", 1, 10).size());
		assertEquals(2, dao.getPressureUploadDatas(1, 50).size());
	}

	private static void savePressure(BodyDataDao dao, int high, long inspectDt) {
		PressureDataUpload p = new PressureDataUpload();
		p.setOld_people_id(5);
		p.setHigh_blood_pressure(high);
		p.setLow_blood_pressure(80);
		p.setInspect_dt(inspectDt);
		assertEquals(1, dao.saveUploadPressureData(p));
	}

	@Test
	public void floorListFollowsTheObservationLevelChange() {
		// Agency 7 is the agency_id that every bed and elder saved below carries.
		SpUtils.setNameValue(ctx, ConstantUtils.ANGENCY_ID, "7");
		BodyDataDao dao = BodyDataDao.getInstance(ctx);
		dao.saveBedInfo(JsonUtil.<List<BedInfo>>jsonToList("[{bed_id:11,agency_id:7,floor_no:'1',room_no:'101'},"
				+ "{bed_id:12,agency_id:7,floor_no:'1',room_no:'102'},{bed_id:21,agency_id:7,floor_no:'2',room_no:'201'}]",
				new TypeToken<List<BedInfo>>() {}.getType()));
		dao.saveOldPeople(JsonUtil.<List<OldPeople>>jsonToList("[{id:1,agency_id:7,elderly_name:'张三',bed_id:11},"
				+ "{id:2,agency_id:7,elderly_name:'李四',bed_id:12},{id:3,agency_id:7,elderly_name:'王五',bed_id:21}]",
				new TypeToken<List<OldPeople>>() {}.getType()));

		List<OldPeople> floor1 = floor1(dao);
		assertEquals(Arrays.asList("张三", "李四"), names(floor1));

		OldPeople li = floor1.get(1);
		// The name is changed too, so the test can show that only the level reaches the database.
		li.setMonitor_level(1);
		li.setElderly_name("changed"); // only monitor_level is written
		assertEquals(1, dao.updateOldPeopleBylevel(li));
		// With level 1 the second elder now sorts first, and the name is still the one saved, not
		// "changed".
		assertEquals(Arrays.asList("李四", "张三"), names(floor1(dao)));
	}

	private static List<OldPeople> floor1(BodyDataDao dao) {
		// Lists page 1 of the first floor; the elder on bed 21, on floor 2, is left out.
		return dao.getOldpeopleListByPage(1, Arrays.asList("1", "-1", "-1"), 3, new Handler(Looper.getMainLooper()), 0, 0);
	}

	private static List<String> names(List<OldPeople> olds) {
		List<String> out = new ArrayList<String>();
		for (OldPeople o : olds) out.add(o.getElderly_name());
		return out;
	}

	/** The 14 tables that got "scode" in version 4. */
	private static final Class<?>[] SCODE_TABLES = { OldPeople.class, OldPeopleUpload.class,
			PressureDataDownload.class, PressureDataUpload.class, SugarDataDownload.class, SugarDataUpload.class,
			TemperatureDataDownload.class, TemperatureDataUpload.class, PulseDataDownload.class,
			PulseDataUpload.class, DataDownload.class, DataUpload.class, OldPeopleFamily.class, BedInfo.class };

	@Test
	public void version2DatabaseIsUpgradedOnOpen() throws Exception {
		// the database of an install at version 2: no scode columns yet, BedOldPeopleMap still there
		DbUtils old = DbUtils.create(ctx, "", SpUtils.getInstance(ctx).getDbConfigName(), 2, null);
		// Each table is created in its current form and then loses its scode column, giving the
		// version-2 layout.
		for (Class<?> c : SCODE_TABLES) {
			old.createTableIfNotExist(c);
			old.execNonQuery("ALTER TABLE `" + table(c) + "` DROP COLUMN scode");
		}
		old.createTableIfNotExist(BedOldPeopleMap.class);

		// Opening the dao runs the upgrade on the file built above.
		BodyDataDao.getInstance(ctx);
		// DbUtils.create hands back the cached instance for the same database, so the dao works on
		// this very file.
		assertSame(old, BodyDataDao.db); // the same file
		assertEquals("", SpUtils.getNameValue(ctx, "haha"));
		for (Class<?> c : SCODE_TABLES) {
			// The query throws if the upgrade left the column out; the cursor is closed so no
			// cursor stays open.
			BodyDataDao.db.execQuery("SELECT scode FROM `" + table(c) + "`").close();
		}
		Cursor maps = BodyDataDao.db.execQuery("SELECT name FROM sqlite_master WHERE name='BedOldPeopleMap'");
		// An empty result means the upgrade dropped the old mapping table.
		assertFalse(maps.moveToFirst());
		maps.close();
	}

	private static String table(Class<?> c) {
		// Uses the table name declared in the entity's @Table annotation, which can differ from
		// the class name.
		return c.getAnnotation(Table.class).name();
	}
}
