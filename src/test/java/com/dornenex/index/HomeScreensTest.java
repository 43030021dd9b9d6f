/*
 * Robolectric tests for the home tab and the screens its tiles open: the statistics figures and
 * their chart detail, the institution and map pages, the paged activity list, and the monthly
 * nursing report. home() logs in, syncs and waits for the tab to be ready, and tap() opens a
 * tile's screen from the shared main field. Web pages are checked by fetching the URL the WebView
 * last loaded, with the session cookie when the page needs one. Edits to the server store run
 * under its lock before the app reads them.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.cylalia.LoginActivity;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The home tab's statistics, institution pages, activities and monthly nursing report. */
public class HomeScreensTest extends AppHarness {

	/**
	 * Set by home() or by a test's own login; tap() and click() act on it.
	 */
	private Activity main;

	/** Logs in, syncs, and waits until the home tab has its permissions and the statistics chain has ended. */
	private void home() {
		main = login();
		assertTrue(sync());
		final TextView sick = (TextView) main.findViewById(R.id.tv_sick_count);
		// A click listener on attention_detail shows that permissions have arrived, and a
		// non-empty sick count shows that the statistics chain has finished.
		assertTrue(waitFor(() -> main.findViewById(R.id.attention_detail).hasOnClickListeners()
				&& sick.getText().length() > 0));
	}

	private Activity tap(int tile) {
		click(main, tile);
		// Returns null when the tile starts no screen, which the refusal tests assert.
		return next(main);
	}

	private static String loaded(Activity a, int webView) {
		return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
	}

	/** The page at url as a WebView with that cookie would get it. */
	private static String page(String url, String cookie) throws IOException {
		URLConnection c = new URL(url).openConnection();
		if (cookie != null) c.setRequestProperty("Cookie", cookie);
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
			// With "\A" as the delimiter, the whole response is read as a single token.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void statisticsShowWhatTheServerCounted() {
		home();
		assertTrue(texts(main).containsAll(Arrays.asList("83.33%", "2:3", "0:1:1:2:1", "7")));
		Activity detail = tap(R.id.liner_realtime);
		ListView charts = (ListView) detail.findViewById(R.id.listView_realtimedata);
		List<String> shown = new ArrayList<String>();
		// The chart list is not laid out, so each row is built from the adapter to read its texts.
		for (int i = 0; i < charts.getAdapter().getCount(); i++) {
			shown.addAll(texts(charts.getAdapter().getView(i, null, charts)));
		}
		assertTrue(texts(detail).contains("数据详情"));
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("床位使用", "已使用5: 83.3", "年龄结构",
				"80-89岁: 2", "男女比例", "男2: 40", "慢病统计", "高血压: 3")));
	}

	@Test
	public void aHomeWithoutResidentsHasNoStatistics() {
		synchronized (server.store()) {
			// With no elders, the figures still get text, but the detail tile starts nothing and
			// shows a toast.
			server.store().table("elders").clear();
		}
		main = login();
		final TextView age = (TextView) main.findViewById(R.id.tv_agejiegou);
		assertTrue(waitFor(() -> age.getText().length() > 0));
		assertNull(tap(R.id.liner_realtime));
		assertTrue(toastShown("暂无数据"));
	}

	@Test
	public void aHomeWithoutDiseaseRecordsStoresItsFiguresAndShowsThemOffline() {
		synchronized (server.store()) {
			for (JsonObject elder : server.store().table("elders")) {
				// Without disease records, the sick count becomes 0.
				elder.remove("diseases");
			}
		}
		main = login();
		final TextView sick = (TextView) main.findViewById(R.id.tv_sick_count);
		assertTrue(waitFor(() -> "0".equals(sick.getText().toString())));
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no network, a fresh launch can show only the figures stored by the first launch.
		main = launch();
		assertTrue(texts(main).containsAll(Arrays.asList("83.33%", "2:3", "0:1:1:2:1")));
		assertEquals("0", ((TextView) main.findViewById(R.id.tv_sick_count)).getText().toString());
	}

	@Test
	public void institutionIntroductionShowsTheAgencyPage() throws IOException {
		home();
		Activity intro = tap(R.id.liner_org);
		assertEquals(URLUtils.ORGDETAILURL + "1", loaded(intro, R.id.webview));
		assertEquals("康宁颐养院", intro.getIntent().getStringExtra("title"));
		assertTrue(page(loaded(intro, R.id.webview), null).contains("在住老人：5人"));
	}

	@Test
	public void mapShowsTheAgencyLocation() throws IOException {
		home();
		Activity map = tap(R.id.org_traffic);
		assertEquals(URLUtils.map + "?agency_id=1", loaded(map, R.id.mapView));
		assertTrue(page(loaded(map, R.id.mapView), null).contains("北京市海淀区颐和路8号"));
	}

	@Test
	public void activitiesArePagedAndOpenTheirPage() throws IOException {
		synchronized (server.store()) { // 11 activities: a page of 10, then one more
			// Nine copies of the second activity, with ids 3 to 11, make 11 activities.
			for (int id = 3; id <= 11; id++) {
				JsonObject a = server.store().table("activities").get(1).deepCopy();
				a.addProperty("id", id);
				server.store().table("activities").add(a);
			}
		}
		home();
		final Activity list = tap(R.id.tv_underline);
		final ListView lv = (ListView) list.findViewById(R.id.lv_underline);
		// The adapter count is the header, 10 activities and the footer; the next page raises it
		// to 13.
		assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 12)); // header + 10 activities + footer
		assertTrue(texts(lv).containsAll(Arrays.asList("春季健康讲座", "康宁颐养院", "2024-04-20 09:30")));
		// Child 1 is the first activity row, and the wait covers its image load.
		final ImageView pic = (ImageView) lv.getChildAt(1).findViewById(R.id.underline_lv_item_iv);
		assertTrue(waitFor(() -> pic.getDrawable() != null));
		scrollToEnd(lv);
		assertTrue(waitFor(() -> lv.getAdapter().getCount() == 13));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list ends its loading
		scrollToEnd(lv);
		assertTrue(toastShown("没有更多数据"));
		shadowOf(lv).performItemClick(11);
		Activity detail = next(list);
		assertEquals(URLUtils.UNDERLINEDETAILURL + "1", loaded(detail, R.id.webview));
		assertTrue(page(loaded(detail, R.id.webview), null).contains("老人与家属共度重阳"));
	}

	private static void scrollToEnd(ListView lv) {
		// Scrolls by half a screen, at most 50 times, until the last item is visible. The idle
		// scroll state then asks the list for its next page.
		for (int i = 0; i < 50 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
			lv.scrollListBy(lv.getHeight() / 2);
		}
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void monthlyReportLoadsTheChosenItemWithTheSession() throws IOException {
		synchronized (server.store()) { // the seeded record falls in this month's report
			// A nursing_dt of now puts the seeded record in the current month.
			server.store().table("nursingRecords").get(0).addProperty("nursing_dt", System.currentTimeMillis());
		}
		home();
		click(main, R.id.attention_detail);
		Dialog items = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) items.findViewById(R.id.daily_serve_dialog_listview);
		// The dialog's first entry is the monthly report, which position 0 opens.
		assertEquals("[护理月报, 关闭, 翻身, 洗澡, 喂饭, 口腔护理]", texts(items.getWindow().getDecorView()).toString());
		shadowOf(lv).performItemClick(0);
		final Activity report = next(main);
		assertTrue(waitFor(() -> loaded(report, R.id.myWebView) != null));
		String url = loaded(report, R.id.myWebView);
		assertEquals(URLUtils.DAILY_SERVEURL + "101", url);
		// The page is fetched with the WebView's cookie for that URL, so the content shows that
		// the session reached the report.
		assertTrue(page(url, CookieManager.getInstance().getCookie(url)).contains("协助翻身，皮肤完好"));
	}

	@Test
	public void monthlyReportWithoutCareItemsSaysSo() {
		synchronized (server.store()) {
			for (JsonElement e : server.store().config().getAsJsonArray("dailyNursings")) {
				((JsonObject) e).addProperty("uid", 9);
			}
		}
		home();
		click(main, R.id.attention_detail);
		assertTrue(toastShown("暂未绑定服务项"));
	}

	@Test
	public void aRefusedLoginForTheReportLogsOut() {
		home();
		synchronized (server.store()) {
			// The changed password makes the report's login fail.
			server.store().table("users").get(0).addProperty("password", "changed");
		}
		click(main, R.id.attention_detail);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.daily_serve_dialog_listview))
				.performItemClick(0);
		Intent asked = shadowOf(main).peekNextStartedActivityForResult().intent;
		final Activity report = next(main);
		assertTrue(waitFor(() -> report.isFinishing()));
		// Handing the finished report's result back to main makes it log out and start
		// LoginActivity.
		shadowOf(main).receiveResult(asked, shadowOf(report).getResultCode(), null);
		assertFalse(Utils.isLogin(main));
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void networkTilesNeedANetwork() {
		home();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int tile : new int[] { R.id.tv_underline, R.id.liner_org, R.id.org_traffic, R.id.attention_detail }) {
			// The toast is reset for each tile, so each refusal is checked on its own.
			ShadowToast.reset();
			assertNull(tap(tile));
			assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		}
	}
}
