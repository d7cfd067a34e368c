package com.gartanor.iconlink;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.gartanor.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The start command (README): the app launched at its launcher on Robolectric as the phone, with
 * the stand-in servers running; prints the screen it reaches and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer stub = StubServer.start().useAsProxy();
		Phone.mount();
		Intent next = Phone.start();
		// The launcher's Intent names the screen it leads to, and that class is built with the
		// same Intent so it gets the extras the launcher set.
		Class<? extends Activity> shown = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(shown, next).setup().get();
		// The condition is never true, so this only lets one second pass for loading and drawing
		// before the picture is taken.
		Phone.waitFor(1000, () -> false);
		View root = screen.getWindow().getDecorView();
		// This needs a laid-out decor view, because a zero width or height makes createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println("Texts: " + Phone.texts(root));
		System.out.println("Picture: target/screen.png");
		System.out.println("Stand-in server requests: " + stub.requests);
		stub.stop();
	}
}
