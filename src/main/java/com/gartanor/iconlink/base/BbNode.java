/*
 * Base node for layer contents. It holds a pixel size, a visible flag and a touch flag, and its
 * draw and touch do nothing until a subclass overrides them. Sizes are stored in pixels and
 * converted to BB units by dividing by the scale factor.
 */
package com.gartanor.iconlink.base;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class BbNode implements BbSpritable {

	public boolean visible = true; // 默认显示

	// 控件宽高
	protected float w;
	protected float h;

	public float getW() {
		return w;
	}

	// BB size
	public float getBBW() {
		// Converts pixel width to BB units; with OFFSET 1.5, w 150 gives 100.
		return w / BbWindowConfig.OFFSET;
	}

	public void setW(float w) {
		this.w = w;
	}

	public float getH() {
		return h;
	}

	// BB size
	public float getBBH() {
		return h / BbWindowConfig.OFFSET;
	}

	public void setH(float h) {
		this.h = h;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	protected boolean isTouchEnable = false; // 是否支持触摸接听,默认false

	public boolean isTouchEnable() {
		return isTouchEnable;
	}

	public void setTouchEnable(boolean isTouchEnable) {
		this.isTouchEnable = isTouchEnable;
	}

	/**
	 * By default a touch is ignored and reported as unhandled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void draw(Canvas canvas) {

	}
}
