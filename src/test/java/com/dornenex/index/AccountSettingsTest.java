/*
 * Exercises three account-tab entries, profile settings, password change and sync settings,
 * against the test server's user records. Each test opens the entry through My and then checks
 * both the toast and the server or local state. The profile test saves, then reopens the screen to
 * show the values came back. The password tests check the form rules before any network call, then
 * check that login accepts only the new password. The sync-settings test narrows the download
 * window and checks that a pulse record changed outside it is not downloaded.
 */
package com.dornenex.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.cylalia.LoginActivity;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.PulseDataDownload;
import com.dornenex.dao.offline.TemperatureDataDownload;
import com.dornenex.fragment.My;
import com.dornenex.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Tab 3's account entries: 账户设置 (MySettingActivity), 修改密码 (EditPasswordActivity), 同步设置. */
public class AccountSettingsTest extends AppHarness {
	private final Context app = RuntimeEnvironment.getApplication();

	private static JsonObject user() {
		// The first user record, which is the account that My.open logs in with.
		return server.store().table("users").get(0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Saves the account settings; the label that shakes then (the animation runs until the next idle). */
	private static int shaken(Activity settings) {
		// The check runs right after the click, before idling, while the shake animation is still
		// attached.
		settings.findViewById(R.id.commit_setting).performClick();
		int shaking = 0;
		for (int label : new int[] { R.id.setting_userName_tv, R.id.setting_userPhone_tv, R.id.setting_mail_tv }) {
			if (settings.findViewById(label).getAnimation() != null) {
				// At most one label may shake per save; a second one would fail here.
				assertEquals(0, shaking);
				shaking = label;
			}
		}
		// Idling lets the animation end, so the next call starts with no label animated.
		idle();
		return shaking;
	}

	private static void noNetwork() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void accountSettingsSavesNameAndMailOnTheServerAndShowsThemNextTime() {
		Activity main = My.open();
		My.tap(main, "账户设置");
		Activity settings = next(main);
		// The phone is filled in from the account and is not edited.
		assertEquals("13800000001", text(settings, R.id.setting_userPhone));
		type(settings, R.id.setting_userName, "王芳芳");
		type(settings, R.id.setting_mail, "fang@example.com");
		click(settings, R.id.commit_setting);
		assertTrue(toastShown("修改成功"));
		// The screen closes by itself after the save succeeds.
		assertTrue(waitFor(settings::isFinishing));
		synchronized (server.store()) {
			assertEquals("王芳芳", user().get("user_name").getAsString());
			assertEquals("fang@example.com", user().get("mailbox").getAsString());
		}
		My.tap(main, "账户设置");
		Activity again = next(main);
		// The reopened screen shows the saved values, so the change was stored, not just kept on
		// the closed screen.
		assertEquals("王芳芳", text(again, R.id.setting_userName));
		assertEquals("fang@example.com", text(again, R.id.setting_mail));
	}

	@Test
	public void accountSettingsShakesTheLabelOfAnEmptyFieldAndNeedsNetwork() {
		Activity main = My.open();
		My.tap(main, "账户设置");
		Activity settings = next(main);
		// A lone space counts as empty.
		type(settings, R.id.setting_mail, " ");
		assertEquals(R.id.setting_mail_tv, shaken(settings));
		type(settings, R.id.setting_userName, "");
		// With both the name and the mail blank, only the name label shakes, so the name is
		// checked before the mail.
		assertEquals(R.id.setting_userName_tv, shaken(settings));
		// Neither rejected save reached the server.
		assertEquals("wangfang@example.com", user().get("mailbox").getAsString());
		noNetwork();
		click(settings, R.id.commit_setting);
		assertTrue(toastShown("请检查网络连接"));
	}

	@Test
	public void aChangedPasswordIsStoredAndLoginTakesItInsteadOfTheOld() {
		Activity main = My.open();
		My.tap(main, "修改密码");
		Activity edit = next(main);
		type(edit, R.id.et_old_password, PASSWORD);
		type(edit, R.id.et_new_password, "abc123");
		type(edit, R.id.et_confirm_password, "abc123");
		click(edit, R.id.commit_setting);
		assertTrue(toastShown("修改成功"));
		// The new password is also stored locally as the saved login password.
		assertEquals("abc123", SpUtils.getInstance(app).getPassWord());
		Activity login = start(LoginActivity.class);
		type(login, R.id.edit_name, USER);
		type(login, R.id.edit_pwd, PASSWORD);
		click(login, R.id.btn_login);
		// The server now rejects the old password.
		assertTrue(toastShown("用户名或密码错误"));
		// Clearing the earlier toasts means the success check covers only the second attempt.
		ShadowToast.reset();
		type(login, R.id.edit_pwd, "abc123");
		click(login, R.id.btn_login);
		assertTrue(toastShown("登录成功"));
	}

	@Test
	public void passwordFormChecks() {
		Activity main = My.open();
		My.tap(main, "修改密码");
		Activity edit = next(main);
		click(edit, R.id.commit_setting);
		// All three fields are empty, so the emptiness check fires first.
		assertTrue(toastShown("输入框不能为空"));
		type(edit, R.id.et_old_password, PASSWORD);
		type(edit, R.id.et_new_password, "abc12");
		type(edit, R.id.et_confirm_password, "abc12");
		click(edit, R.id.commit_setting);
		assertTrue(toastShown("密码长度只能为6~24位"));
		// The too-short new password is cleared from its field after the warning.
		assertEquals("", text(edit, R.id.et_new_password));
		type(edit, R.id.et_new_password, "abc123");
		type(edit, R.id.et_confirm_password, "abc124");
		click(edit, R.id.commit_setting);
		assertTrue(toastShown("俩次密码输入不一致,请重新输入"));
		noNetwork();
		click(edit, R.id.commit_setting);
		assertTrue(toastShown("请检查网络连接"));
		// None of the failed attempts changed the password on the server.
		assertEquals(PASSWORD, user().get("password").getAsString());
	}

	@Test
	public void aWrongOldPasswordShowsTheServersMessage() {
		Activity main = My.open();
		My.tap(main, "修改密码");
		Activity edit = next(main);
		type(edit, R.id.et_old_password, "654321");
		type(edit, R.id.et_new_password, "abc123");
		type(edit, R.id.et_confirm_password, "abc123");
		click(edit, R.id.commit_setting);
		assertTrue(toastShown("原密码错误"));
		// The local password stays unchanged when the server refuses.
		assertEquals(PASSWORD, SpUtils.getInstance(app).getPassWord());
	}

	@Test
	public void syncSettingsStoreMobileDataAndTheWindowTheNextSyncStartsFrom() throws Exception {
		Activity main = My.open();
		My.tap(main, "同步设置");
		Activity net = next(main);
		net.findViewById(R.id.tb_network_setting).performClick();
		// Mobile data is allowed as soon as the toggle is clicked, with no further confirmation.
		assertTrue(SpUtils.getInstance(app).getIsNetFlowAllowed());
		click(net, R.id.chose);
		// Item 0 of the period dialog is the one-week window.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertTrue(toastShown("设置成功"));
		assertEquals("近一周", text(net, R.id.tv_chose_period));
		synchronized (server.store()) {
			// Changed ten days ago: inside the default window of 30 days, outside a week.
			server.store().table("pulse").get(0).addProperty("updateTime", System.currentTimeMillis() - 10 * 86400000L);
		}
		assertTrue(sync());
		// The pulse record changed ten days ago falls outside the one-week window, so nothing is
		// downloaded. Temperature data, which was not made older, still arrives.
		assertTrue(BodyDataDao.db.findAll(PulseDataDownload.class).isEmpty());
		assertTrue(!BodyDataDao.db.findAll(TemperatureDataDownload.class).isEmpty());
	}
}
