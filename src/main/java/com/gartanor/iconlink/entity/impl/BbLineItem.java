/*
 * Tracks one line being dragged across grid boxes for a single key. boxStack holds the path in
 * order: pushBox extends it by an orthogonally adjacent box, or steps back when the player touches
 * the box before the tip. After every change, transition rebuilds bombStack, the display items for
 * the start box, the turning boxes and the tip. The line counts as connected when the tip is an
 * S/E box, and connecting plays a sound in a seven-step cycle shared through GameScreen. setRemove
 * queues a trim that draw carries out one box per call.
 */
package com.gartanor.iconlink.entity.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.gartanor.iconlink.GameActivity;
import com.gartanor.iconlink.R;
import com.gartanor.iconlink.base.BbImageUtil;
import com.gartanor.iconlink.entity.BbItem;
import com.gartanor.iconlink.handler.SoundPlayer;
import com.gartanor.iconlink.layer.GameScreen;

import java.util.ArrayList;
import java.util.List;

public class BbLineItem extends BbItem {

	/**
	 * Rebuilt from scratch by transition whenever boxStack changes.
	 */
	private List<BbAbstaractBombItem> bombStack = new ArrayList<BbAbstaractBombItem>();

	/**
	 * Index 0 is the starting box. pushBox, removeBox and reset each leave at least that one box
	 * in place.
	 */
	private List<BbBoxItem> boxStack = new ArrayList<BbBoxItem>();

	private String key;
	private boolean isConnect = false;

	private int removeIndex = 0;
	/**
	 * Target length for a pending trim. 0 means no trim is pending.
	 */
	private int removeEnd = 0;

	private Bitmap bitmap;

	/**
	 * Has no position or size of its own. The starting box is marked with its own key.
	 */
	public BbLineItem(BbBoxItem boxItem) {
		super(null, 0, 0);
		boxItem.setHasKey(boxItem.getKey());
		boxStack.add(boxItem);
		this.key = boxItem.getKey();
	}

	public void pushBox(BbBoxItem boxItem) {

		// A connected line ignores drags until something disconnects it.
		if (isConnect) {
			return;
		}

		if (boxStack.size() > 0) {
			if (boxStack.contains(boxItem)) {
				// Backs up only when the touched box is second from the tip. Example: with [A, B,
				// C], touching B removes C, while touching A does nothing.
				if (boxStack.size() > 1
						&& boxStack.indexOf(boxItem) == boxStack.size() - 2) {
					BbBoxItem box = boxStack.get(boxStack.size() - 1);
					// The mark is cleared only if it still holds this line's key.
					if (box.getHasKey() != null && box.getHasKey().equals(key)) {
						box.setHasKey(null);
					}
					boxStack.remove(box);
					transition();
				}
			} else {
				BbBoxItem hasBox = boxStack.get(boxStack.size() - 1);
				// Adjacent means same column with rows one apart, or same row with columns one
				// apart. Diagonal or more distant boxes are ignored.
				if ((hasBox.getNumX() == boxItem.getNumX() && Math.abs(boxItem
						.getNumY() - hasBox.getNumY()) == 1)
						|| (hasBox.getNumY() == boxItem.getNumY() && Math
								.abs(boxItem.getNumX() - hasBox.getNumX()) == 1)) {
					boxItem.setHasKey(key);
					boxStack.add(boxItem);
					transition();
					SoundPlayer.playSound(R.raw.drag);
				}
			}
		}
	}

	/**
	 * Changes no state. It returns 2 if connected or empty, 1 for a box already on the path or an
	 * adjacent box, and 0 otherwise. An adjacent S/E box gives 2 once bombStack has more than one
	 * item.
	 */
	public int checkPushBox(BbBoxItem boxItem) {

		if (isConnect) {
			return 2;
		}

		int connectMode = 0;

		if (boxStack.size() > 0) {
			if (boxStack.contains(boxItem)) {
				connectMode = 1;
			} else {
				BbBoxItem hasBox = boxStack.get(boxStack.size() - 1);
				if ((hasBox.getNumX() == boxItem.getNumX() && Math.abs(boxItem
						.getNumY() - hasBox.getNumY()) == 1)
						|| (hasBox.getNumY() == boxItem.getNumY() && Math
								.abs(boxItem.getNumX() - hasBox.getNumX()) == 1)) {
					// && binds tighter than ?:, so the whole conjunction picks between 2 and 1.
					connectMode = bombStack.size() > 1
							&& (boxItem.getKey().endsWith("S") || boxItem
									.getKey().endsWith("E")) ? 2 : 1;
				}
			}
		} else {
			connectMode = 2;
		}

		return connectMode;
	}

	private void removeBox() {
		// Pops one box per call while the path is longer than removeEnd, so the box at index
		// removeEnd is removed too. Example: removeEnd 2 on five boxes pops indices 4, 3 and 2
		// over three calls, and the fourth call resets removeEnd to 0.
		if (removeEnd > 0 && boxStack.size() > 1
				&& boxStack.size() > removeEnd) {
			BbBoxItem box = boxStack.get(boxStack.size() - 1);
			if (box.getHasKey() != null && box.getHasKey().equals(key)) {
				box.setHasKey(null);
			}
			boxStack.remove(box);
			transition();
		} else {
			removeEnd = 0;
		}
	}

	private void transition() {

		// Clearing first means an edit to a connected line plays the disconnect sound and drops
		// the character bitmap.
		bombStack.clear();
		setConnect(false);

		BbBoxItem markBoxItem = null;

		// i tracks the current box's index so its neighbours at i - 1 and i + 1 can be read.
		int i = 0;
		for (BbBoxItem box : boxStack) {
			if (markBoxItem == null) {
				markBoxItem = box;
				setBombStack(box, false);
			} else {
				// The tip always gets an item: a bomb if its key ends in S/E, otherwise a touch
				// item.
				if (box.equals(boxStack.get(boxStack.size() - 1))) {
					setBombStack(box, true);
				} else {
					// A middle box is a corner when its neighbours share neither column nor row.
					// Example: (0,0), (1,0), (1,1) makes the middle box a corner, while straight
					// runs add nothing.
					if (!(boxStack.get(i - 1).getNumX() == boxStack.get(i + 1)
							.getNumX() || boxStack.get(i - 1).getNumY() == boxStack
							.get(i + 1).getNumY())) {
						markBoxItem = box;
						setBombStack(box, false);
					}
				}
			}
			i++;
		}

		// Connected means at least two display items, with the tip built as a BbBombItem, which
		// only happens for an S/E box.
		if (bombStack.size() > 1
				&& bombStack.get(bombStack.size() - 1) instanceof BbBombItem) {
			isConnect = true;
			System.out.println("key:" + key + " is connect");
			// The counter is static and shared by every line. Example: 7 goes to 8 and wraps to 1,
			// so connect_1 plays.
			GameScreen.wavIndex++;
			if (GameScreen.wavIndex > 7)
				GameScreen.wavIndex = 1;

			if (GameScreen.wavIndex == 1)
				SoundPlayer.playSound(R.raw.connect_1);
			else if (GameScreen.wavIndex == 2)
				SoundPlayer.playSound(R.raw.connect_2);
			else if (GameScreen.wavIndex == 3)
				SoundPlayer.playSound(R.raw.connect_3);
			else if (GameScreen.wavIndex == 4)
				SoundPlayer.playSound(R.raw.connect_4);
			else if (GameScreen.wavIndex == 5)
				SoundPlayer.playSound(R.raw.connect_5);
			else if (GameScreen.wavIndex == 6)
				SoundPlayer.playSound(R.raw.connect_6);
			else if (GameScreen.wavIndex == 7)
				SoundPlayer.playSound(R.raw.connect_7);

			// The picture is chosen from the key's first letter and sized to the first display
			// item's width, and only while GameScreen.charaLight is non-null.
			if (GameScreen.charaLight != null) {
				bitmap = getCharaConnect(key.substring(0, 1),
						bombStack.get(0).getW());
			}
		}
	}

	/**
	 * Item size is a share of the box's BBW: 90% for S/E boxes, 72% for the tip and 54% for the
	 * start and corners. The S/E test reads the box's key, but every item is built with this
	 * line's key.
	 */
	private void setBombStack(BbBoxItem box, boolean isTouch) {

		if (box.getKey().endsWith("S") || box.getKey().endsWith("E")) {
			BbBombItem bombItem = BbBombItem.createBoxItemWithFrame(
					box.getCenterPoint().getBBX(), box.getCenterPoint()
							.getBBY(), box.getBBW() / 100f * 90f, key,
					box.getNumX(), box.getNumY());
			bombItem.setBombText(null);
			bombStack.add(bombItem);
		} else {
			if (isTouch) {
				BbTouchBombItem bombItem = BbTouchBombItem
						.createBoxItemWithFrame(box.getCenterPoint().getBBX(),
								box.getCenterPoint().getBBY(),
								box.getBBW() / 100f * 72f, key, box.getNumX(),
								box.getNumY());
				bombStack.add(bombItem);
			} else {
				BbCurveBombItem bombItem = BbCurveBombItem
						.createBoxItemWithFrame(box.getCenterPoint().getBBX(),
								box.getCenterPoint().getBBY(),
								box.getBBW() / 100f * 54f, key, box.getNumX(),
								box.getNumY());
				bombStack.add(bombItem);
			}
		}
	}

	public List<BbAbstaractBombItem> getBombStack() {
		return bombStack;
	}

	public List<BbBoxItem> getBoxStack() {
		return boxStack;
	}

	public String getKey() {
		return key;
	}

	public void setConnect(boolean isConnect) {
		// Only a change from connected to disconnected plays the sound and clears the bitmap.
		// Repeating the same value is silent.
		if (this.isConnect && !isConnect) {
			SoundPlayer.playSound(R.raw.disconnect);
			this.bitmap = null;
		}
		this.isConnect = isConnect;
	}

	public boolean isConnect() {
		return isConnect;
	}

	public void setRemove(BbBoxItem boxItem) {
		// The nearest-to-start request wins. Example: with 4 pending, a request for index 2 sets
		// 2, while one for index 5 is ignored. A request for index 0 only disconnects, since 0
		// means nothing pending.
		if (this.boxStack.contains(boxItem)
				&& (removeEnd == 0 || this.boxStack.indexOf(boxItem) < removeEnd)) {
			setConnect(false);
			removeEnd = this.boxStack.indexOf(boxItem);
		}
	}

	public int getRemoveEnd() {
		return removeEnd;
	}

	public void setRemoveEnd(int removeEnd) {
		this.removeEnd = removeEnd;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void reset() {
		// Runs down to index 1, so the starting box stays. transition then leaves one display item
		// and a disconnected line.
		for (int i = boxStack.size() - 1; i > 0; i--) {
			BbBoxItem removeBoxItem = boxStack.get(i);
			// As in undo and removeBox, a mark that another line has written over is left alone.
			if (removeBoxItem.getHasKey() != null && removeBoxItem.getHasKey().equals(key)) {
				removeBoxItem.setHasKey(null);
			}
			boxStack.remove(removeBoxItem);
		}
		transition();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void draw(Canvas canvas) {

		removeIndex++;
		// x % 1 is always 0, so a pending trim advances by one box on every draw call.
		if (removeEnd > 0 && removeIndex % (1) == 0) {
			removeIndex = 0;
			removeBox();
		}
	}

	/**
	 * Maps a letter from A to Z to chara1 to chara26, loaded as a square of boxWidth. Any other
	 * input returns null.
	 */
	private Bitmap getCharaConnect(String letterText, float boxWidth) {
		if (letterText.length() != 1)
			return null;
		if (letterText.equals("A")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara1_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("B")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara2_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("C")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara3_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("D")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara4_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("E")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara5_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("F")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara6_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("G")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara7_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("H")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara8_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("I")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara9_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("J")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara10_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("K")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara11_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("L")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara12_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("M")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara13_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("N")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara14_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("O")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara15_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("P")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara16_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("Q")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara17_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("R")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara18_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("S")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara19_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("T")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara20_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("U")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara21_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("V")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara22_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("W")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara23_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("X")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara24_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("Y")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara25_connect.png", boxWidth, boxWidth);
		} else if (letterText.equals("Z")) {
			return BbImageUtil.getImageFromAssetsFile(GameActivity
					.getInstance(), "chara26_connect.png", boxWidth, boxWidth);
		}

		return null;
	}
}
