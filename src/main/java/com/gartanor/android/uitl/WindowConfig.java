/*
 * Computes static screen-scaling factors from the display metrics, and must run before any code
 * reads the fields. The width and height ratios compare real pixels with a design size, and OFFSET
 * keeps the smaller ratio so the design fits on both axes.
 */
package com.gartanor.android.uitl;

import android.content.Context;
import android.util.DisplayMetrics;

public class WindowConfig {
    public static float PHONE_W;
    public static float PHONE_H;
    public static float OFFSET_W;
    public static float OFFSET_H;
    public static float OFFSET;

    public static void initWithContext(Context context, float screenNeedW,
                                       float screenNeedH) {
        DisplayMetrics display = context.getResources().getDisplayMetrics();

        PHONE_W = display.widthPixels;
        PHONE_H = display.heightPixels;
        System.out.println("widthPixels:" + PHONE_W);
        System.out.println("heightPixels:" + PHONE_H);
        OFFSET_W = PHONE_W / screenNeedW;
        OFFSET_H = PHONE_H / screenNeedH;

        // Example: a 1080x1920 screen with a 720x1200 design gives 1.5 and 1.6, so OFFSET is 1.5.
        if (OFFSET_W < OFFSET_H) {
            OFFSET = OFFSET_W;
        } else {
            OFFSET = OFFSET_H;
        }
    }
}
