/*
 * Drives the app end to end against the test server after logging in. It checks what the home
 * screen shows and which tiles respond, the confirm dialogs that guard a sync, and the offline
 * sync itself. A sync uploads the outbox, downloads changed rows into the local database and ends
 * with a "com.dornenex.complete" broadcast whose "flag" extra tells success. The harness resets
 * the app's singletons and the server before each test. Server data is read and changed only while
 * holding its store's lock.
 */
package com.dornenex.cylalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.BedInfo;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.OldPeopleFamily;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.PulseDataUpload;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

/** Start-up data, the home tiles, the first-run prompt and the offline sync. */
public class StartupAndSyncTest extends AppHarness {
	/**
	 * Application context, used for preferences, broadcasts and the connectivity service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void afterLoginTheHomeShowsTheAgencyAndTilesFollowThePermissions() {
		final Activity main = login("huligong", PASSWORD); // a care worker: no audit permission
		// Tiles get their click listeners only after the permissions arrive, so the test polls for
		// that and for the count instead of checking right after login.
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return main.findViewById(R.id.observe_body).hasOnClickListeners()
						&& "7".equals(((TextView) main.findViewById(R.id.tv_sick_count)).getText().toString());
			}
		}));
		for (int id : new int[] { R.id.data_monitor, R.id.attention_detail, R.id.egress_older, R.id.observe_nursing,
				R.id.hand_over, R.id.today_work }) {
			assertTrue(main.findViewById(id).hasOnClickListeners());
		}
		// This user lacks the audit permission, so the audit tile stays without a listener.
		assertFalse(main.findViewById(R.id.examine_data).hasOnClickListeners());
		// The agency and its statistics, as the stand-in computes them from its 5 residents and 6 beds.
		List<String> texts = texts(main);
		// The list of texts is the failure message, so a failure shows what was on screen.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("康宁颐养院", "83.33%", "2:3", "0:1:1:2:1", "7")));
	}

	@Test
	public void firstRunPromptSyncsOverMobileDataAfterAskingAndLoadsTheElders() {
		login();
		// First the prompt to sync before use, then, because the network is mobile data, the
		// question whether to sync over it.
		clickConfirm("请先同步数据");
		clickConfirm("使用运营商网络,是否进行同步"); // Robolectric's network is mobile data
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				// The count is stored as text, so the test waits for the string "5".
				return "5".equals(SpUtils.getNameValue(app, ConstantUtils.OLDPEOPLE_SIZE)); // the residents
			}
		}));
		assertEquals("1", SpUtils.getNameValue(app, ConstantUtils.DATASYNCSUCCESS));
		// Accepting the mobile-data question records that mobile data may be used.
		assertTrue(SpUtils.getInstance(app).getIsNetFlowAllowed());
	}

	@Test
	public void syncPromptsAnswerNoNetworkAndASyncUnderWay() {
		Activity main = login();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the mobile network can be restored after the no-network case.
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		clickConfirm("请先同步数据");
		assertEquals("网络连接不可用！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused sync never sets the sync flag.
		assertFalse(SpUtils.getInstance(app).getIsSynchronization());

		shadowOf(cm).setActiveNetworkInfo(mobile);
		// Sets the flag directly, so a sync looks under way without one running.
		SpUtils.getInstance(app).saveSynchronizationFlag(true); // a sync is under way
		final View tile = main.findViewById(R.id.today_work);
		assertTrue(waitFor(() -> tile.hasOnClickListeners())); // the tile acts once the permissions came
		click(main, R.id.today_work); // no elder stored yet: the tile asks for a sync first
		clickConfirm("请先同步数据");
		// With the flag set, confirming reports the running sync instead of starting a second one.
		assertTrue(toastShown("数据正在同步中..."));
	}

	@Test
	public void syncStoresTheSeededEldersBedsAndFamiliesThenOnlyWhatChanged() throws Exception {
		login();
		assertTrue(syncEndsWith(true));
		// The counts come from the rows seeded on the server.
		assertEquals(6, dao().db.findAll(OldPeople.class).size());
		assertEquals(6, dao().db.findAll(BedInfo.class).size());
		assertEquals(4, dao().db.findAll(OldPeopleFamily.class).size());

		synchronized (server.store()) { // the server renames elder 2: only that row is newer
			// Index 1 is the second row, the elder with id 2.
			JsonObject elder = server.store().table("elders").get(1);
			elder.addProperty("elderly_name", "李秀兰");
			// A newer update time is what makes only this row count as changed.
			elder.addProperty("update_time", System.currentTimeMillis());
		}
		assertTrue(syncEndsWith(true));
		// Still 6 rows: the changed elder is updated in place, not added again.
		assertEquals(6, dao().db.findAll(OldPeople.class).size());
		for (OldPeople o : dao().db.findAll(OldPeople.class)) {
			if (o.getId() == 2) assertEquals("李秀兰", o.getElderly_name());
		}
	}

	@Test
	public void anOutboxReadingIsUploadedDeletedFromTheOutboxAndComesBack() throws Exception {
		login();
		// Saving one reading into the outbox returns 1.
		assertEquals(1, dao().saveUploadPulseData(pulse(1, 88)));
		assertTrue(syncEndsWith(true));
		// An empty first page of 50 means nothing is left in the outbox.
		assertEquals(0, dao().getUploadPulseDatas(1, 50).size());
		// -1 marks that the uploaded reading was not found on the server.
		long serverId = -1;
		synchronized (server.store()) {
			for (JsonObject o : server.store().table("pulse")) {
				if (o.get("pulse_number").getAsInt() == 88) serverId = o.get("pulse_id").getAsLong();
			}
		}
		assertTrue(serverId > 0);
		PulseDataDownload back = null;
		for (PulseDataDownload p : dao().db.findAll(PulseDataDownload.class)) {
			if (p.getPulse_number() == 88) back = p;
		}
		assertNotNull(back);
		// The downloaded copy carries the id the server gave the upload.
		assertEquals(serverId, back.getPulse_id());
	}

	@Test
	public void moreReadingsThanOneUploadPageAllLeaveTheOutboxInOneSync() throws Exception {
		login();
		int before;
		synchronized (server.store()) {
			before = server.store().table("pulse").size();
		}
		// Values cycle from 60 to 99; 120 readings need three upload pages of 50.
		for (int i = 0; i < 120; i++) { // more than two pages of 50
			assertEquals(1, dao().saveUploadPulseData(pulse(1, 60 + i % 40)));
		}
		assertTrue(syncEndsWith(true));
		assertEquals(0, dao().getUploadPulseDatas(1, 50).size());
		synchronized (server.store()) {
			// The server table grows by exactly 120, so every reading arrives once, with none lost
			// or sent twice.
			assertEquals(before + 120, server.store().table("pulse").size());
		}
	}

	@Test
	public void downloadsGoOnPastAFullPageOf200() throws Exception {
		login();
		synchronized (server.store()) {
			List<JsonObject> pulse = server.store().table("pulse");
			// Ten minutes ago, so every copied row is newer than the seeded data yet still in the
			// past.
			long t = System.currentTimeMillis() - 600000;
			for (int i = 0; i < 250; i++) {
				// A deep copy, so each new row is separate from the first row and from the others.
				JsonObject o = pulse.get(0).deepCopy();
				// Ids 5000 to 5249 keep the copies apart; rising update times give them a fixed
				// order.
				o.addProperty("pulse_id", 5000 + i);
				o.addProperty("updateTime", t + i);
				pulse.add(o);
			}
		}
		assertTrue(syncEndsWith(true));
		// 250 copies need a second page of 200; 251 expects them plus the row already in the
		// table.
		assertEquals(251, dao().db.findAll(PulseDataDownload.class).size());
	}

	@Test
	public void aRefusedUploadEndsInSyncFailureAndKeepsTheOutbox() throws Exception {
		login();
		dao().saveUploadPulseData(pulse(99, 70)); // an elder the server does not have
		int before;
		synchronized (server.store()) {
			before = server.store().table("pulse").size();
		}
		// The sync ends, but with its flag set to false.
		assertTrue(syncEndsWith(false));
		assertTrue(toastShown("同步失败"));
		assertEquals(1, dao().getUploadPulseDatas(1, 50).size());
		// A failed sync still clears the sync flag.
		assertFalse(SpUtils.getInstance(app).getIsSynchronization());
		synchronized (server.store()) {
			assertEquals(before, server.store().table("pulse").size());
		}
	}

	@Test
	public void wifiConnectingStartsOneSyncPerDisconnect() throws Exception {
		login();
		// Registered before the network changes, so no completion is missed.
		final int[] completes = completions();
		network(false);
		// A drop followed by a Wi-Fi connect starts one sync.
		network(true);
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return completes[0] == 1;
			}
		}));
		assertEquals(6, dao().db.findAll(OldPeople.class).size());
		network(true); // still connected: no second sync
		// Lets any handling of the repeated connect run before the checks.
		idle();
		assertFalse(SpUtils.getInstance(app).getIsSynchronization());
		assertEquals(1, completes[0]);
		network(false);
		network(true); // connected again after a disconnect: a second sync
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return completes[0] == 2;
			}
		}));
	}

	@Test
	public void aDeviceWithoutMobileDataSyncsOnEachWifiConnect() throws Exception {
		login();
		final int[] completes = completions();
		// The device reports no mobile network at all.
		network(false, false);
		network(true, false);
		assertTrue(waitFor(() -> completes[0] == 1));
		network(false, false);
		network(true, false); // connected again after a disconnect: a second sync
		assertTrue(waitFor(() -> completes[0] == 2));
	}

	// ---------------------------------------------------------------- helpers

	private BodyDataDao dao() {
		// The DAO singleton, which the harness resets before each test.
		return BodyDataDao.getInstance(app);
	}

	/** A heart-rate reading as HeartrateInputActivity fills it before saving it to the outbox. */
	private PulseDataUpload pulse(int elderId, int value) {
		PulseDataUpload p = new PulseDataUpload();
		p.setAgency_id(1);
		// The elder id must exist on the server for the upload to be accepted; 99 does not.
		p.setOld_people_id(elderId);
		p.setInspect_dt(System.currentTimeMillis());
		p.setEntry_dt(System.currentTimeMillis());
		p.setInspect_user_id(1);
		p.setEntry_user_id(1);
		p.setPulse_number(value);
		return p;
	}

	/** Runs the app's sync and tells whether its "com.dornenex.complete" carried this flag. */
	private boolean syncEndsWith(boolean expected) {
		// An array, so the receiver's inner class can write the result.
		final boolean[] flag = new boolean[1];
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra defaults to the opposite of expected, so it counts as a
				// mismatch.
				flag[0] = intent.getBooleanExtra("flag", !expected);
			}
		};
		// Registered before the sync starts, next to the receiver the harness's sync registers for
		// the same action.
		app.registerReceiver(r, new IntentFilter("com.dornenex.complete"));
		boolean done = sync();
		app.unregisterReceiver(r);
		// Both must hold: the sync ended within the wait, and its flag matches.
		return done && flag[0] == expected;
	}

	/** Counts the app's "com.dornenex.complete" broadcasts from now on. */
	private int[] completions() {
		final int[] completes = new int[1];
		// Stays registered for the rest of the test, counting every completion.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				completes[0]++;
			}
		}, new IntentFilter("com.dornenex.complete"));
		return completes;
	}

	/** Clicks "确定" of the app's confirm dialog showing this text. */
	private static void clickConfirm(final String text) {
		// The prompt's text is the assertion message, so a failure names the dialog that never
		// showed.
		assertTrue(text, waitFor(new Condition() {
			public boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
			}
		}));
		// Clicks the confirm button of the latest dialog, the one just found.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		// Runs whatever the click posted to the main looper.
		idle();
	}

	/**
	 * Wi-Fi connects (true) or every network drops (false), as a device reports it: the active network first, then
	 * each type's state, then the announcement.
	 */
	private void network(boolean wifi) {
		network(wifi, true);
	}

	/** As network(wifi), on a device that has mobile data or (false) reports no mobile network at all. */
	private void network(boolean wifi, boolean hasMobile) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState state = wifi ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED;
		// The Wi-Fi entry is available, and connected only when wifi is true.
		NetworkInfo w = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, wifi);
		// Mobile data is always reported as available but disconnected.
		NetworkInfo m = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, false);
		shadowOf(cm).setActiveNetworkInfo(wifi ? w : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
		// null when the device has no mobile network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, hasMobile ? m : null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Delivers the broadcast, so receivers read the states set above.
		idle();
	}
}
