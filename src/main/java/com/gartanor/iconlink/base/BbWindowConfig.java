/*
 * Measures the device screen and derives one scale factor from a design size, which is used to
 * convert BB units to pixels.
 */
package com.gartanor.iconlink.base;

import android.content.Context;
import android.util.DisplayMetrics;

public class BbWindowConfig {
	public static final int MODEL_320x240 = 1;
	public static final int MODEL_320x480 = 2;
	public static final int MODEL_480x800 = 3;
	public static final int MODEL_480x854 = 4;
	public static float PHONE_W;// 设备宽
	public static float PHONE_H;// 设备高
	public static float OFFSET;
	public static float OFFSET_W;
	public static float OFFSET_H;

	public static void initWithContext(Context context, float w, float h) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		PHONE_W = dm.widthPixels;// 获得屏幕宽
		PHONE_H = dm.heightPixels;// 获得屏幕高
		System.out.println("widthPixels:" + PHONE_W);
		System.out.println("heightPixels:" + PHONE_H);

		OFFSET_W = PHONE_W / w;
		OFFSET_H = PHONE_H / h;
		// Takes the smaller ratio so the whole design fits. A 1080 by 1920 screen with a 720 by
		// 1200 design gives 1.5 and 1.6, so 1.5, and getBBW then returns 720 and getBBH 1280.
		if (OFFSET_W < OFFSET_H)
			OFFSET = OFFSET_W;
		else
			OFFSET = OFFSET_H;
	}

	/**
	 * getter宽
	 */
	public static float getBBW() {
		return PHONE_W / OFFSET;
	}

	/**
	 * getter高
	 */
	public static float getBBH() {
		return PHONE_H / OFFSET;
	}
}
