/*
 * Marks the moving tip of a line as a filled circle whose diameter equals the item width, painted
 * with getBombBg. Its connection points sit on the circle's edge at the centre line. Portrait
 * points lie left or right of the centre, with upper and lower variants identical, and landscape
 * points lie above or below it, with left and right variants identical. The factory turns touch
 * on, but onTouchEvent always returns false.
 */
package com.gartanor.iconlink.entity.impl;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbPoint;

public class BbTouchBombItem extends BbAbstaractBombItem {

	public BbTouchBombItem(BbPoint centerPoint, float BBW, float BBH, String key,
			int numX, int numY) {
		super(centerPoint, BBW, BBH, key, numX, numY);
	}

	public static BbTouchBombItem createBoxItemWithFrame(float screenPointX,
			float screenPointY, float width, String key, int numX, int numY) {
		BbPoint centerPoint = new BbPoint(screenPointX, screenPointY);
		// Square: the single width is used for both sides.
		BbTouchBombItem bombItem = new BbTouchBombItem(centerPoint, width, width, key, numX, numY);
		bombItem.setTouchEnable(true);
		return bombItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawn in screen coordinates (getX/getY), while the connection points below use BB
		// coordinates.
		canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), getW() / 2, getBombBg());
	}

	@Override
	public BbPoint getPortraitConnectPointUL() {
		BbPoint point = new BbPoint();
		point.setX(this.centerPoint.getBBX() - this.getBBW() / 2);
		point.setY(this.centerPoint.getBBY());

		return point;
	}

	@Override
	public BbPoint getPortraitConnectPointUR() {
		BbPoint point = new BbPoint();
		point.setX(this.centerPoint.getBBX() + this.getBBW() / 2);
		point.setY(this.centerPoint.getBBY());

		return point;
	}

	@Override
	public BbPoint getPortraitConnectPointDL() {
		BbPoint point = new BbPoint();
		point.setX(this.centerPoint.getBBX() - this.getBBW() / 2);
		point.setY(this.centerPoint.getBBY());

		return point;
	}

	@Override
	public BbPoint getPortraitConnectPointDR() {
		BbPoint point = new BbPoint();
		point.setX(this.centerPoint.getBBX() + this.getBBW() / 2);
		point.setY(this.centerPoint.getBBY());

		return point;
	}

	@Override
	public BbPoint getLandscapeConnectPointUL() {
		BbPoint point = new BbPoint();
		point.setX(this.centerPoint.getBBX());
		point.setY(this.centerPoint.getBBY() - this.getBBW() / 2);

		return point;
	}

	@Override
	public BbPoint getLandscapeConnectPointUR() {
		BbPoint point = new BbPoint();
		point.setX(this.centerPoint.getBBX());
		point.setY(this.centerPoint.getBBY() - this.getBBW() / 2);

		return point;
	}

	@Override
	public BbPoint getLandscapeConnectPointDL() {
		BbPoint point = new BbPoint();
		point.setX(this.centerPoint.getBBX());
		point.setY(this.centerPoint.getBBY() + this.getBBW() / 2);

		return point;
	}

	@Override
	public BbPoint getLandscapeConnectPointDR() {
		BbPoint point = new BbPoint();
		point.setX(this.centerPoint.getBBX());
		point.setY(this.centerPoint.getBBY() + this.getBBW() / 2);

		return point;
	}

}
