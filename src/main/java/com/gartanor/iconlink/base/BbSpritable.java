/*
 * Contract for anything that draws on a canvas and handles touch events.
 */
package com.gartanor.iconlink.base;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface BbSpritable {
	void draw(Canvas canvas);

	boolean onTouchEvent(MotionEvent event);
}
