/*
 * Display-only image item: it is placed by a center point and size like other BbItem objects,
 * ignores touches, and draws its bitmap at the item's top-left point only once a bitmap is set and
 * the item is visible.
 */
package com.gartanor.iconlink.entity.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.entity.BbItem;

/**
 * 描述：纯显示图片
 */
public class BbViewImage extends BbItem {
	
	private Bitmap bitmap;//需要显示的图片
	
	public BbViewImage(BbPoint centerPoint, float BBW, float BBH) {
		super(centerPoint, BBW, BBH);
	}
	
	/**
	 * 创建游戏内部显示的图片
	 * @param BBW 显示图片宽度
	 * @param BBH 显示图片高度
	 */
	public static BbViewImage createGameImg(Context context, float leftTopX, float leftTopY, float BBW, float BBH){
		// The constructor takes a center, so the corner is moved by half the size: top-left (10,
		// 20) with size 40×30 gives center (30, 35).
		float centerX = leftTopX + BBW / 2;
		float centerY = leftTopY + BBH / 2;
		BbPoint centerPoint = new BbPoint(centerX, centerY);
		BbViewImage bbImage = new BbViewImage(centerPoint, BBW, BBH);
		bbImage.setTouchEnable(false);
		return bbImage;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	@Override
	public void draw(Canvas canvas){
		// The bitmap is drawn at its own pixel size, not scaled to the item's width and height.
		if(isVisible() && bitmap!=null){
			canvas.drawBitmap(bitmap, leftTopPoint.getX(), leftTopPoint.getY(), null);
		}
	}

}
