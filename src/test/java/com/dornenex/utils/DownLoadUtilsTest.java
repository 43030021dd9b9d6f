/*
 * Checks the app's update flow against the test server's update record, whose version, forceUpdate
 * and appUrl the tests edit. A check is started manually from the My tab or by logging in, and
 * outcomes are read from shown dialogs, toasts, sent broadcasts and started activities. A
 * successful download must match the server's file byte for byte and lead to a VIEW intent for it.
 * signedLikeThisApp runs before the download so the package manager reports the file under this
 * app's package name and signature.
 */
package com.dornenex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.view.View;

import com.cylalia.R;
import com.dornenex.AppHarness;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.TemperatureDataUpload;
import com.dornenex.fragment.My;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowProgressDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The update check (DownLoadUtils): manual from "检查更新" on tab 3, silent when MainActivity starts. */
public class DownLoadUtilsTest extends AppHarness {
	private final Context app = RuntimeEnvironment.getApplication();

	/** The stand-in offers this version, forced when the installed one (1.0) is below forceUpdate. */
	private static void offer(String version, String forceUpdate) {
		synchronized (server.store()) {
			// Written under the store's lock, like every other change to server state.
			server.store().update().addProperty("version", version);
			server.store().update().addProperty("forceUpdate", forceUpdate);
		}
	}

	/** Waits for a dialog showing this text. */
	private static Dialog dialog(final String text) {
		final Dialog[] found = new Dialog[1];
		// Scans all dialogs ever shown rather than only the latest, since a progress dialog can be
		// shown after the offer; the one-element array carries the match out of the lambda.
		assertTrue(waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && texts(d.getWindow().getDecorView()).toString().contains(text)) {
					found[0] = d;
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/** Lets the installer's parse of the downloaded file answer this app's package and signer. */
	private void signedLikeThisApp(File apk) throws Exception {
		PackageManager pm = app.getPackageManager();
		Signature[] signer = { new Signature("3082") };
		// The same signer goes on the installed package and on the archive parsed at the download
		// path, so the two compare equal.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signer;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = signer;
		shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
	}

	@Test
	public void aNewerVersionIsDownloadedFromTheServerAndOpenedForInstall() throws Exception {
		File apk = new File(app.getFilesDir(), "lefuOrg.apk");
		signedLikeThisApp(apk);
		Activity main = My.open();
		// 1.1 is above the installed 1.0 and forceUpdate 0.9 is below it, so the offer is optional
		// and keeps its cancel button.
		offer("1.1", "0.9");
		My.tap(main, "检查更新");
		Dialog offer = dialog("版本更新");
		assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_cancel).getVisibility());
		offer.findViewById(R.id.btn_confirm).performClick();
		// The install intent is started only after the download finishes, so its appearance marks
		// the end of the download.
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertEquals("下载更新", shadowOf(ShadowProgressDialog.getLatestDialog()).getTitle());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/static/download/cylalia.apk")),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void theManualCheckTellsWhenNothingIsNewOrThereIsNoNetwork() {
		Activity main = My.open();
		My.tap(main, "检查更新");
		assertTrue(toastShown("已经是最新版本"));
		// With no active network the same check stops with a toast instead of asking the server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		My.tap(main, "检查更新");
		assertTrue(toastShown("无网络连接"));
	}

	@Test
	public void atStartAForcedUpdateIsOfferedWithoutCancel() {
		// forceUpdate 1.1 is above the installed 1.0, so the offer shown at login hides cancel.
		offer("1.1", "1.1");
		login();
		assertEquals(View.GONE, dialog("版本更新").findViewById(R.id.btn_cancel).getVisibility());
	}

	@Test
	public void unsentDataIsSyncedInsteadOfDownloading() throws Exception {
		Activity main = My.open();
		BodyDataDao.db.save(new TemperatureDataUpload());
		// An unsent temperature record with the net-flow flag set makes the offer ask for a sync
		// first; confirming sends the sync broadcast and no installer is started.
		SpUtils.getInstance(app).saveNetFlowAllowedFlag(true);
		offer("1.1", "0.9");
		My.tap(main, "检查更新");
		dialog("版本更新").findViewById(R.id.btn_confirm).performClick();
		dialog("存在未上传数据，请先同步数据！").findViewById(R.id.btn_confirm).performClick();
		idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.dornenex.ASYNCOLDANDSTAFF".equals(i.getAction())));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aFailedDownloadOrAFileNotSignedLikeThisAppIsAnError() {
		Activity main = My.open();
		offer("1.1", "0.9");
		for (String appUrl : new String[] { "/download/none.apk", "/download/cylalia.apk" }) {
			// First a file the server lacks, then the placeholder, which is no APK of this app.
			synchronized (server.store()) {
				server.store().update().addProperty("appUrl", appUrl);
			}
			// Toasts and dialogs are reset on each round so the first URL's error cannot satisfy
			// the second round's checks.
			ShadowToast.reset();
			ShadowDialog.reset();
			My.tap(main, "检查更新");
			dialog("版本更新").findViewById(R.id.btn_confirm).performClick();
			assertTrue(toastShown("下载出错"));
		}
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
