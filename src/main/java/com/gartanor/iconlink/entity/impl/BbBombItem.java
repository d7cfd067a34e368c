/*
 * Square bomb item drawn as a rounded rectangle in the key's color, topped by either an assigned
 * bitmap or the key's first character as text. The factory takes (x, y) as the center directly.
 * Each of the eight connect-point getters returns a corner of the square moved inward by half of
 * GameScreen.roundPx on both axes, and the portrait and landscape versions give the same points.
 */
package com.gartanor.iconlink.entity.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.base.BbWindowConfig;
import com.gartanor.iconlink.layer.GameScreen;

public class BbBombItem extends BbAbstaractBombItem {

    /**
     * Optional image; when set, draw shows it instead of the letter.
     */
    private Bitmap bitmap;

    private Paint bombText;


    public BbBombItem(BbPoint centerPoint, float BBW, float BBH, String key, int numX, int numY) {
        super(centerPoint, BBW, BBH, key, numX, numY);
        bombText = new Paint();
        bombText.setAntiAlias(true);
        bombText.setTextSize(GameScreen.textSize * BbWindowConfig.OFFSET);
        bombText.setColor(Color.WHITE);
        // Text is white by default and black when the whole key equals G or H; this compares the
        // full key, while the background color uses only its first character.
        String[] keys = "G,H".split(",");
        for (int i = 0; i < keys.length; i++) {
            if (key.equals(keys[i])) {
                bombText.setColor(Color.BLACK);
            }
        }
    }

    public static BbBombItem createBoxItemWithFrame(float x, float y, float bbw, String key, int numX, int numY) {
        BbPoint withFrameCenter = new BbPoint(x, y);
        // Width and height are both bbw, and draw also uses getW for both sides, so the drawn
        // shape is square.
        BbBombItem frameBoxItem = new BbBombItem(withFrameCenter, bbw, bbw, key, numX, numY);
        frameBoxItem.setTouchEnable(true);
        return frameBoxItem;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void draw(Canvas canvas) {


        // The rounded rectangle spans getW in both directions from leftTopPoint, and its corner
        // radius is roundPx scaled by OFFSET, the same factor applied to the text size.
        RectF f = new RectF(leftTopPoint.getX(), leftTopPoint.getY(), leftTopPoint.getX() + getW(), leftTopPoint.getY() + getW());
        canvas.drawRoundRect(f, GameScreen.roundPx * BbWindowConfig.OFFSET, GameScreen.roundPx * BbWindowConfig.OFFSET, getBombBg());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, leftTopPoint.getX(), leftTopPoint.getY(), null);
        } else if (bombText != null) {
            Paint.FontMetrics fm = bombText.getFontMetrics();
            float lineHeight = fm.bottom - fm.top;
            // The letter is centered horizontally by subtracting half its measured width, and
            // placed a quarter of the line height (fm.bottom - fm.top) below the center.
            canvas.drawText(getKey().substring(0, 1), getCenterPoint().getX() - getTextWidth(bombText, getKey().substring(0, 1)) / 2,
                    getCenterPoint().getY() + lineHeight / 4, bombText);
        }
    }

    /**
     * Sums each character's width rounded up to a whole unit: widths 10.2 and 5.5 give 11 + 6 =
     * 17. Null or empty text gives 0.
     */
    private float getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    @Override
    public BbPoint getPortraitConnectPointUL() {
        BbPoint point = new BbPoint();
        // Inset by roundPx / 2 from the left and top edges: with BBX 100, BBY 100, BBW 80 and
        // roundPx 10 this gives (65, 65). Uses BB coordinates and unscaled roundPx, unlike draw.
        point.setX(centerPoint.getBBX() - getBBW() / 2 + GameScreen.roundPx / 2);
        point.setY(centerPoint.getBBY() - getBBW() / 2 + GameScreen.roundPx / 2);
        return point;
    }

    @Override
    public BbPoint getPortraitConnectPointUR() {
        BbPoint point = new BbPoint();
        // The same inset mirrored to the right edge: 100 + 40 - 5 gives x = 135 for the example
        // above.
        point.setX(centerPoint.getBBX() + getBBW() / 2 - GameScreen.roundPx / 2);
        point.setY(centerPoint.getBBY() - getBBW() / 2 + GameScreen.roundPx / 2);
        return point;
    }

    @Override
    public BbPoint getPortraitConnectPointDL() {
        BbPoint point = new BbPoint();
        point.setX(centerPoint.getBBX() - getBBW() / 2 + GameScreen.roundPx / 2);
        point.setY(centerPoint.getBBY() + getBBW() / 2 - GameScreen.roundPx / 2);
        return point;
    }

    @Override
    public BbPoint getPortraitConnectPointDR() {
        BbPoint point = new BbPoint();
        point.setX(centerPoint.getBBX() + getBBW() / 2 - GameScreen.roundPx / 2);
        point.setY(centerPoint.getBBY() + getBBW() / 2 - GameScreen.roundPx / 2);
        return point;
    }

    @Override
    public BbPoint getLandscapeConnectPointUL() {
        BbPoint point = new BbPoint();
        // Landscape points are computed exactly as the portrait ones.
        point.setX(centerPoint.getBBX() - getBBW() / 2 + GameScreen.roundPx / 2);
        point.setY(centerPoint.getBBY() - getBBW() / 2 + GameScreen.roundPx / 2);
        return point;
    }

    @Override
    public BbPoint getLandscapeConnectPointUR() {
        BbPoint point = new BbPoint();
        point.setX(centerPoint.getBBX() + getBBW() / 2 - GameScreen.roundPx / 2);
        point.setY(centerPoint.getBBY() - getBBW() / 2 + GameScreen.roundPx / 2);
        return point;
    }

    @Override
    public BbPoint getLandscapeConnectPointDL() {
        BbPoint point = new BbPoint();
        point.setX(centerPoint.getBBX() - getBBW() / 2 + GameScreen.roundPx / 2);
        point.setY(centerPoint.getBBY() + getBBW() / 2 - GameScreen.roundPx / 2);
        return point;
    }

    @Override
    public BbPoint getLandscapeConnectPointDR() {
        BbPoint point = new BbPoint();
        point.setX(centerPoint.getBBX() + getBBW() / 2 - GameScreen.roundPx / 2);
        point.setY(centerPoint.getBBY() + getBBW() / 2 - GameScreen.roundPx / 2);
        return point;
    }

    public Paint getBombText() {
        return bombText;
    }

    public void setBombText(Paint bombText) {
        this.bombText = bombText;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
