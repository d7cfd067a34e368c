/*
 * Full-screen background item. createGameBG loads an asset bitmap into a static field and returns
 * a non-touchable item centered at (360, 600) with size 720 by 1200. draw repeats that bitmap
 * along any axis where it is smaller than BbWindowConfig.PHONE_W or PHONE_H.
 */
package com.gartanor.iconlink.entity.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbImageUtil;
import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.entity.BbItem;

public class BbBackground extends BbItem {

    /**
     * Static, so every instance draws the image most recently loaded by createGameBG, and a new
     * call replaces it for instances already created.
     */
    private static Bitmap bitmap;

    public BbBackground(BbPoint centerPoint, float BBW, float BBH) {
        super(centerPoint, BBW, BBH);
    }

    public static BbBackground createGameBG(Context context, String imgName) {
        bitmap = BbImageUtil.getImageFromAssetsFile(context, imgName);
        BbPoint centerPoint = new BbPoint();
        centerPoint.setX(360);
        centerPoint.setY(600);
        BbBackground instance = new BbBackground(centerPoint, 720, 1200);
        instance.setTouchEnable(false);
        return instance;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns false, so the background never claims a touch.
        return false;
    }

    // Tiles the bitmap when it is smaller than the screen
    @Override
    public void draw(Canvas canvas) {

        if (bitmap != null) {
            if (bitmap.getHeight() < BbWindowConfig.PHONE_H) {
                // Shorter than the screen: hnum copies are stacked downward from y = 0, and the
                // width check inside picks either a full grid or a single column at x = 0.
                int hnum = (int) Math.ceil(BbWindowConfig.PHONE_H / bitmap.getHeight());
                if (bitmap.getWidth() < BbWindowConfig.PHONE_W) {
                    int wnum = (int) Math.ceil(BbWindowConfig.PHONE_W / bitmap.getWidth());
                    for (int j = 0; j < hnum; j++) {
                        for (int i = 0; i < wnum; i++) {
                            canvas.drawBitmap(bitmap, bitmap.getWidth() * i, bitmap.getHeight() * j, null);
                        }
                    }
                } else {
                    for (int j = 0; j < hnum; j++) {
                        canvas.drawBitmap(bitmap, 0, bitmap.getHeight() * j, null);
                    }
                }
            } else {
                // Tall enough: only the width may need repeating, as a single row at y = 0; if
                // both sides fit, one copy is drawn at the origin.
                if (bitmap.getWidth() < BbWindowConfig.PHONE_W) {
                    int wnum = (int) Math.ceil(BbWindowConfig.PHONE_W / bitmap.getWidth());
                    for (int i = 0; i < wnum; i++) {
                        canvas.drawBitmap(bitmap, bitmap.getWidth() * i, 0, null);
                    }
                } else {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }

            }
        }
    }

}
