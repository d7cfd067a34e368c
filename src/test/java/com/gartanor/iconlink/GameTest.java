/*
 * Plays boards inside GameActivity by sending MotionEvents to its BbSurfaceView and reading the
 * game's node tree. Layer 1 holds the board cells, and layer 0 holds the buttons, labels and
 * status images. The Phone.Surface shadow supplies a Phone.Holder, and play calls create on it.
 * pixel then reads the holder's last drawn frame. The game updates asynchronously, so drags sleep
 * between events and results are polled with Phone.waitFor. The BbDirector singleton is stopped
 * after each test.
 */
package com.gartanor.iconlink;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbDirector;
import com.gartanor.iconlink.base.BbLayer;
import com.gartanor.iconlink.base.BbNode;
import com.gartanor.iconlink.base.BbSurfaceView;
import com.gartanor.iconlink.entity.BbItem;
import com.gartanor.iconlink.entity.StageItem;
import com.gartanor.iconlink.entity.impl.BbBoxItem;
import com.gartanor.iconlink.entity.impl.BbButtonItem;
import com.gartanor.iconlink.entity.impl.BbImageLabel;
import com.gartanor.iconlink.entity.impl.BbLabel;
import com.gartanor.iconlink.entity.impl.BbLineItem;
import com.gartanor.iconlink.handler.DbHandler;
import com.gartanor.iconlink.layer.GameScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Playing a board through GameActivity and touches on its game view (issue 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.Surface.class)
public class GameTest {
	/** The solution of the first 5 x 5 board, one drag a pair. */
	private static final int[][] A = { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 4, 1 }, { 4, 2 } };
	/**
	 * Each pair is the list of its {x, y} cells, running from the endpoint it is dragged from to
	 * the other end. With 7, 8, 4 and 6 cells, the four pairs cover all 25 cells.
	 */
	private static final int[][] B = { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 }, { 3, 2 }, { 3, 3 }, { 4, 3 }, { 4, 4 } };
	private static final int[][] C = { { 0, 2 }, { 1, 2 }, { 2, 2 }, { 2, 3 } };
	/**
	 * D is dragged from (1,3) and runs left, then down.
	 */
	private static final int[][] D = { { 1, 3 }, { 0, 3 }, { 0, 4 }, { 1, 4 }, { 2, 4 }, { 3, 4 } };

	private DbHandler db;
	private GameActivity game;
	private BbSurfaceView view;
	/**
	 * play sets this field again for each board it starts. pixel locks on it while reading a
	 * frame.
	 */
	private Phone.Holder holder;

	@Before
	public void setUp() throws Exception {
		Phone.install();
		db = new DbHandler(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		// The director is a singleton, so it is stopped and given a moment before the next test
		// builds a new activity.
		BbDirector.getInstance().stop();
		Thread.sleep(100);
	}

	private StageItem stage(int size, int number) {
		return db.getStageItems(size).get(number - 1);
	}

	private void play(Intent intent) {
		// Every helper below reads the game through view, so play or playStage must run first.
		// create on the shadowed holder starts the surface the game draws on.
		game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		view = Phone.find(game.getWindow().getDecorView(), BbSurfaceView.class).get(0);
		holder = (Phone.Holder) view.getHolder();
		holder.create();
	}

	private void playStage(int size, int number) {
		// Uses type 1 with the stage id as a string, as the stage grid sends it.
		play(new Intent().putExtra("type", 1).putExtra("stage_size", size).putExtra("name", "入门")
				.putExtra("id", String.valueOf(stage(size, number).getId())));
	}

	private GameScreen screen() {
		return (GameScreen) view.getScreen();
	}

	private List<BbNode> layer(int level) {
		// Iterates over a copy, so a layer list the game replaces in the meantime does not break
		// the loop. Returns null when no layer has the given level, as happens while a board is
		// being replaced.
		for (BbLayer layer : new ArrayList<BbLayer>(screen().getLayers())) {
			if (layer.getLevel() == level) {
				return layer.getItems();
			}
		}
		return null;
	}

	/**
	 * Finds the cell by its grid column and row, and fails the test if the board has no such cell.
	 */
	private BbBoxItem box(int x, int y) {
		for (BbNode node : layer(1)) {
			BbBoxItem box = (BbBoxItem) node;
			if (box.getNumX() == x && box.getNumY() == y) {
				return box;
			}
		}
		throw new AssertionError("no cell " + x + "," + y);
	}

	private void touch(int action, BbItem item) {
		// Sends a single-pointer event at the item's centre, with zero times and meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, item.getCenterPoint().getX(), item.getCenterPoint().getY(), 0));
	}

	/** A finger's drag: a few frames pass on each cell, as they do under a finger. */
	private void drag(int[]... cells) throws Exception {
		// The cells are looked up first: a finished board is replaced while the finger lifts.
		List<BbBoxItem> boxes = new ArrayList<BbBoxItem>();
		for (int[] cell : cells) {
			boxes.add(box(cell[0], cell[1]));
		}
		touch(MotionEvent.ACTION_DOWN, boxes.get(0));
		Thread.sleep(150);
		// The first move lands on the cell already pressed, then one move goes to each following
		// cell. The up is sent on the last cell.
		for (BbBoxItem box : boxes) {
			touch(MotionEvent.ACTION_MOVE, box);
			Thread.sleep(40);
		}
		touch(MotionEvent.ACTION_UP, boxes.get(boxes.size() - 1));
	}

	/** Drags every pair along the directions its cells give, as the hint follows them. */
	private void solve() throws Exception {
		List<int[][]> pairs = new ArrayList<int[][]>();
		for (BbNode node : layer(1)) {
			BbBoxItem box = (BbBoxItem) node;
			// A three-character key is taken as a path start. The direction at index 1 of each key
			// is followed until a key ending in E, and the cells passed make up the list that is
			// dragged.
			if (box.getKey().length() == 3) {
				List<int[]> path = new ArrayList<int[]>();
				int x = box.getNumX(), y = box.getNumY();
				path.add(new int[] { x, y });
				while (!box(x, y).getKey().endsWith("E")) {
					char d = box(x, y).getKey().charAt(1);
					x += d == 'R' ? 1 : d == 'L' ? -1 : 0;
					y += d == 'D' ? 1 : d == 'U' ? -1 : 0;
					path.add(new int[] { x, y });
				}
				pairs.add(path.toArray(new int[0][]));
			}
		}
		for (int[][] pair : pairs) {
			drag(pair);
		}
	}

	/** home, previous, restart, next, help */
	private BbButtonItem button(int index) {
		// Collects layer 0's buttons in layer order, so an index in the comment above refers to
		// that order.
		List<BbButtonItem> buttons = new ArrayList<BbButtonItem>();
		for (BbNode node : layer(0)) {
			if (node instanceof BbButtonItem) {
				buttons.add((BbButtonItem) node);
			}
		}
		return buttons.get(index);
	}

	private void press(int index) throws Exception {
		final BbButtonItem button = button(index);
		// Only a down event is sent. The waitFor with a condition that is never true serves as a
		// fixed extra pause.
		touch(MotionEvent.ACTION_DOWN, button);
		Thread.sleep(400);
		Phone.waitFor(500, () -> false);
	}

	/** lines joined, moves, best, percent filled */
	private String status() {
		// Collects the image-label texts in layer order, giving the four values named above.
		List<String> texts = new ArrayList<String>();
		for (BbNode node : layer(0)) {
			if (node instanceof BbImageLabel) {
				texts.add(((BbImageLabel) node).getText());
			}
		}
		return texts.toString();
	}

	private List<String> labels() {
		List<String> texts = new ArrayList<String>();
		List<BbNode> items = layer(0); // none while a board is being replaced
		for (BbNode node : items == null ? new ArrayList<BbNode>() : items) {
			if (node instanceof BbLabel) {
				texts.add(((BbLabel) node).getText());
			}
		}
		return texts;
	}

	private int pixel(BbBoxItem box, float dy) {
		synchronized (holder) {
			// dy is a multiple of the cell width measured below the centre, so 0.38 samples the
			// endpoint mark. The method returns 0 before the first frame, which matches no colour
			// the tests look for.
			return holder.frame == null ? 0 : holder.frame.getPixel((int) box.getCenterPoint().getX(), (int) (box.getCenterPoint().getY() + dy * box.getW()));
		}
	}

	private Dialog dialogAfter(final Dialog before) throws Exception {
		// Passing in the dialog seen before the action lets a newer, showing dialog be told apart
		// from an older one.
		assertTrue(Phone.waitFor(5000, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void dragsDrawUndoConnectAndCutLines() throws Exception {
		playStage(5, 1);
		// This colour, sampled at 0.38 below the centre of (0,0), is how the test sees that the
		// pair's endpoint has been drawn.
		final int red = Color.rgb(199, 9, 21);
		assertTrue("the endpoints show", Phone.waitFor(3000, () -> pixel(box(0, 0), 0.38f) == red));
		drag(A[0], A[1], A[2]);
		BbLineItem a = screen().getLineByKey("ARS");
		// The drag covered three cells, so A's stack holds 3.
		assertEquals(3, a.getBoxStack().size());
		assertTrue("a band in the pair's colour", Phone.waitFor(3000, () -> pixel(box(1, 0), 0) == red));
		// A move back onto (1,0), the cell before the top of the stack, pops (2,0).
		touch(MotionEvent.ACTION_MOVE, box(1, 0));
		Thread.sleep(40);
		assertEquals("back onto the previous cell undoes a step", 2, a.getBoxStack().size());
		// Continues from (1,0), the current end of A, through to (4,2), its other endpoint.
		drag(A[1], A[2], A[3], A[4], A[5], A[6]);
		assertTrue(a.isConnect());
		assertTrue("the connected image shows on both ends",
				Phone.waitFor(3000, () -> pixel(box(0, 0), 0.38f) == Color.WHITE && pixel(box(4, 2), 0.38f) == Color.WHITE));
		// One line joined, one move, no best yet, and 7 of the 25 cells filled, which is 28%. Both
		// drags on A count as one move.
		assertTrue(Phone.waitFor(3000, () -> status().equals("[1, 1, -, 28%]")));

		// B is drawn from (0,1) up into (1,0), a cell of A. A is cut back to its start cell, and
		// (1,0) now carries B's key.
		drag(B[0], B[1], new int[] { 1, 0 });
		assertTrue("drawing through a line cuts it back", Phone.waitFor(3000, () -> a.getBoxStack().size() == 1));
		assertEquals("BRS", box(1, 0).getHasKey());
	}

	@Test
	public void aPerfectFinishSavesTheStageUnlocksTheNextAndOffersIt() throws Exception {
		playStage(5, 1);
		Dialog before = ShadowDialog.getLatestDialog();
		// Four pairs joined in four moves makes a perfect clear with a best of 4, unlocks stage 2,
		// and opens a dialog with two buttons.
		drag(A);
		drag(B);
		drag(C);
		drag(D);
		Dialog done = dialogAfter(before);
		StageItem saved = stage(5, 1);
		assertEquals(1, saved.getIs_complete());
		assertEquals(1, saved.getIs_perfect());
		assertEquals(4, saved.getBest_moves());
		assertEquals(0, stage(5, 2).getIs_locked());
		assertEquals(2, Phone.find(done.getWindow().getDecorView(), android.widget.Button.class).size());
		assertEquals(R.drawable.selector_nextstage_button, shadowOf(Phone.dialogButtons().get(0).getBackground()).getCreatedFromResId());

		// The next-stage button loads stage 2 in the same activity, with 25 cells and (0,0) keyed
		// ADS.
		Phone.dialogButtons().get(0).performClick();
		assertTrue(Phone.texts(game.getWindow().getDecorView()).isEmpty());
		assertEquals(25, layer(1).size());
		assertEquals("the second board is loaded", "ADS", box(0, 0).getKey());
	}

	@Test
	public void theLastStageOfASetOffersTheNextSetAndTheLastOfASizeThePackList() throws Exception {
		// On the 15th size-6 stage, the first button offers the next set, and pressing it opens
		// stage 16 unlocked. After the 30th stage, the same button leads to NormalActivity.
		playStage(6, 15);
		assertTrue(labels().contains("当前进行：15/30"));
		Dialog before = ShadowDialog.getLatestDialog();
		solve();
		dialogAfter(before);
		assertEquals(R.drawable.selector_next_set_button, shadowOf(Phone.dialogButtons().get(0).getBackground()).getCreatedFromResId());
		Phone.dialogButtons().get(0).performClick();
		assertTrue(Phone.waitFor(2000, () -> labels().contains("当前进行：16/30")));
		assertEquals(0, stage(6, 16).getIs_locked());

		playStage(6, 30);
		assertTrue(labels().contains("当前进行：30/30"));
		before = ShadowDialog.getLatestDialog();
		solve();
		dialogAfter(before);
		assertEquals(R.drawable.selector_next_pack_button, shadowOf(Phone.dialogButtons().get(0).getBackground()).getCreatedFromResId());
		Phone.dialogButtons().get(0).performClick();
		assertEquals(NormalActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void extraMovesClearWithoutPerfectAndEmptyCellsAskToResume() throws Exception {
		playStage(5, 1);
		Dialog before = ShadowDialog.getLatestDialog();
		// The moves are A, B, A again, C, then D, which is drawn from (1,3) straight down and
		// skips (0,3) and (0,4). That is five moves. Every pair is joined but two cells are empty,
		// so the dialog offers resume and the stage is not saved as complete.
		drag(A[0], A[1], A[2]);
		drag(B);
		drag(A[2], A[3], A[4], A[5], A[6]);
		drag(C);
		drag(new int[] { 1, 3 }, new int[] { 1, 4 }, new int[] { 2, 4 }, new int[] { 3, 4 });
		dialogAfter(before);
		assertEquals("all joined, two cells empty: resume", R.drawable.selector_resume_button,
				shadowOf(Phone.dialogButtons().get(0).getBackground()).getCreatedFromResId());
		assertEquals(0, stage(5, 1).getIs_complete());
		before = ShadowDialog.getLatestDialog();
		Phone.dialogButtons().get(0).performClick();
		// Redrawing D fills the board without adding a move, so the best is 5: complete but not
		// perfect, since there are 4 pairs.
		drag(D);
		dialogAfter(before);
		assertEquals(R.drawable.selector_nextstage_button, shadowOf(Phone.dialogButtons().get(0).getBackground()).getCreatedFromResId());
		StageItem saved = stage(5, 1);
		assertEquals(1, saved.getIs_complete());
		assertEquals(0, saved.getIs_perfect());
		assertEquals("the redrawn pair is no new move", 5, saved.getBest_moves());
	}

	@Test
	public void stageButtonsMoveRestartAndBackAsksFirst() throws Exception {
		// With stage 1 complete, stage 2 is open and stage 3 is still locked.
		db.setStageIsComplete(stage(5, 1));
		playStage(5, 2);
		drag(new int[] { 0, 0 }, new int[] { 0, 1 });
		// Button indexes follow the button comment: restart clears the drawn line, next does
		// nothing before locked stage 3, and previous goes to stage 1 but not below it.
		press(2);
		assertTrue("restart clears the lines", Phone.waitFor(2000, () -> screen().getLineByKey(box(0, 0).getKey()) == null));
		press(3);
		assertEquals("next is off before a locked stage", "ADS", box(0, 0).getKey());
		press(1);
		assertTrue("previous goes to stage 1", Phone.waitFor(2000, () -> box(0, 0).getKey().equals("ARS")));
		press(1);
		assertEquals("previous is off on the first stage", "ARS", box(0, 0).getKey());
		press(3);
		assertTrue(Phone.waitFor(2000, () -> box(0, 0).getKey().equals("ADS")));

		Dialog before = ShadowDialog.getLatestDialog();
		// Back asks first, and No (button 1) keeps the game running. The home button asks too, and
		// Yes (button 0) returns to the size-5 grid and finishes the game.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogAfter(before);
		Phone.dialogButtons().get(1).performClick();
		assertFalse("No goes on", game.isFinishing());
		before = ShadowDialog.getLatestDialog();
		press(0);
		dialogAfter(before);
		Phone.dialogButtons().get(0).performClick();
		Intent back = shadowOf(game).getNextStartedActivity();
		assertEquals(StageSelectActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(5, back.getIntExtra("stage_size", 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void theHintSpendsOneAndDrawsAPairsSolution() throws Exception {
		// After addHint, one press of the hint button leaves the count at 4, and exactly one of
		// the four pairs is joined.
		db.addHint();
		playStage(5, 1);
		press(4);
		assertTrue(Phone.waitFor(2000, () -> db.getHint() == 4));
		int joined = 0;
		for (String key : new String[] { "ARS", "BRS", "CRS", "DLS" }) {
			BbLineItem line = screen().getLineByKey(key);
			if (line != null && line.isConnect()) {
				joined++;
			}
		}
		assertEquals(1, joined);

		// With no hints left, the press changes nothing: the count stays 0 and no line for A
		// exists.
		db.updateHint(0);
		playStage(5, 1);
		press(4);
		assertEquals("no hints: the button is off", 0, db.getHint());
		assertNull(screen().getLineByKey("ARS"));
	}

	@Test
	public void aTimeTrialCountsBoardsAndSavesABetterCount() throws Exception {
		// A 60 s trial shows 00:59 after its first second.
		play(new Intent().putExtra("type", 0).putExtra("size", 5).putExtra("time", 60));
		assertTrue(Phone.waitFor(3000, () -> labels().contains("00:59")));
		// The surface is destroyed for 2.5 s and then created again, and the clock must still read
		// 00:59.
		view.surfaceDestroyed(holder);
		Thread.sleep(2500);
		holder.create();
		Phone.waitFor(300, () -> false);
		assertTrue("time away from the screen is not counted: " + labels(), labels().contains("00:59"));
		Dialog before = ShadowDialog.getLatestDialog();
		// The first cell is kept so the test can see that a solved board is replaced by a new set
		// of cells.
		BbBoxItem first = box(0, 0);
		solve();
		assertTrue("a finished board loads another", Phone.waitFor(3000, () -> {
			List<BbNode> boxes = layer(1);
			return boxes != null && !boxes.contains(first);
		}));
		// Calls runBbTimer with 1000 and then 59000 ms, 60000 in all, the whole trial time. One
		// board solved is saved as the count for 60 s at size 5.
		screen().runBbTimer(1000);
		screen().runBbTimer(59000);
		dialogAfter(before);
		assertEquals(1, db.getClearCount(60, 5));
		assertTrue(Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class).size() > 0);

		before = ShadowDialog.getLatestDialog();
		// Dialog button 1 starts another run, which clears no boards. When its time runs out, the
		// stored count stays 1, and button 0 then goes to TimeTrialActivity.
		Phone.dialogButtons().get(1).performClick();
		screen().runBbTimer(1000);
		screen().runBbTimer(59000);
		dialogAfter(before);
		assertEquals("no better count: time up, the record stays", 1, db.getClearCount(60, 5));
		Phone.dialogButtons().get(0).performClick();
		assertEquals(TimeTrialActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aStartThatCannotRunGoesBack() throws Exception {
		// Without extras the game finishes at once. Type 0 with time 0 goes back to
		// TimeTrialActivity, and type 1 with stage id 999 goes to StageSelectActivity.
		game = Robolectric.buildActivity(GameActivity.class, new Intent()).setup().get();
		assertTrue(game.isFinishing());
		game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("type", 0).putExtra("size", 5).putExtra("time", 0)).setup().get();
		assertEquals(TimeTrialActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("type", 1).putExtra("id", "999")).setup().get();
		assertEquals(StageSelectActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
