/*
 * Image button that defers its click: a single-finger down inside it swaps in the highlight image
 * and marks a click as pending, and a later draw call reports the click to the listener once
 * showLightTime has passed, then restores the normal image. The click is therefore delivered from
 * draw, and only while draw keeps being called. When disabled it draws enabledBitmap instead and
 * ignores touches.
 */
package com.gartanor.iconlink.entity.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.entity.BbItem;

public class BbButtonItem extends BbItem {

    private Bitmap normalBitmap;
    private Bitmap lightBitmap;
    private Bitmap enabledBitmap;

    private Bitmap showBitmap;

    private BBImageItemListener  bbImageItemListener;
    private boolean isClickPending = false;

    /**
     * Milliseconds the highlight stays before the click fires.
     */
    private long showLightTime = 200;
    private long startTime = 0;

    private boolean isEnabled = true;


    public BbButtonItem(BbPoint centerPoint, float BBW, float BBH) {
        super(centerPoint, BBW, BBH);
    }

    public static BbButtonItem createImageItemWithFrame(float x, float y, float width, float height) {
        float cx = x + width / 2;
        float cy = y + height / 2;
        BbPoint withFrameCenter = new BbPoint(cx, cy);
        BbButtonItem frameImageItem = new BbButtonItem(withFrameCenter, width, height);
        frameImageItem.setTouchEnable(true);
        return frameImageItem;
    }

    public void setNormalImage(Bitmap image) {
        normalBitmap = image;
        // Also resets the shown image, so setting a new normal image removes a visible highlight
        // but leaves a pending click in place.
        showBitmap = normalBitmap;
    }

    public void setLightImage(Bitmap image) {
        lightBitmap = image;
    }
    public void setEnabledImage(Bitmap image) {
        enabledBitmap = image;
    }

    public void setBBImageItemListener(BBImageItemListener bbImageItemListener) {
        this.bbImageItemListener = bbImageItemListener;

    }

    public interface BBImageItemListener {
        void onClickImageItem(BbButtonItem imageItem);
    }


    @Override
    public void draw(Canvas canvas) {
        // The click is reported once the highlighted image has been shown long enough
        if (isClickPending) {
            // With a down at time 1000, a draw at 1150 does nothing and the first draw at or after
            // 1200 fires the click.
            if (System.currentTimeMillis() - startTime >= showLightTime) {
                if (bbImageItemListener != null) {
                    bbImageItemListener.onClickImageItem(this);
                }
                showBitmap = normalBitmap;
                isClickPending = false;
            }
        }

        // If lightBitmap was never set, nothing is drawn while a click is pending.
        if (showBitmap != null && isEnabled) {
            canvas.drawBitmap(showBitmap, leftTopPoint.getX(), leftTopPoint.getY(), null);
        }

        // enabledBitmap is shown only in the disabled state.
        if(enabledBitmap !=null && !isEnabled){
            canvas.drawBitmap(enabledBitmap, leftTopPoint.getX(), leftTopPoint.getY(), null);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouch = false;
        int action = event.getAction();
        int n = event.getPointerCount();
        // Further touches are ignored while a click is pending, so the button fires at most once
        // per highlight period.
        if (n == 1 && isEnabled && !isClickPending) {

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    BbPoint touchDown = new BbPoint(event.getRawX() / BbWindowConfig.OFFSET, event.getRawY() / BbWindowConfig.OFFSET);
                    if (isPointInside(touchDown)) {
                        isTouch = true;
                        startTime = System.currentTimeMillis();
                        showBitmap = lightBitmap;
                        isClickPending = true;
                    }
                }
                break;
            }
        }
        return isTouch;
    }

    public void setEnabled(boolean isEnabled){
        this.isEnabled = isEnabled;
        if(!isEnabled){
            // Disabling cancels any pending click and its highlight.
            isClickPending = false;
            showBitmap = normalBitmap;
        }
    }

}
