/*
 * Checks the login flow against the test server. A seeded institution user reaches the main screen
 * with four tabs and a stored user id. A wrong role, a wrong password or an empty field is refused
 * with a toast, and a missing network is reported. After the server ends its sessions, a request
 * still gets its answer, as the client logs in again and repeats it.
 */
package com.dornenex.cylalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.RadioGroup;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.utils.ApiClient;
import com.dornenex.utils.ConstantUtils;
import com.dornenex.utils.SpUtils;
import com.dornenex.utils.URLUtils;
import com.dornenex.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class LoginTest extends AppHarness {

	/**
	 * Unlike the harness's login, fills in and submits the form without waiting for any result, so
	 * refusals can be checked through their toasts.
	 */
	private static Activity tryLogin(String user, String password) {
		Activity login = next(launch());
		type(login, R.id.edit_name, user);
		type(login, R.id.edit_pwd, password);
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void institutionUserLogsInAndSeesTheFourTabs() {
		Activity main = login();
		assertTrue(toastShown("登录成功"));
		assertTrue(main instanceof MainActivity);
		assertEquals(4, ((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildCount());
		assertTrue(Utils.isLogin(main));
		assertEquals("1", SpUtils.getNameValue(main, ConstantUtils.USER_ID));
	}

	@Test
	public void refusals() {
		// Each try launches the app again and uses the new login screen it opens.
		tryLogin("jiashu", PASSWORD);
		assertTrue(toastShown("非机构用户，无权限登录"));
		tryLogin(USER, "wrong");
		assertTrue(toastShown("用户名或密码错误"));
		tryLogin(USER, "");
		assertTrue(toastShown("请正确填写用户名或密码"));
		assertFalse(Utils.isLogin(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		tryLogin(USER, PASSWORD);
		assertTrue(toastShown("请检查网络连接"));
	}

	@Test
	public void anEndedSessionLogsInAgainAndRepeatsTheRequest() {
		login();
		server.endSessions();
		final Message[] answer = new Message[1];
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Copied, because the looper recycles the message once handleMessage returns.
				answer[0] = Message.obtain(msg);
			}
		};
		ApiClient.newInstance(RuntimeEnvironment.getApplication())
				.getData(URLUtils.QueryPermission, handler, new HashMap<String, String>(), null, false);
		assertTrue(waitFor(new Condition() {
			public boolean holds() {
				return answer[0] != null;
			}
		}));
		assertEquals(1, answer[0].what);
	}
}
