/*
 * Round bomb item: a filled circle of diameter getW in the key's color, created with (x, y) as its
 * center. Its connect points lie on the circle's edge, left and right in portrait and top and
 * bottom in landscape, so each pair of upper and lower getters returns the same point.
 */
package com.gartanor.iconlink.entity.impl;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbPoint;

public class BbCurveBombItem extends BbAbstaractBombItem {

	public BbCurveBombItem(BbPoint centerPoint, float BBW, float BBH, String key, int numX, int numY) {
		super(centerPoint, BBW, BBH, key, numX, numY);
	}

    public static BbCurveBombItem createBoxItemWithFrame(float x, float y, float bbw, String key, int numX, int numY) {
        BbPoint withFrameCenter = new BbPoint(x, y);
        BbCurveBombItem bombItem = new BbCurveBombItem(withFrameCenter, bbw, bbw, key, numX, numY);
        bombItem.setTouchEnable(true);
        return bombItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
	public void draw(Canvas canvas) {
		// Uses getX, getY and getW, while the connect points use getBBX, getBBY and getBBW.
		canvas.drawCircle(centerPoint.getX(), centerPoint.getY(), getW() / 2, getBombBg());
	}

	@Override
	public BbPoint getPortraitConnectPointUL() {
		BbPoint point = new BbPoint();
		// Portrait points sit on the horizontal line through the center: with BBX 100, BBY 200 and
		// BBW 60, UL and DL are (70, 200) and UR and DR are (130, 200).
		point.setX(centerPoint.getBBX() - getBBW() / 2);
		point.setY(centerPoint.getBBY());
		return point;
	}

	@Override
	public BbPoint getPortraitConnectPointUR() {
		BbPoint point = new BbPoint();
		point.setX(centerPoint.getBBX() + getBBW() / 2);
		point.setY(centerPoint.getBBY());
		return point;
	}

	@Override
	public BbPoint getPortraitConnectPointDL() {
		BbPoint point = new BbPoint();
		point.setX(centerPoint.getBBX() - getBBW() / 2);
		point.setY(centerPoint.getBBY());
		return point;
	}

	@Override
	public BbPoint getPortraitConnectPointDR() {
		BbPoint point = new BbPoint();
		point.setX(centerPoint.getBBX() + getBBW() / 2);
		point.setY(centerPoint.getBBY());
		return point;
	}

	@Override
	public BbPoint getLandscapeConnectPointUL() {
		BbPoint point = new BbPoint();
		// Landscape points sit on the vertical line through the center: for the same numbers, UL
		// and UR are (100, 170) and DL and DR are (100, 230).
		point.setX(centerPoint.getBBX());
		point.setY(centerPoint.getBBY() - getBBW() / 2);
		return point;
	}

	@Override
	public BbPoint getLandscapeConnectPointUR() {
		BbPoint point = new BbPoint();
		point.setX(centerPoint.getBBX());
		point.setY(centerPoint.getBBY() - getBBW() / 2);
		return point;
	}

	@Override
	public BbPoint getLandscapeConnectPointDL() {
		BbPoint point = new BbPoint();
		point.setX(centerPoint.getBBX());
		point.setY(centerPoint.getBBY() + getBBW() / 2);
		return point;
	}

	@Override
	public BbPoint getLandscapeConnectPointDR() {
		BbPoint point = new BbPoint();
		point.setX(centerPoint.getBBX());
		point.setY(centerPoint.getBBY() + getBBW() / 2);
		return point;
	}

}
