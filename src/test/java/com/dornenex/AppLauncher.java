package com.dornenex;

import android.app.Activity;

import org.junit.Test;

/**
 * The start command (README): Robolectric hosts the app. It starts the server stand-in, sets the address setting,
 * starts the manifest's launcher activity, follows the screens it opens and prints the texts of the one showing.
 * Run: mvn -B -ntp -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppHarness {
	@Test
	public void start() {
		Activity screen = launch();
		for (Activity next = next(screen); next != null; next = next(screen)) {
			screen = next;
		}
		System.out.println("Server stand-in: " + server.baseUrl());
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : texts(screen)) {
			System.out.println("  " + text);
		}
	}
}
