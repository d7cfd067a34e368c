package com.gartanor.iconlink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartanor.iconlink.setting.Setting;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the phone does for the tests: runs the app's start, lets time pass on the main thread,
 * and gives game views a real surface (a bitmap) once the test creates it.
 */
public class Phone {

	/** Waits up to ms for the condition, running the main thread's messages meanwhile. */
	public static boolean waitFor(long ms, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Runs the main thread's queued messages on every pass. Without it, nothing the app
			// posts to the main thread would run while the test thread waits.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			// The condition is checked before the deadline, so it is always tried at least once,
			// even when ms is 0. A condition that is always false makes this a plain wait of ms
			// that still runs messages.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Gives the app's background threads time to progress between passes.
			Thread.sleep(20);
		}
	}

	/** Starts the app at its launcher and waits until it opens the next screen. */
	public static Intent start() throws Exception {
		final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent, because a captured local must be effectively
		// final. getNextStartedActivity removes the intent it returns, so it must be kept from the
		// one call that finds it. If nothing starts within 15 s, this gives null.
		waitFor(15000, () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return next[0];
	}

	/** External storage is there, as on a phone with its storage mounted. */
	public static void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** First start without the update check, leaving the data unpacked and stored. */
	public static void install() throws Exception {
		mount();
		// Turns off the update check so no update dialog holds up this start.
		Setting.is_update_version = false;
		start();
	}

	/** Every text shown under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// Only the TextView's own visibility is checked, so a text inside a hidden parent is still
		// listed.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** The views of a type under the view, in layout order. */
	public static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(view)) {
			out.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return out;
	}

	/** The buttons of the screen, in layout order. */
	public static List<android.widget.Button> buttons(Activity activity) {
		return find(activity.getWindow().getDecorView(), android.widget.Button.class);
	}

	/** The dialog shown last that is still up and has buttons (not a progress spinner). */
	public static View dialog() {
		List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		// Searches from the newest dialog back to the oldest.
		for (int i = shown.size() - 1; i >= 0; i--) {
			View root = shown.get(i).getWindow().getDecorView();
			if (shown.get(i).isShowing() && !find(root, android.widget.Button.class).isEmpty()) {
				return root;
			}
		}
		throw new AssertionError("no dialog");
	}

	public static List<android.widget.Button> dialogButtons() {
		return find(dialog(), android.widget.Button.class);
	}

	public static List<String> dialogTexts() {
		return texts(dialog());
	}

	/** The surface of a game view: lockCanvas draws into a screen-sized bitmap. */
	@Implements(SurfaceView.class)
	public static class Surface extends ShadowSurfaceView {
		/**
		 * There is one holder per view, so the callbacks the view adds through getHolder are the
		 * ones create() calls.
		 */
		private final Holder holder = new Holder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		public Bitmap frame;

		@Override
		public Canvas lockCanvas() {
			if (frame == null) {
				android.util.DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
				// Made on the first lock only, then drawn into again each time, so frame holds the
				// last picture drawn.
				frame = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(frame);
		}

		/** What the system does when the view's window gets its surface. */
		public void create() {
			// Nothing calls this by itself. A test calls it after the view has added its callback.
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
			}
		}
	}
}
