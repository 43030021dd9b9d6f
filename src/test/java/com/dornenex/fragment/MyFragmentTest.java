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

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.cylalia.LoginActivity;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.index.UderlineWebviewActivity;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

/** Tab 3 (MyFragment): log out, clear data, about, share. */
public class MyFragmentTest extends AppHarness {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void logOutAsksFirstThenForgetsTheUserAndShowsLogin() {
		Activity main = My.open();
		My.tap(main, "退出");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("亲，再次登录需要网络哦!"));
		confirm.findViewById(R.id.btn_confirm).performClick();
		idle();
		assertFalse(Utils.isLogin(app));
		assertEquals("", SpUtils.getInstance(app).getPassWord());
		assertTrue(main.isFinishing());
		assertTrue(next(main) instanceof LoginActivity);
	}

	@Test
	public void clearDataEmptiesSettingsAndDatabaseThenShowsLogin() throws Exception {
		Activity main = My.open();
		assertTrue(sync());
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
		try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("关于云平台"));
		}
	}

	@Test
	public void shareOffersTheAppLinkToTheSharePicker() {
		Activity main = My.open();
		My.tap(main, "分享");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("找养老院？就靠Ta了！ http://a.app.qq.com/o/simple.jsp?pkgname=com.valdelia",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutNetworkAboutIsRefused() {
		Activity main = My.open();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		My.tap(main, "关于云平台");
		assertTrue(toastShown("无网络连接"));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
