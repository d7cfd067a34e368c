/*
 * Launches the splash screen against a local HTTP server and checks what the version check leads
 * to: an offer dialog, a download and installer start, or going on to MainActivity. Each test
 * turns the check on, starts the server and routes the JVM's HTTP through it, and tearDown undoes
 * both. Tests steer the outcome by editing the server's data (version, apk) between launches.
 */
package com.gartanor.iconlink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.gartanor.iconlink.setting.Setting;
import com.gartanor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The update check at start against the stand-in update server (issue 5). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateTest {
	private StubServer stub;

	@Before
	public void setUp() throws Exception {
		// The flag is static and Phone.install sets it false, so each test must turn it back on.
		Setting.is_update_version = true;
		// Sets http.proxyHost and http.proxyPort so the app's requests reach this server; tearDown
		// clears both so later tests don't send requests to a closed port.
		stub = StubServer.start().useAsProxy();
		Phone.mount();
	}

	@After
	public void tearDown() {
		stub.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private AlertDialog offer(Activity splash) throws Exception {
		// Remembering the previous latest dialog keeps an offer from an earlier launch from
		// passing as the new one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Phone.waitFor(8000, () -> ShadowAlertDialog.getLatestAlertDialog() != before));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle());
		return dialog;
	}

	private void opensTheMenu(Activity splash) throws Exception {
		final Intent[] next = new Intent[1];
		assertTrue(Phone.waitFor(8000, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		stub.data.put("version", "1.1");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		offer(splash).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A condition that is never true just runs the main looper for about 200 ms so the
		// progress text gets shown.
		Phone.waitFor(200, () -> false);
		assertTrue(Phone.texts(splash.getWindow().getDecorView()).contains("正在下载安装包,请稍候..."));
		final Intent[] installer = new Intent[1];
		// The installer intent is read from the application's shadow, not the splash activity's.
		assertTrue(Phone.waitFor(8000, () -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		File apk = new File(Setting.sdcard_path, "IconLink.apk");
		assertEquals(apk.getAbsolutePath(), installer[0].getData().getPath());
		assertEquals(new File("stubs/files/app.apk").length(), apk.length());
	}

	@Test
	public void cancelTheSameVersionAServerDownOrAFailedDownloadGoOnToTheMenu() throws Exception {
		stub.data.put("version", "1.1");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		offer(splash).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		opensTheMenu(splash);

		stub.data.put("version", "1.0");
		opensTheMenu(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// Shown dialogs add up across launches in one test; the single one is the first launch's
		// offer.
		assertEquals("the same version is not offered", 1, ShadowAlertDialog.getShownDialogs().size());

		stub.data.put("version", "1.1");
		// No such file exists under stubs/files, so /IconLink.apk answers 404 and the download
		// fails.
		stub.data.put("apk", "missing.apk");
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		offer(splash).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		opensTheMenu(splash);

		// With the server stopped the proxy port refuses requests, so the version check fails.
		stub.stop();
		opensTheMenu(Robolectric.buildActivity(SplashActivity.class).setup().get());
		// Gives tearDown a running server to stop; this one is not set as the proxy.
		stub = StubServer.start();
	}
}
