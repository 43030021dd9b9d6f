/*
 * Robolectric tests for the assessment forms of one elder, reached from the data_monitor tile. The
 * helpers form a chain: center finds the elder, forms opens the form list, choose opens a row,
 * answer taps options and submit sends them. stored reads the first saved answer from the server
 * store. The tests cover saving, editing from the history, incomplete forms, a refused connection
 * and missing permissions.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.utils.ApiClient;
import com.google.gson.JsonObject;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;

public class EstimateTest extends AppHarness {

	/** 服务 with the elder 张建国 chosen by a name search. */
	private static Activity center(String user) {
		// The elder is found by a name search, and the first result is tapped.
		Activity center = HomeTile.open(user, R.id.data_monitor);
		type(center, R.id.edit_searchtext, "张建国");
		((ListView) center.findViewById(R.id.list_old)).performItemClick(null, 0, 0);
		return center;
	}

	/** The 评估 tile (the last): the list of forms, once loaded. */
	private static Activity forms(Activity center) {
		GridView tiles = (GridView) center.findViewById(R.id.gv_old_center_activity);
		tiles.performItemClick(null, tiles.getCount() - 1, 0);
		Activity forms = next(center);
		final ListView list = (ListView) forms.findViewById(R.id.lv_estimate);
		// The list is ready once its three rows are shown; the last row opens the history.
		assertTrue(waitFor(() -> list.getCount() == 3));
		return forms;
	}

	/** Taps a row of the list of forms (from the end when negative); returns the screen it opens. */
	private static Activity choose(Activity forms, int row) {
		ListView list = (ListView) forms.findViewById(R.id.lv_estimate);
		// A negative row counts from the end, so -1 on three rows taps position 2.
		list.performItemClick(null, row < 0 ? list.getCount() + row : row, 0);
		return next(forms);
	}

	/** Waits for the form's questions and taps option k (from 1) of question q (from 0). */
	private static void answer(Activity form, int q, int k) {
		final ListView list = (ListView) form.findViewById(R.id.lv_estimate_paper);
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getCount() > q));
		// Selecting the question and running idle() lays out its row. The child index is then
		// taken relative to the first visible position, and option k is the view whose id is k.
		list.setSelection(q);
		idle();
		View row = list.getChildAt(q - list.getFirstVisiblePosition());
		((ViewGroup) row.findViewById(R.id.fl_options)).getChildAt(0).findViewById(k).performClick();
	}

	private static void submit(Activity form) {
		ListView list = (ListView) form.findViewById(R.id.lv_estimate_paper);
		// The last position is scrolled into view and laid out before the submit tap.
		list.setSelection(list.getCount() - 1);
		idle();
		form.findViewById(R.id.btn_estimate_submit).performClick();
		idle();
	}

	/** The first tab of the history, once it lists the one saved assessment. */
	private static ListView saved(final Activity history) {
		// The history's list view does not exist until its tab is built, so the wait checks for
		// null first.
		assertTrue(waitFor(() -> history.findViewById(R.id.lv_history_estimate) != null
				&& ((ListView) history.findViewById(R.id.lv_history_estimate)).getCount() == 1));
		return (ListView) history.findViewById(R.id.lv_history_estimate);
	}

	private static JsonObject stored() {
		synchronized (server.store()) {
			return server.store().table("answers").get(0);
		}
	}

	@Test
	public void anAssessmentIsSavedThenSeenAndChangedInTheHistory() {
		Activity center = center(USER);
		Activity form = choose(forms(center), 0);
		answer(form, 0, 1);
		answer(form, 1, 2);
		answer(form, 2, 1);
		// A second tap on the same question replaces its choice; the stored sum of 11 comes from
		// the form as submitted.
		answer(form, 2, 3);
		submit(form);
		assertTrue(toastShown("数据保存成功"));
		assertEquals(11, stored().get("sum").getAsInt());
		assertEquals("日常生活活动能力评估（ADL）", stored().get("title").getAsString());

		Activity history = choose(forms(center), -1);
		ListView list = saved(history);
		assertTrue(texts(history).containsAll(Arrays.asList("跌倒风险评估", "11")));
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult request = shadowOf(history).peekNextStartedActivityForResult();
		Activity details = next(history);
		// Changing question 1 to option 1 moves the stored sum from 11 to 16.
		answer(details, 1, 1);
		submit(details);
		assertTrue(toastShown("数据修改成功"));
		assertEquals(16, stored().get("sum").getAsInt());
		shadowOf(history).receiveResult(request.intent, shadowOf(details).getResultCode(),
				shadowOf(details).getResultIntent());
		// The history refreshes only after it receives the edit's result.
		assertTrue(waitFor(() -> texts(history).contains("16")));
	}

	@Test
	public void anIncompleteFormListsTheUnansweredQuestionsAndAnUnreachableServerIsSaid() throws Exception {
		Activity center = center(USER);
		Activity form = choose(forms(center), 0);
		answer(form, 0, 1);
		submit(form);
		// Only the first question was answered, so questions 2 and 3, counted from 1, are reported
		// as unfinished and nothing is stored.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你的第2、3题未完成"));
		assertEquals(0, server.store().table("answers").size());

		Activity forms = forms(center);
		Field f = ApiClient.class.getDeclaredField("defaultHttpClient");
		f.setAccessible(true);
		// Port 0 takes a free port; closing the socket leaves a port that refuses connections.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// From here the server can't be reached: the app's HTTP client goes through a closed port.
		ConnRouteParams.setDefaultProxy(((DefaultHttpClient) f.get(null)).getParams(),
				new HttpHost("127.0.0.1", closed.getLocalPort()));
		Activity unloaded = choose(forms, 0);
		assertTrue(toastShown("网络异常"));
		// When the form fails to load, it shows a toast and finishes itself.
		assertTrue(unloaded.isFinishing());
	}

	@Test
	public void aFormAndAChangeNeedTheirPermissions() {
		synchronized (server.store()) {
			// A copy of a paper with ids filled in is stored as an earlier answer, so the history
			// has one entry for this user.
			JsonObject earlier = server.store().table("papers").get(0).deepCopy();
			earlier.addProperty("examination_paper_id", 1);
			earlier.addProperty("old_people_id", 1);
			server.store().table("answers").add(earlier);
		}
		Activity forms = forms(center("huligong"));
		choose(forms, 0);
		assertTrue(toastShown("没有此项权限"));

		Activity history = choose(forms, -1);
		saved(history).performItemClick(null, 0, 0);
		ListView details = (ListView) next(history).findViewById(R.id.lv_estimate_paper);
		// Without the right to change, the details still show the three questions but no footer,
		// so no submit.
		assertEquals(3, details.getCount());
		assertEquals(0, details.getFooterViewsCount());
	}
}
