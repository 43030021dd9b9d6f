package com.dornenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.standin.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests and of the launcher: the host's part. Starts the server stand-in once, points the app's
 * address setting at it (before the app's classes read it), and drives activities the way Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCrashReport.class)
public abstract class AppHarness {
	public static StandInServer server;

	/** App singletons that outlive one test in this JVM: each test starts from a fresh app. */
	private static final String[] SINGLETONS = {
			"com.dornenex.dao.offline.BodyDataDao", "com.dornenex.utils.SpUtils", "com.dornenex.utils.ApiClient",
			"com.dornenex.dao.SendClient", "com.dornenex.dao.DbOpenHelper", "com.dornenex.dao.SugarDao",
			"com.dornenex.dao.SendDao", "com.dornenex.dao.SendUtils", "com.dornenex.dao.offline.PermissionUtils",
			"com.dornenex.dao.offline.BodyDataUtils", "com.dornenex.dao.offline.HelpInfoManager",
			"com.dornenex.utils.ConfigUtils", "com.dornenex.utils.OldPeopleUtils", "com.dornenex.utils.YunUtils",
			"com.dornenex.utils.SignDataInputUtils", "com.dornenex.utils.DataInputMenuUtil",
			"com.drametia.api.TKBloodPressure", "com.dornenex.fragment.HDLoadingFragmentDialog",
			"de.greenrobot.event.EventBus" };

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new StandInServer();
			server.start();
			System.setProperty("lefuUrl", server.baseUrl());
			System.setProperty("sendDataHost", server.baseUrl());
		}
	}

	@Before
	public void freshApp() throws Exception {
		// Robolectric's clock (SystemClock, which the framework's own classes read; the app's classes read the real
		// clock) starts long ago: set it to now.
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		for (String name : SINGLETONS) {
			for (Field f : Class.forName(name).getDeclaredFields()) {
				int m = f.getModifiers();
				if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
						&& !f.getType().getName().startsWith("java.")
						&& !android.os.Handler.class.isAssignableFrom(f.getType())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		for (String[] text : new String[][] { { "com.dornenex.utils.ApiClient", "JSESSIONID" },
				{ "com.dornenex.utils.ConfigUtils", "contentjson" } }) {
			Field f = Class.forName(text[0]).getDeclaredField(text[1]);
			f.setAccessible(true);
			f.set(null, "");
		}
		server.reset();
	}

	/** Ends the app's HTTP requests still under way, so that none answers into the next test. */
	@After
	public void cancelRequests() throws Exception {
		for (String name : new String[] { "com.dornenex.utils.ApiClient", "com.dornenex.dao.SendClient" }) {
			Field f = Class.forName(name).getDeclaredField("mRequestQueue");
			f.setAccessible(true);
			RequestQueue queue = (RequestQueue) f.get(null);
			if (queue != null) {
				queue.cancelAll(new RequestQueue.RequestFilter() {
					public boolean apply(Request<?> request) {
						return true;
					}
				});
				queue.stop();
			}
		}
	}

	/** Starts the manifest's launcher activity, as Android does. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(intent);
	}

	/** The seeded institution user (head nurse, every permission) and its password. */
	public static final String USER = "hushizhang", PASSWORD = "123456";

	/**
	 * Starts the app and logs in through its login screen; returns the screen that shows then (MainActivity), once
	 * the start-up chain has stored the server's config.
	 */
	public static Activity login(String user, String password) {
		Activity login = next(launch());
		type(login, com.cylalia.R.id.edit_name, user);
		type(login, com.cylalia.R.id.edit_pwd, password);
		click(login, com.cylalia.R.id.btn_login);
		final Activity from = login;
		waitFor(new Condition() {
			public boolean holds() {
				return from.isFinishing();
			}
		});
		Activity main = next(login);
		waitFor(new Condition() {
			public boolean holds() {
				return com.dornenex.utils.ConfigUtils.getConfig(RuntimeEnvironment.getApplication()) != null;
			}
		});
		return main;
	}

	public static Activity login() {
		return login(USER, PASSWORD);
	}

	/** Runs the app's full sync, as its "同步" actions do (broadcast), until it ends in "com.dornenex.complete". */
	public static boolean sync() {
		final boolean[] done = new boolean[1];
		android.content.BroadcastReceiver receiver = new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context context, Intent intent) {
				done[0] = true;
			}
		};
		android.content.Context app = RuntimeEnvironment.getApplication();
		app.registerReceiver(receiver, new android.content.IntentFilter("com.dornenex.complete"));
		app.sendBroadcast(new Intent("com.dornenex.ASYNCOLDANDSTAFF").setPackage(app.getPackageName()));
		boolean ok = waitFor(new Condition() {
			public boolean holds() {
				return done[0];
			}
		});
		app.unregisterReceiver(receiver);
		return ok;
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Follows the activity that {@code from} started last, as Android would show it. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return intent == null ? null : start(intent);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while the app's background work (HTTP, threads) goes on, until cond holds. */
	public static boolean waitFor(Condition cond) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (cond.holds()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	public interface Condition {
		boolean holds();
	}

	/** Waits until a toast with this text was shown. */
	public static boolean toastShown(final String text) {
		return waitFor(new Condition() {
			public boolean holds() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** The texts on the screen that is showing, in view order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = t.getText().toString();
			if (s.isEmpty() && t.getHint() != null) s = "[" + t.getHint() + "]";
			if (!s.isEmpty()) out.add(s);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}
}
