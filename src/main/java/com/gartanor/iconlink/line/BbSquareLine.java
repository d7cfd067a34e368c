/*
 * Draws one line on the board: after the base class draws, it joins each consecutive pair of
 * markers in the line's stack with a filled band, draws the markers over the bands, and then adds
 * images at the ends. A pair sharing a column gets a vertical band, any other pair a horizontal
 * one. The drawing helpers share one paint whose colour is fixed when the line is built.
 */
package com.gartanor.iconlink.line;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.entity.impl.BbAbstaractBombItem;
import com.gartanor.iconlink.entity.impl.BbBoxItem;
import com.gartanor.iconlink.entity.impl.BbLineItem;
import com.gartanor.iconlink.entity.impl.BbTouchBombItem;
import com.gartanor.iconlink.handler.ColorHandler;
import com.gartanor.iconlink.layer.GameScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * 画在盘面上的线：相邻两个标记之间画一条线的颜色的带子，再画标记本身。
 */
public class BbSquareLine extends BbLineItem {
	private Paint linePaint;

	public BbSquareLine(BbBoxItem boxItem) {
		super(boxItem);
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		// The band colour comes from ColorHandler for the first character of the key; an empty key
		// makes substring throw here.
		linePaint.setColor(ColorHandler.getColor(getKey().substring(0, 1)));
	}

	public static BbSquareLine createGameLine(BbBoxItem boxItem) {
		return new BbSquareLine(boxItem);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The touch thread rebuilds the markers while this runs, so a copy is drawn.
		List<BbAbstaractBombItem> bombs;
		try {
			// Copying can itself fail if the stack changes during the copy; nothing more of this
			// line is drawn in that call.
			bombs = new ArrayList<BbAbstaractBombItem>(getBombStack());
		} catch (RuntimeException e) {
			return;
		}
		// Pairs (0,1), (1,2) and so on: n markers give n-1 bands, and 0 or 1 markers give none.
		for (int i = 0; i + 1 < bombs.size(); i++) {
			BbAbstaractBombItem a = bombs.get(i);
			BbAbstaractBombItem b = bombs.get(i + 1);
			// Any pair in different columns takes the horizontal branch, even if their rows also
			// differ.
			if (a.getNumX() == b.getNumX()) {
				// 竖线：上面标记的下边到下面标记的上边
				BbAbstaractBombItem top = a.getNumY() < b.getNumY() ? a : b;
				BbAbstaractBombItem bottom = top == a ? b : a;
				drawBand(canvas, top.getPortraitConnectPointDL(), top.getPortraitConnectPointDR(),
						bottom.getPortraitConnectPointUR(), bottom.getPortraitConnectPointUL());
			} else {
				// 横线：左边标记的右边到右边标记的左边
				BbAbstaractBombItem left = a.getNumX() < b.getNumX() ? a : b;
				BbAbstaractBombItem right = left == a ? b : a;
				drawBand(canvas, left.getLandscapeConnectPointUR(), right.getLandscapeConnectPointUL(),
						right.getLandscapeConnectPointDL(), left.getLandscapeConnectPointDR());
			}
		}
		// Markers are drawn after all bands, so they sit on top.
		for (BbAbstaractBombItem bomb : bombs) {
			bomb.draw(canvas);
		}
		// End images appear only once the line has at least two markers.
		if (bombs.size() > 1) {
			BbAbstaractBombItem last = bombs.get(bombs.size() - 1);
			Bitmap bitmap = getBitmap();
			if (bitmap != null) {
				// With the line's own bitmap, the first and last markers both get it.
				drawCentered(canvas, bitmap, bombs.get(0));
				drawCentered(canvas, bitmap, last);
			} else if (GameScreen.charaLight != null && !isConnect() && last instanceof BbTouchBombItem) {
				drawCentered(canvas, GameScreen.charaLight, last);
			}
		}
	}

	private void drawBand(Canvas canvas, BbPoint p1, BbPoint p2, BbPoint p3, BbPoint p4) {
		// The four points are joined in argument order and closed back to the first, so the order
		// of the arguments decides the outline.
		Path path = new Path();
		path.moveTo(p1.getX(), p1.getY());
		path.lineTo(p2.getX(), p2.getY());
		path.lineTo(p3.getX(), p3.getY());
		path.lineTo(p4.getX(), p4.getY());
		path.close();
		canvas.drawPath(path, linePaint);
	}

	private void drawCentered(Canvas canvas, Bitmap bitmap, BbAbstaractBombItem bomb) {
		// Offsets by half the bitmap size to center it: a 40×30 bitmap on center (100, 100) is
		// drawn from (80, 85).
		canvas.drawBitmap(bitmap, bomb.getCenterPoint().getX() - bitmap.getWidth() / 2f,
				bomb.getCenterPoint().getY() - bitmap.getHeight() / 2f, null);
	}
}
