package com.cylalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.dornenex.AppHarness;
import com.dornenex.index.DataInputActivity2;
import com.dornenex.index.NurseObserveActivity;
import com.dornenex.index.TestOrgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Every layout the code names inflates with the app's theme: no missing view class, no bad attribute. */
public class LayoutsTest extends AppHarness {

	/** Layouts that need their own activity: {layout, host, id of the layout's fragment or 0}. */
	private static final Object[][] HOSTED = {
			// a <fragment> that casts its host: inflated by starting that host, which shows the layout
			{ R.layout.activity_datainput2, DataInputActivity2.class, R.id.right_menu },
			{ R.layout.activity_nurse_observe, NurseObserveActivity.class, R.id.right_menu },
			{ R.layout.activity_test_org, TestOrgActivity.class, R.id.fragmentOrg },
			// rows whose scroll view casts its context to the host
			{ R.layout.custom_item2, DataInputActivity2.class, 0 },
			{ R.layout.listview_nurseobserve_five_item, NurseObserveActivity.class, 0 } };

	@Test
	@SuppressWarnings("unchecked")
	public void everyLayoutInflates() throws Exception {
		Map<Class<?>, Activity> started = new HashMap<Class<?>, Activity>();
		started.put(FragmentActivity.class, Robolectric.buildActivity(FragmentActivity.class).setup().get());
		StringBuilder failures = new StringBuilder();
		for (Field f : R.layout.class.getFields()) {
			int layout = f.getInt(null);
			Object[] hosted = { layout, FragmentActivity.class, 0 };
			for (Object[] h : HOSTED) {
				if (h[0].equals(layout)) hosted = h;
			}
			try {
				Class<? extends Activity> cls = (Class<? extends Activity>) hosted[1];
				if (!started.containsKey(cls)) started.put(cls, start(cls));
				Activity host = started.get(cls);
				if ((Integer) hosted[2] != 0) {
					assertNotNull(((FragmentActivity) host).getSupportFragmentManager().findFragmentById((Integer) hosted[2]));
				} else {
					host.getLayoutInflater().inflate(layout, new FrameLayout(host), true);
				}
			} catch (Throwable e) {
				failures.append(f.getName()).append(": ").append(e).append(e.getCause() == null ? "" : " / " + e.getCause())
						.append('\n');
			}
		}
		assertEquals("", failures.toString());
	}
}
