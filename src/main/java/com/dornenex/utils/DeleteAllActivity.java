package com.dornenex.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open activities, so that exit can close them all.
 */
public class DeleteAllActivity {

	private static DeleteAllActivity instance;
	private static List<Activity> activities = new ArrayList<Activity>();

	private DeleteAllActivity() {
	}

	public static DeleteAllActivity getInstance() {
		if (instance == null) {
			instance = new DeleteAllActivity();
		}
		return instance;
	}

	/** Activities already destroyed are dropped from the list here. */
	public void addActivity(Activity activity) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().isDestroyed()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	/** Finishes every activity added so far. */
	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
