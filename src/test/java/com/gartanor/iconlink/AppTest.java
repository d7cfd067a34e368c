package com.gartanor.iconlink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTest {

	@Test
	public void firstStartUnpacksTheDataAndOpensTheMenu() throws Exception {
		Phone.mount();
		Setting.is_update_version = false;
		Intent next = Phone.start();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		DbHandler db = new DbHandler(RuntimeEnvironment.getApplication());
		assertEquals(3, db.getNum(5));
		assertEquals(3, db.getNum(6));
	}
}
