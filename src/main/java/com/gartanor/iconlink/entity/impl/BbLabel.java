/*
 * Draws a text string with an Android Paint at the item's position, with an optional background
 * bitmap behind it. In center mode the text is centred across the item width and its baseline is
 * placed three quarters of the font height below the top. Text size is always multiplied by
 * BbWindowConfig.OFFSET, and the factory starts labels at size 17 with touch turned off.
 */
package com.gartanor.iconlink.entity.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.entity.BbItem;

public class BbLabel extends BbItem {

	private Paint paint = new Paint();

	private Bitmap bg;
	private String text;

	private boolean center;

	public BbLabel(BbPoint centerPoint, float BBW, float BBH) {
		super(centerPoint, BBW, BBH);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
	}

	public static BbLabel createLabelWithFrame(float screenPointX, float screenPointY, float BBW, float BBH) {
		BbPoint centerPoint = new BbPoint(screenPointX, screenPointY);

		BbLabel label = new BbLabel(centerPoint, BBW, BBH);
		// Goes through setTextSize, so the paint size becomes 17 × OFFSET.
		label.setTextSize(17);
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
		if (!center) {
			// drawText treats y as the baseline, so in this mode the glyphs rise above the item's
			// top edge.
			canvas.drawText(text, this.getLeftTopPoint().getX(), this.getLeftTopPoint().getY(), paint);
		} else {
			FontMetrics fm = paint.getFontMetrics();
			// Example: with fm.top = -20 and fm.bottom = 5, font_h is 25 and the baseline lands at
			// top + 18.75.
			float font_h = fm.bottom - fm.top;
			canvas.drawText(text, this.getLeftTopPoint().getX() + (getW() - getTextWidth(paint, text)) / 2, this.getLeftTopPoint().getY() + (font_h / 4.0f) * 3, paint);
		}
	}

	/**
	 * Sums each character's width rounded up to a whole pixel. Null or empty text gives 0, so
	 * centring then uses the full item width.
	 */
	private float getTextWidth(Paint paint, String str) {
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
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
		this.text = text;
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	public void setTextSize(int size) {
		// Size is in unscaled units and is scaled here by OFFSET.
		paint.setTextSize(size * BbWindowConfig.OFFSET);
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	public void setCenter(boolean center) {
		this.center = center;
	}
}
