/*
 * Sends requests through SendClient and ApiClient with a Handler that copies the delivered
 * Message, waits for it and checks its what code. The last test changes the stored user's password
 * on the server and ends all sessions, so committing account settings cannot log back in and the
 * app shows LoginActivity.
 */
package com.dornenex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.cylalia.LoginActivity;
import com.dornenex.dao.SendClient;
import com.dornenex.fragment.My;

import org.junit.Test;

import java.util.HashMap;

/** The transparent re-login on code 4 (an ended session): SendClient's, and ApiClient's logout when it fails. */
public class ReLoginTest extends AppHarness {

	@Test
	public void sendClientLogsInWithTheStoredUserAndRepeatsTheRequest() {
		Activity main = login();
		SendClient.setkey(main);
		final Message[] answer = new Message[1];
		SendClient.newInstance(main).getData(URLUtils.QueryPermission, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, since the looper recycles the original once
				// handleMessage returns.
				answer[0] = Message.obtain(msg);
			}
		}, new HashMap<String, String>(), null, false);
		assertTrue(waitFor(() -> answer[0] != null));
		assertEquals(1, answer[0].what);
	}

	@Test
	public void aPageInsteadOfTheEnvelopeReachesTheHandlerAsAFailure() {
		Activity main = login();
		ApiClient.setkey(main);
		final Message[] answer = new Message[1];
		// the stand-in answers this address with its HTML page, not with the JSON envelope
		ApiClient.newInstance(main).getData(URLUtils.ABOUTYUN_URL, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = Message.obtain(msg);
			}
		}, new HashMap<String, String>(), null, false);
		assertTrue(waitFor(() -> answer[0] != null));
		// A reply that is not the expected JSON envelope arrives with what 6.
		assertEquals(6, answer[0].what);
	}

	@Test
	public void whenTheStoredPasswordNoLongerWorksTheUserIsLoggedOut() {
		Activity main = My.open();
		My.tap(main, "账户设置");
		Activity settings = next(main);
		synchronized (server.store()) {
			// Both the new password and the ended sessions are applied under the store's lock, so
			// the commit below meets an expired session and a failing re-login together.
			server.store().table("users").get(0).addProperty("password", "changed elsewhere");
			server.endSessions();
		}
		click(settings, R.id.commit_setting);
		assertTrue(waitFor(() -> !Utils.isLogin(settings)));
		assertTrue(next(settings) instanceof LoginActivity);
	}
}
