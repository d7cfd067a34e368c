/*
 * Square grid cell that draws an assigned bitmap or, without one, a four-line outline in a fixed
 * color, and reports single-finger touches inside it to a registered listener. The factory takes
 * (x, y) as the top-left corner and adds half of bbw to get the center. numX, numY, key and hasKey
 * are only stored here for callers to read and set.
 */
package com.gartanor.iconlink.entity.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.entity.BbItem;
import com.gartanor.iconlink.handler.ColorHandler;

public class BbBoxItem extends BbItem {

    private BBBoxItemListener boxItemListener;

    private int numX;
    private int numY;
    private String key;
    private String hasKey;

    private Paint linePaint;
    private Bitmap bitmap;



    public BbBoxItem(BbPoint centerPoint, float BBW, float BBH) {
        super(centerPoint, BBW, BBH);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // The outline color is fixed at construction and is not changed by setKey or setHasKey.
        linePaint.setColor(ColorHandler.readColor("66,48,16"));
    }

    public static BbBoxItem createBoxItemWithFrame(float x, float y, float bbw) {
        float cx = x + bbw / 2;
        float cy = y + bbw / 2;
        BbPoint withFrameCenter = new BbPoint(cx, cy);
        BbBoxItem frameBoxItem = new BbBoxItem(withFrameCenter, bbw, bbw);
        frameBoxItem.setTouchEnable(true);
        return frameBoxItem;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouch = false;
        int action = event.getAction();
        int n = event.getPointerCount();
        // Multi-touch events, and actions other than down and move, return false without notifying
        // anyone.
        if (n == 1) {
            // Raw screen coordinates are divided by BbWindowConfig.OFFSET before isPointInside
            // checks them; with OFFSET 1.5, a touch at raw (300, 450) is tested as (200, 300).
            BbPoint touchDown = new BbPoint(event.getRawX() / BbWindowConfig.OFFSET, event.getRawY() / BbWindowConfig.OFFSET);

            switch (action) {
                // Down and move both notify the listener only when the point is inside this box,
                // so dragging over it reports every move event that lands inside.
                case MotionEvent.ACTION_DOWN: {
                    if (isPointInside(touchDown)) {
                        isTouch = true;
                        if (boxItemListener != null) {
                            boxItemListener.onDownBoxItem(this);
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (isPointInside(touchDown)) {
                        isTouch = true;
                        if (boxItemListener != null) {
                            boxItemListener.onMoveBoxItem(this);
                        }
                    }
                }
                break;
            }
        }
        return isTouch;
    }

    /**
     * Touch callback; it may stay unset, in which case a hit is still reported through the return
     * value.
     */
    public interface BBBoxItemListener {
        void onDownBoxItem(BbBoxItem boxItem);

        void onMoveBoxItem(BbBoxItem boxItem);
    }

    public void setBbBoxItemListener(BBBoxItemListener boxItemListener) {
        this.boxItemListener = boxItemListener;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, leftTopPoint.getX(), leftTopPoint.getY(), null);
        } else {
            // Top, left, bottom and right edges of a getW by getW square, with no fill.
            canvas.drawLine(leftTopPoint.getX(), leftTopPoint.getY(), leftTopPoint.getX() + getW(), leftTopPoint.getY(), linePaint);
            canvas.drawLine(leftTopPoint.getX(), leftTopPoint.getY(), leftTopPoint.getX(), leftTopPoint.getY() + getW(), linePaint);
            canvas.drawLine(leftTopPoint.getX(), leftTopPoint.getY() + getW(), leftTopPoint.getX() + getW(), leftTopPoint.getY() + getW(), linePaint);
            canvas.drawLine(leftTopPoint.getX() + getW(), leftTopPoint.getY(), leftTopPoint.getX() + getW(), leftTopPoint.getY() + getW(), linePaint);
        }
    }

    public int getNumX() {
        return numX;
    }

    public void setNumX(int numX) {
        this.numX = numX;
    }

    public int getNumY() {
        return numY;
    }

    public void setNumY(int numY) {
        this.numY = numY;
    }


    public String getKey() {
        return key;
    }


    public void setKey(String key) {
        this.key = key;
    }

    public String getHasKey() {
        return hasKey;
    }

    public void setHasKey(String hasKey) {
        this.hasKey = hasKey;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
