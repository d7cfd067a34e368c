/*
 * Static picture item: createGameImg takes a top-left corner and size, turns them into a center,
 * loads the named asset scaled to the item's width and height, and disables touch.
 */
package com.gartanor.iconlink.entity.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbImageUtil;
import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.entity.BbItem;

public class BbImage extends BbItem {

    /** The image that createGameImg loaded for this instance. */
    private Bitmap bitmap;

    public BbImage(BbPoint centerPoint, float BBW, float BBH) {
        super(centerPoint, BBW, BBH);
    }


    public static BbImage createGameImg(Context context, String imgName,
                                        float BBX, float BBY, float BBW, float BBH) {
    	// BBX and BBY are the top-left corner; adding half the size gives the center passed to the
    	// constructor.
    	float cx = BBX + BBW / 2;
        float cy = BBY + BBH / 2;
        BbPoint center = new BbPoint(cx, cy);
        BbImage instance = new BbImage(center,BBW,BBH);
        instance.bitmap = BbImageUtil.getImageFromAssetsFile(context, imgName, instance.getW(), instance.getH());
        instance.setTouchEnable(false);
        return instance;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always false, so the image never claims a touch.
        return false;
    }
    
    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn while hidden or when loading gave no bitmap.
        if (isVisible()) {
        	if(bitmap!=null){
        		canvas.drawBitmap(bitmap, leftTopPoint.getX(), leftTopPoint.getY(), null);
        	}
        }
    }

}
