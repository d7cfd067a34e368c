/*
 * Runs the app's start-up and menu screens under Robolectric and checks them through what each
 * screen shows and what it would start next. Activities are built directly with open, and the
 * intents they start are read from the activity shadow. Every test makes a new DbHandler on the
 * test application, so progress seeded through db before a screen opens is what that screen reads,
 * and what the screen saves can be read back. Buttons are picked by their index in Phone.buttons,
 * so each layout's button order is part of what the tests expect.
 */
package com.gartanor.iconlink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gartanor.ad.AdWallActivity;
import com.gartanor.iconlink.entity.Record;
import com.gartanor.iconlink.entity.StageItem;
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.setting.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The start and the menu screens (issue 2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTest {
	/**
	 * Written to before a screen opens to set up progress, records and hints, and read afterwards
	 * to check what the screen saved.
	 */
	private DbHandler db;

	@Before
	public void setUp() {
		// The field is static, so a value left by one test would carry into the next unless it is
		// reset here before every test.
		Setting.is_update_version = false;
		db = new DbHandler(RuntimeEnvironment.getApplication());
	}

	/**
	 * setup() takes the activity through create, start and resume before it is returned. The
	 * intent may be null for screens that need no extras.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Returns null when the click started nothing. getNextStartedActivity also takes the intent
	 * off the shadow's queue, so a later call only sees starts made after this one.
	 */
	private static Intent clickAndNext(Activity activity, View view) {
		view.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * number is 1-based, so stage(5, 2) is index 1 of the size-5 list. This relies on
	 * getStageItems returning stages in stage order, which the code check in the first-start test
	 * confirms for stage 2.
	 */
	private StageItem stage(int size, int number) {
		return db.getStageItems(size).get(number - 1);
	}

	@Test
	public void firstStartUnpacksTheDataAndLaterStartsGoStraightOn() throws Exception {
		Phone.mount();
		assertEquals(MainActivity.class.getName(), Phone.start().getComponent().getClassName());
		// Thirty stages of each size, 5 and 6, are expected to be in the database after the first
		// start.
		assertEquals(30, db.getNum(5));
		assertEquals(30, db.getNum(6));
		StageItem second = stage(5, 2);
		assertEquals("stage_pack1_s1_2", second.getCode());
		// Stage 2 starts locked and names stage 1's code as the stage that unlocks it.
		assertEquals(1, second.getIs_locked());
		assertEquals("stage_pack1_s1_1", second.getUnlock_stage_code());

		// A second start must reach the same screen without adding rows, so the count for size 5
		// stays at 30.
		assertEquals(MainActivity.class.getName(), Phone.start().getComponent().getClassName());
		assertEquals("the data is not stored twice", 30, db.getNum(5));
	}

	@Test
	public void startWithoutExternalStorageShowsTheInitError() throws Exception {
		// Neither Phone.install nor Phone.mount runs here. The splash should then show a dialog
		// with the title string instead of moving on, and waitFor gives that dialog up to 5000 ms
		// to appear.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(Phone.waitFor(5000, () -> ShadowDialog.getLatestDialog() != null));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("初始化错误", shadowOf(dialog).getTitle());
		// Null means the splash started no next screen behind the error.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void mainMenuShowsTheVersionOpensEachScreenAndLeavesOnTheSecondBack() throws Exception {
		Phone.install();
		MainActivity main = open(MainActivity.class, null);
		assertTrue(Phone.texts(main.getWindow().getDecorView()).contains("Version 1.0"));
		assertEquals("the first start gives the hints", 5, db.getHint());
		// The menu's first four buttons are expected, in layout order, to open Normal, TimeTrial,
		// Option and Help.
		List<Button> buttons = Phone.buttons(main);
		Class<?>[] screens = { NormalActivity.class, TimeTrialActivity.class, OptionActivity.class, HelpActivity.class };
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), clickAndNext(main, buttons.get(i)).getComponent().getClassName());
		}

		// The first back press only shows the toast and keeps the activity running. The second
		// press finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());

		// Opening the menu a second time in the same run must leave the hint count at 5.
		open(MainActivity.class, null);
		assertEquals("a second start on the same day gives no more hints", 5, db.getHint());
	}

	@Test
	public void normalListLocksASizeUntilTheOneBeforeIsComplete() throws Exception {
		Phone.install();
		NormalActivity normal = open(NormalActivity.class, null);
		ListView list = Phone.find(normal.getWindow().getDecorView(), ListView.class).get(0);
		ListAdapter adapter = list.getAdapter();
		// There is one row for each board size, 5 and 6, in that order.
		assertEquals(2, adapter.getCount());
		View row5 = adapter.getView(0, null, list);
		View row6 = adapter.getView(1, null, list);
		// The size-5 row shows its title, a label, the size text and the progress count 0 of 30.
		assertEquals("[入门, 达成度, 5个格子, 0/30]", Phone.texts(row5).toString());
		assertEquals("初级", Phone.texts(row6).get(0));

		// The arguments are the row view, the position and the id. Size 6 is locked while size 5
		// is incomplete, so no intent is queued.
		list.performItemClick(row6, 1, 1);
		assertNull("a locked size opens nothing", shadowOf(normal).getNextStartedActivity());
		list.performItemClick(row5, 0, 0);
		Intent intent = shadowOf(normal).getNextStartedActivity();
		assertEquals(StageSelectActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("stage_size", 0));
		assertEquals("入门", intent.getStringExtra("name"));

		// All but the last size-5 stage are completed. The list is then opened again so that a
		// fresh activity reads the new progress.
		for (int i = 1; i <= 29; i++) {
			db.setStageIsComplete(stage(5, i));
		}
		normal = open(NormalActivity.class, null);
		list = Phone.find(normal.getWindow().getDecorView(), ListView.class).get(0);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertNull("29 of 30 keep the next size locked", shadowOf(normal).getNextStartedActivity());
		// Completing stage 30 brings the count to 30/30, which unlocks the size-6 row. Clicking it
		// then sends stage_size 6.
		db.setStageIsComplete(stage(5, 30));
		normal = open(NormalActivity.class, null);
		list = Phone.find(normal.getWindow().getDecorView(), ListView.class).get(0);
		row6 = list.getAdapter().getView(1, null, list);
		assertEquals("30/30", Phone.texts(list.getAdapter().getView(0, null, list)).get(3));
		list.performItemClick(row6, 1, 1);
		assertEquals(6, shadowOf(normal).getNextStartedActivity().getIntExtra("stage_size", 0));
	}

	private StageSelectActivity stageGrid(int size) throws Exception {
		// Builds the same extras the normal list sends. The grid is polled for because it appears
		// only some time after setup returns.
		Intent intent = new Intent().putExtra("stage_size", size).putExtra("name", "入门").putExtra("state", size + "个格子");
		StageSelectActivity grid = open(StageSelectActivity.class, intent);
		assertTrue(Phone.waitFor(5000, () -> !Phone.find(grid.getWindow().getDecorView(), GridView.class).isEmpty()));
		return grid;
	}

	@Test
	public void stageGridStampsStagesAndOpensOnlyPlayableOnes() throws Exception {
		Phone.install();
		// Completing stage 1 puts 1/30 in the header and unlocks stage 2, which names stage 1 as
		// its unlock stage.
		db.setStageIsComplete(stage(5, 1));
		StageSelectActivity grid = stageGrid(5);
		View root = grid.getWindow().getDecorView();
		assertTrue(Phone.texts(root).contains("1/30"));
		GridView view = Phone.find(root, GridView.class).get(0);
		assertEquals(30, view.getAdapter().getCount());
		// Index 10 is stage 11. An empty result text means it carries no stamp, because it is
		// playable from the start.
		assertEquals("stage 11 is open from the start", "", ((TextView) view.getAdapter().getView(10, null, view).findViewWithTag("result")).getText().toString());
		// Index 29 is stage 30, still locked, so its result cell is backed by the lock stamp.
		assertEquals(R.drawable.a04_stamp_lock, shadowOf(((TextView) view.getAdapter().getView(29, null, view).findViewWithTag("result")).getBackground()).getCreatedFromResId());
		View clear = view.getAdapter().getView(0, null, view);
		View open = view.getAdapter().getView(1, null, view);
		View locked = view.getAdapter().getView(2, null, view);
		assertEquals(R.drawable.a04_stamp_clear, shadowOf(((TextView) clear.findViewWithTag("result")).getBackground()).getCreatedFromResId());
		assertEquals("unlocked by stage 1", "", ((TextView) open.findViewWithTag("result")).getText().toString());
		assertEquals(R.drawable.a04_stamp_lock, shadowOf(((TextView) locked.findViewWithTag("result")).getBackground()).getCreatedFromResId());
		// Stage 3's locked cell is passed as the convertView for position 10. The adapter must
		// then rewrite the number, the id and the stamp rather than keep the old cell's values.
		View recycled = view.getAdapter().getView(10, view.getAdapter().getView(2, null, view), view);
		// The expected string is the number, the id and an empty result, joined by spaces, for
		// example "11 <id> ".
		assertEquals("a scrolled grid reuses a locked cell for open stage 11", "11 " + stage(5, 11).getId() + " ", ((TextView) recycled.findViewWithTag("num")).getText()
				+ " " + ((TextView) recycled.findViewWithTag("id")).getText() + " " + ((TextView) recycled.findViewWithTag("result")).getText());
		// The pack-complete icon is found by the drawable resource it was made from. Views without
		// a background get a blank ColorDrawable so that shadowOf has something to read. The icon
		// stays hidden until every stage is perfect.
		assertEquals(View.INVISIBLE, Phone.find(root, TextView.class).stream()
				.filter(t -> shadowOf(t.getBackground() == null ? new android.graphics.drawable.ColorDrawable() : t.getBackground()).getCreatedFromResId() == R.drawable.a04_icon_packcomplete)
				.findFirst().get().getVisibility());

		// A locked cell queues nothing. The open cell for stage 2 starts the game with type 1 and
		// the stage id as a string.
		view.performItemClick(locked, 2, 2);
		assertNull(shadowOf(grid).getNextStartedActivity());
		view.performItemClick(open, 1, 1);
		Intent game = shadowOf(grid).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("type", 0));
		assertEquals(String.valueOf(stage(5, 2).getId()), game.getStringExtra("id"));

		for (int i = 1; i <= 30; i++) {
			db.setStageIsPerfect(stage(5, i));
		}
		// After all 30 stages are perfect, a newly opened grid shows the pack-complete icon.
		root = stageGrid(5).getWindow().getDecorView();
		assertEquals(View.VISIBLE, Phone.find(root, TextView.class).stream()
				.filter(t -> t.getBackground() != null && shadowOf(t.getBackground()).getCreatedFromResId() == R.drawable.a04_icon_packcomplete)
				.findFirst().get().getVisibility());

		// DB_BATHBOMB under the external files directory is replaced by an empty directory of the
		// same name. The && stops the test if the delete fails, and the reopened grid must then
		// show the data_get_fail text in a dialog.
		java.io.File data = new java.io.File(grid.getExternalFilesDir(null), "DB_BATHBOMB");
		assertTrue(data.delete() && data.mkdir());
		open(StageSelectActivity.class, new Intent().putExtra("stage_size", 5));
		assertTrue("data that can't be read is reported", Phone.waitFor(5000, () -> Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(grid.getString(R.string.data_get_fail))));
	}

	@Test
	public void timeTrialSetupStepsThroughSizesAndTimesAndStarts() throws Exception {
		Phone.install();
		// A saved best of 4 boards for 120 s at size 6 is seeded, so the best label changes only
		// when the setup reaches that pair.
		Record record = new Record();
		record.setTime_seconds(120);
		record.setStage_size(6);
		record.setClear_count(4);
		db.saveRecord(record);
		TimeTrialActivity trial = open(TimeTrialActivity.class, null);
		View root = trial.getWindow().getDecorView();
		List<Button> b = Phone.buttons(trial); // back, size -, size +, time -, time +, start
		// The starting state is the title, a best of 0, size 5 × 5 and 01:00.
		assertEquals("[限时模式, 最佳 0关, 5 × 5, 01:00]", Phone.texts(root).toString());
		// One minus and two plus clicks end on size 6, and one time plus turns 01:00 into 02:00.
		// The best label then shows the seeded record of 4.
		b.get(1).performClick();
		b.get(2).performClick();
		b.get(2).performClick();
		b.get(4).performClick();
		assertEquals("[最佳 4关, 6 × 6, 02:00]", Phone.texts(root).subList(1, 4).toString());
		// One time plus adds 60 s. Starting from 02:00, two minus and four plus would give 04:00
		// if minus could go below 01:00, so the expected 05:00 means the second minus stays at
		// 01:00. No record exists for 300 s, so the best label shows 0.
		b.get(3).performClick();
		b.get(3).performClick();
		b.get(4).performClick();
		b.get(4).performClick();
		b.get(4).performClick();
		b.get(4).performClick();
		assertEquals("[最佳 0关, 6 × 6, 05:00]", Phone.texts(root).subList(1, 4).toString());
		// The start button sends type 0 with the chosen size and the time in seconds: 5 minutes is
		// 300.
		Intent game = clickAndNext(trial, b.get(5));
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(0, game.getIntExtra("type", -1));
		assertEquals(6, game.getIntExtra("size", 0));
		assertEquals(300, game.getIntExtra("time", 0));
	}

	@Test
	public void optionsKeepTheVolumeAndResetClearsProgressOnlyOnYes() throws Exception {
		Phone.install();
		OptionActivity option = open(OptionActivity.class, null);
		List<Button> b = Phone.buttons(option); // back, -, +, reset, ad
		// The volume label is the text view that shows 5 when the screen first opens.
		TextView volume = Phone.find(option.getWindow().getDecorView(), TextView.class).stream()
				.filter(t -> "5".equals(t.getText().toString())).findFirst().get();
		// Seven plus clicks from 5 stop at 10, and twelve minus clicks stop at 0, so the value
		// stays in the range 0 to 10.
		for (int i = 0; i < 7; i++) {
			b.get(2).performClick();
		}
		assertEquals("10", volume.getText().toString());
		for (int i = 0; i < 12; i++) {
			b.get(1).performClick();
		}
		assertEquals("0", volume.getText().toString());
		// One plus click gives 1. The volume-up key on the menu then raises it to 2, and a newly
		// opened options screen shows that value.
		b.get(2).performClick();
		MainActivity main = open(MainActivity.class, null);
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		option = open(OptionActivity.class, null);
		assertTrue("kept and shown next time", Phone.texts(option.getWindow().getDecorView()).contains("2"));

		// Seeds one perfect stage and one time-trial record, so the reset has something to clear.
		db.setStageIsPerfect(stage(5, 1));
		Record record = new Record();
		record.setTime_seconds(60);
		record.setStage_size(5);
		record.setClear_count(3);
		db.saveRecord(record);
		b = Phone.buttons(option);
		b.get(3).performClick();
		assertTrue(Phone.dialogTexts().contains("确定要清除所有记录吗？"));
		// Dialog button 1 is No, and the progress stays. Button 0 is Yes, which clears the
		// progress and shows a second dialog with the done text.
		Phone.dialogButtons().get(1).performClick();
		assertEquals("No keeps them", 1, stage(5, 1).getIs_perfect());
		b.get(3).performClick();
		Phone.dialogButtons().get(0).performClick();
		assertTrue(Phone.dialogTexts().contains("记录已清除。"));
		// After the reset, the perfect mark is gone, stage 2 is locked again, and the record for
		// 60 s at size 5 reads 0.
		assertEquals(0, stage(5, 1).getIs_perfect());
		assertEquals(1, stage(5, 2).getIs_locked());
		assertEquals(0, db.getClearCount(60, 5));

		// The last button on the options screen opens AdWallActivity.
		assertEquals(AdWallActivity.class.getName(), clickAndNext(option, b.get(4)).getComponent().getClassName());
	}

	@Test
	public void helpShowsTheRulesAndGoesBackToTheMenu() throws Exception {
		HelpActivity help = open(HelpActivity.class, null);
		// The second text on the help screen starts with the rules heading. Its first button goes
		// to MainActivity and finishes the help screen.
		assertTrue(Phone.texts(help.getWindow().getDecorView()).get(1).startsWith("游戏规则"));
		assertEquals(MainActivity.class.getName(), clickAndNext(help, Phone.buttons(help).get(0)).getComponent().getClassName());
		assertTrue(help.isFinishing());
		HelpContactActivity contact = open(HelpContactActivity.class, null);
		// On the contact screen, the second button leads back to HelpActivity.
		assertEquals(HelpActivity.class.getName(), clickAndNext(contact, Phone.buttons(contact).get(1)).getComponent().getClassName());
	}
}
