/*
 * Draws a string as a row of image glyphs, one picture per character, loaded from asset files.
 * setText sets the item's width to 0.7 × height per character. draw splits that width into equal
 * slots, loads each glyph scaled to its slot and shifts later glyphs left by OFFSET × 8. The
 * Context used for loading is held in a static field that only createLabelWithFrame sets, so a
 * label must be made through that factory and given text before its first draw.
 */
package com.gartanor.iconlink.entity.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbImageUtil;
import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.entity.BbItem;

public class BbImageLabel extends BbItem {

	/**
	 * Shared by every instance; each factory call overwrites it, so all labels load glyphs through
	 * the most recently passed Context.
	 */
	private static Context context;

	private Paint paint = new Paint();

	private Bitmap bg;
	private String text;

	public BbImageLabel(BbPoint centerPoint, float BBW, float BBH) {
		super(centerPoint, BBW, BBH);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
	}

	public static BbImageLabel createLabelWithFrame(Context context,
			float screenPointX, float screenPointY, float BBH) {
		BbImageLabel.context = context;
		BbPoint centerPoint = new BbPoint(screenPointX, screenPointY);
		// Width starts at 0 and is only set once setText is called.
		BbImageLabel label = new BbImageLabel(centerPoint, 0, BBH);
		label.setTouchEnable(false);
		return label;
	}

	@Override
	public void draw(Canvas canvas) {

		if (!isVisible()) {
			return;
		}

		if (bg != null)
			canvas.drawBitmap(bg, this.getLeftTopPoint().getX(), this.getLeftTopPoint().getY(), null);

		// text must be non-null here. Each glyph is reloaded from assets on every draw call.
		for (int i = 0; i < text.length(); i++) {
			// Example: for text "42%" at height 30, setText gives width 3 × 30 × 0.7 = 63, so each
			// glyph slot is 21 wide.
			Bitmap letter = getLetter(String.valueOf(text.charAt(i)), getW() / text.length(), getH());
			if (letter != null) {
				float posX = this.getLeftTopPoint().getX() + getW() / text.length() * i;
				// Every glyph after the first, other than '%', is pulled left by OFFSET × 8, so
				// its slot at left + 21 × i starts earlier.
				if (i != 0 && !String.valueOf(text.charAt(i)).equals("%")){
					posX -= BbWindowConfig.OFFSET * 8f;
				}
				// '%' is only shifted when the text has more than two characters. In "5%" it keeps
				// its slot, but in "50%" it moves left like the digits.
				if (text.length() > 2 && String.valueOf(text.charAt(i)).equals("%")){
					posX -= BbWindowConfig.OFFSET * 8f;
				}
				canvas.drawBitmap(letter, posX, this.getLeftTopPoint().getY(), null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public Bitmap getBg() {
		return bg;
	}

	public void setBg(Bitmap bg) {
		this.bg = bg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Width is computed from the new length and the current height before the text is stored.
		updateW(text.length() * this.getH() * 0.7f);
		this.text = text;
	}

	/**
	 * Returns null for anything other than a single digit, '%' or '-'. draw skips a null glyph,
	 * which leaves its slot empty.
	 */
	private Bitmap getLetter(String text, float w, float h) {
		if (text.length() != 1) return null;
		if (text.equals("0")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_0.png", w, h);
		} else if (text.equals("1")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_1.png", w, h);
		} else if (text.equals("2")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_2.png", w, h);
		} else if (text.equals("3")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_3.png", w, h);
		} else if (text.equals("4")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_4.png", w, h);
		} else if (text.equals("5")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_5.png", w, h);
		} else if (text.equals("6")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_6.png", w, h);
		} else if (text.equals("7")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_7.png", w, h);
		} else if (text.equals("8")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_8.png", w, h);
		} else if (text.equals("9")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_9.png", w, h);
		} else if (text.equals("%")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_percent.png", w, h);
		} else if (text.equals("-")) {
			return BbImageUtil.getImageFromAssetsFile(context, "letter_minus.png", w, h);
		}
		return null;
	}

}
