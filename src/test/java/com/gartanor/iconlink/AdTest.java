/*
 * Robolectric tests of the ad module end to end. Each test starts a local StubServer that serves
 * the ad endpoints and acts as the HTTP proxy, drives activities, services and receivers through
 * Robolectric, and checks what the UI shows and which requests and reports reached the server.
 * Phone supplies the waiting, view lookup and dialog helpers. Services started by the code under
 * test are not run on their own; tests pick them up with nextService and build them by hand.
 * tearDown stops the push polling loop, the server and the proxy settings, so each test starts
 * fresh.
 */
package com.gartanor.iconlink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gartanor.ad.AdWallActivity;
import com.gartanor.ad.AdWebActivity;
import com.gartanor.ad.BannerView;
import com.gartanor.ad.BootBroadcastReceiver;
import com.gartanor.ad.DownLoadService;
import com.gartanor.ad.HRAdManager;
import com.gartanor.ad.PushAdService;
import com.gartanor.iconlink.setting.Setting;
import com.gartanor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The ad SDK against the stand-in ad server (issue 4). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdTest {
	/**
	 * Records requests, registered devices and opened push ids, and holds the data it serves,
	 * which tests edit before use.
	 */
	private StubServer stub;
	private Application app;
	/**
	 * Set only by startPush, so tearDown knows whether a poll thread needs stopping.
	 */
	private ServiceController<PushAdService> push;

	@Before
	public void setUp() throws Exception {
		stub = StubServer.start().useAsProxy();
		app = RuntimeEnvironment.getApplication();
		Phone.mount();
	}

	@After
	public void tearDown() throws Exception {
		if (push != null) {
			// the service's poll thread has no end of its own, and destroying the service exits
			Field thread = PushAdService.class.getDeclaredField("messageThread");
			thread.setAccessible(true);
			Object messageThread = thread.get(push.get());
			Field running = messageThread.getClass().getField("isRunning");
			running.setAccessible(true);
			running.setBoolean(messageThread, false);
		}
		stub.stop();
		// Without clearing these, later code would still route HTTP through the stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private Intent nextService() throws Exception {
		final Intent[] next = new Intent[1];
		// Polls up to 5 s for a started service and returns null if none came, which the
		// no-service tests assert.
		Phone.waitFor(5000, () -> (next[0] = shadowOf(app).getNextStartedService()) != null);
		return next[0];
	}

	/** Runs the download service for the intent and returns what it hands to the installer. */
	private Intent download(Intent intent) throws Exception {
		assertEquals(DownLoadService.class.getName(), intent.getComponent().getClassName());
		// Start id 1 is the one the service later passes to stopSelf.
		Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
		final Intent[] installer = new Intent[1];
		assertTrue(Phone.waitFor(5000, () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		File apk = new File(installer[0].getData().getPath());
		// Canonical paths, so symlinks or relative parts do not make the same folder look
		// different.
		assertEquals(new File(Setting.sdcard_path).getCanonicalPath(), apk.getParentFile().getCanonicalPath());
		// The same length as the served file shows that the whole package was written.
		assertEquals(new File("stubs/files/app.apk").length(), apk.length());
		return installer[0];
	}

	private ListView list(Activity activity) {
		return Phone.find(activity.getWindow().getDecorView(), ListView.class).get(0);
	}

	@Test
	public void adWallListsPagesShowsAnAdAndDownloadsIt() throws Exception {
		final AdWallActivity wall = Robolectric.buildActivity(AdWallActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the wall loads a moment after it opens
		assertTrue(Phone.waitFor(5000, () -> list(wall).getAdapter() != null));
		ListView list = list(wall);
		assertEquals("a full page and the load-more row", 11, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("[数独练习, 每天一道数独题]", Phone.texts(row).toString());
		// The first page is requested with page=1 appended last, after the device parameters.
		assertTrue(stub.requests.stream().anyMatch(r -> r.startsWith("/if/push/get_push_list.php") && r.endsWith("&page=1")));

		// Row 10 is the load-more row; tapping it fetches page 2, which adds one ad.
		list.getAdapter().getView(10, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(Phone.waitFor(5000, () -> list(wall).getAdapter().getCount() == 12));
		assertEquals("[跳棋, 六个人的跳棋]", Phone.texts(list.getAdapter().getView(11, null, list)).toString());

		// Tapping an ad opens a dialog with its name, size and description.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		List<String> shown = Phone.dialogTexts();
		assertTrue(shown.toString(), shown.containsAll(List.of("名称：拼图", "大小：2.0M", "把图片拼回原样")));
		List<Button> buttons = Phone.dialogButtons(); // close, download
		// The last button downloads, starting DownLoadService with the ad's title.
		buttons.get(buttons.size() - 1).performClick();
		Intent service = nextService();
		assertEquals("拼图", service.getStringExtra("title"));
		download(service);

		// The row's own button starts a download without the dialog.
		Phone.find(list.getAdapter().getView(2, null, list), android.widget.ImageButton.class).get(0).performClick();
		assertEquals("五子棋", nextService().getStringExtra("title"));
	}

	private void startPush() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HRAdManager.init(activity);
		Intent service = nextService();
		assertNotNull("the server says push: the service starts", service);
		assertEquals(PushAdService.class.getName(), service.getComponent().getClassName());
		// The server's interval, in seconds, reaches the service as push_time.
		assertEquals(1, service.getIntExtra("push_time", 0));
		push = Robolectric.buildService(PushAdService.class, service).create().startCommand(0, 1);
		// Exactly one device registration by this point.
		assertEquals(1, stub.devices.size());
	}

	private Notification notification() throws Exception {
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Phone.waitFor(5000, () -> shadowOf(manager).getAllNotifications().size() > 0));
		return shadowOf(manager).getAllNotifications().get(0);
	}

	@Test
	public void aDownloadPushOpensTheWallWithItsAdOnceOnly() throws Exception {
		startPush();
		Notification notification = notification();
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AdWallActivity.class.getName(), opened.getComponent().getClassName());
		ActivityController<AdWallActivity> wall = Robolectric.buildActivity(AdWallActivity.class, opened).setup();
		assertTrue(Phone.dialogTexts().contains("名称：数独练习"));
		// Opening the wall reports push 8 and records it under PUSH_ID in ad_record.
		assertTrue(Phone.waitFor(5000, () -> stub.opened.contains(8)));
		assertTrue(app.getSharedPreferences("ad_record", 0).getString("PUSH_ID", "").contains("8"));
		// A pause and resume must not report or show the push again.
		wall.pause().resume();

		// With a one-second interval, 2.5 s lets the service poll again and meet the same push.
		Thread.sleep(2500);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("an opened push is not shown again", 1, shadowOf(manager).getAllNotifications().size());
		assertEquals("nor reported again on a later resume", 1, Collections.frequency(stub.opened, 8));

		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// A null intent, as when the system restarts the service; it must take a new wake lock and
		// release the old one.
		push.get().onStartCommand(null, 0, 2); // as the system starts a killed service again
		assertFalse("a new start releases the old wake lock", lock.isHeld());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void aClickPushOpensItsPageAndIsReported() throws Exception {
		// Removing the second push leaves push 7, a click push, as the one served.
		stub.data.getJSONArray("pushes").remove(1);
		startPush();
		Intent opened = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(AdWebActivity.class.getName(), opened.getComponent().getClassName());
		ActivityController<AdWebActivity> controller = Robolectric.buildActivity(AdWebActivity.class, opened).setup();
		AdWebActivity web = controller.get();
		WebView page = Phone.find(web.getWindow().getDecorView(), WebView.class).get(0);
		// The page to open comes from the push's code.
		assertEquals("http://ad.pushcenter.example/files/page.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(Phone.waitFor(5000, () -> app.getSharedPreferences("ad_record", 0).getString("PUSH_ID", "").contains("7")));
		assertTrue(stub.opened.contains(7));
		controller.pause().resume();
		// A one-second wait that never ends early, giving any second report time to arrive.
		Phone.waitFor(1000, () -> false);
		assertEquals("reported once, not again on a later resume", 1, Collections.frequency(stub.opened, 7));

		// Without a push id there is nothing to show or report.
		assertTrue("no push id: it closes", Robolectric.buildActivity(AdWebActivity.class, new Intent()).setup().get().isFinishing());
	}

	@Test
	public void noPushStartsNoServiceAndBootStartsIt() throws Exception {
		// The registration reply now says not to push.
		stub.data.getJSONObject("push").put("is_push", false);
		HRAdManager.init(Robolectric.buildActivity(Activity.class).setup().get());
		// Registration still happens; only the service start is skipped.
		assertTrue(Phone.waitFor(3000, () -> stub.devices.size() == 1));
		assertNull(nextService());

		// On boot the receiver starts the service whatever the server said.
		new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(PushAdService.class.getName(), nextService().getComponent().getClassName());
	}

	private int bannerColor(BannerView banner) {
		Bitmap bitmap = Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888);
		banner.draw(new Canvas(bitmap));
		// Samples one pixel, centered across and 10 px from the top, as the banner's colour.
		return bitmap.getPixel(bitmap.getWidth() / 2, 10);
	}

	@Test
	public void bannerShowsTheServersBannersInTurnAndDownloadsOnTap() throws Exception {
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = host.get();
		HRAdManager.showBanner(activity);
		final BannerView banner = Phone.find(activity.getWindow().getDecorView(), BannerView.class).get(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The first and second served banners differ in colour, so seeing both shows that the
		// timer turns them.
		assertTrue(Phone.waitFor(3000, () -> bannerColor(banner) == Color.rgb(0x29, 0x80, 0xb9)));
		assertTrue("the next banner in turn", Phone.waitFor(3000, () -> bannerColor(banner) == Color.rgb(0xd3, 0x54, 0x00)));
		banner.performClick();
		// The tap shows the download toast and starts DownLoadService for the banner's title.
		assertEquals("正在下载,请稍等...", ShadowToast.getTextOfLatestToast());
		Intent service = nextService();
		assertEquals("拼图", service.getStringExtra("title"));
		download(service);

		// Destroying the host must cancel the banner's timer; scheduling on a cancelled Timer
		// throws IllegalStateException.
		host.pause().stop().destroy();
		Field timer = BannerView.class.getDeclaredField("timer");
		timer.setAccessible(true);
		try {
			((java.util.Timer) timer.get(banner)).schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 0);
			fail("the banners still turn after their activity has closed");
		} catch (IllegalStateException cancelled) {
		}
	}

	@Test
	public void withTheServerDownTheWallSaysSoAndNoServiceStarts() throws Exception {
		// With no server, every request fails.
		stub.stop();
		HRAdManager.init(Robolectric.buildActivity(Activity.class).setup().get());
		Robolectric.buildActivity(AdWallActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(Phone.waitFor(5000, () -> "获取数据失败！".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(nextService());
		// Turns off the startup version check, then checks that the app still reaches
		// MainActivity.
		Setting.is_update_version = false;
		assertEquals("the game goes on", MainActivity.class.getName(), Phone.start().getComponent().getClassName());
		// A new server, so tearDown has a running one to stop.
		stub = StubServer.start();
	}
}
