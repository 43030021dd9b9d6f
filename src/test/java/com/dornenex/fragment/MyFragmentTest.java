/*
 * Checks the account tab's actions against the live screens and the offline store: logging out,
 * clearing data, the about page, sharing, and the behavior without a network. The log-out test
 * switches users on one device. It uses the dispatch button's permission check to show that each
 * login gets only that user's permissions. Entries are reached through My.open and My.tap, so the
 * agency info must be stored before tab 3 is used.
 */
package com.dornenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.cylalia.LoginActivity;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.index.UderlineWebviewActivity;
import com.dornenex.sendorders.NursingTasksTest;
import com.dornenex.sendorders.SendOrdersActivity;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

/** Tab 3 (MyFragment): log out, clear data, about, share. */
public class MyFragmentTest extends AppHarness {
	/**
	 * The application context, used to read login state and stored settings after each action.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void logOutAsksFirstThenForgetsTheUserAndItsPermissionsAndShowsLogin() {
		// The head nurse may dispatch orders, so the order screen opens.
		Activity main = sendOrders(USER, true);
		logOut(main);
		assertFalse(Utils.isLogin(app));
		assertEquals("", SpUtils.getInstance(app).getPassWord());
		assertTrue(main.isFinishing());
		assertTrue(next(main) instanceof LoginActivity);
		// The next user on the device has only her own permissions, and the head nurse gets his back.
		logOut(sendOrders("huligong", false));
		sendOrders(USER, true);
	}

	/**
	 * Logs in as user, syncs, opens 今日工作 and taps 派单, which opens SendOrdersActivity when allowed and else
	 * answers "用户无权限"; returns MainActivity.
	 */
	private static Activity sendOrders(String user, boolean allowed) {
		Activity main = NursingTasksTest.home(user);
		Activity today = NursingTasksTest.todayWork(main);
		// Clearing earlier toasts means the permission check sees only the toast from this click.
		ShadowToast.reset();
		click(today, R.id.tv_sendorders);
		Activity shown = next(today);
		assertEquals(allowed, shown instanceof SendOrdersActivity);
		assertEquals(!allowed, ShadowToast.showedToast("用户无权限"));
		return main;
	}

	/** 我的 → 退出, which asks first, → 确定. */
	private static void logOut(Activity main) {
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(3).performClick();
		idle();
		My.tap(main, "退出");
		// Log out asks for confirmation first, so the dialog must be confirmed before anything is
		// forgotten.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("亲，再次登录需要网络哦!"));
		confirm.findViewById(R.id.btn_confirm).performClick();
		idle();
	}

	@Test
	public void clearDataEmptiesSettingsAndDatabaseThenShowsLogin() throws Exception {
		Activity main = My.open();
		assertTrue(sync());
		// The sync must have filled the elder table, or an empty table after clearing would prove
		// nothing.
		assertFalse(BodyDataDao.db.findAll(OldPeople.class).isEmpty());
		My.tap(main, "清除数据");
		assertTrue(toastShown("清除数据成功"));
		assertTrue(BodyDataDao.db.findAll(OldPeople.class).isEmpty());
		assertFalse(Utils.isLogin(app));
		assertTrue(main.isFinishing());
		assertTrue(next(main) instanceof LoginActivity);
	}

	@Test
	public void aboutShowsTheServersPage() throws Exception {
		Activity main = My.open();
		My.tap(main, "关于云平台");
		Activity about = next(main);
		assertTrue(about instanceof UderlineWebviewActivity);
		String url = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(URLUtils.ABOUTYUN_URL, url);
		// The page is fetched from the loaded URL itself, so the test checks the server's real
		// content, not just the address.
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes the Scanner return the whole stream as one token.
			assertTrue(page.useDelimiter("\\A").next().contains("关于云平台"));
		}
	}

	@Test
	public void shareOffersTheAppLinkToTheSharePicker() {
		Activity main = My.open();
		My.tap(main, "分享");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent, which carries the text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("找养老院？就靠Ta了！ http://a.app.qq.com/o/simple.jsp?pkgname=com.valdelia",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutNetworkAboutIsRefused() {
		Activity main = My.open();
		// A null active network is how the app finds out it has no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		My.tap(main, "关于云平台");
		assertTrue(toastShown("无网络连接"));
		// Nothing is started when the network check fails.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
