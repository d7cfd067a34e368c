/*
 * Decodes images from the app's assets; the second overload then scales the result to a given
 * pixel size.
 */
package com.gartanor.iconlink.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * 从assets读取图片
 */
public class BbImageUtil {

	public static Bitmap getImageFromAssetsFile(Context context, String file) {
		Bitmap image = null;
		try {
			InputStream is = context.getAssets().open(file);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			// A missing or unreadable file is printed and yields null.
			e.printStackTrace();
		}
		return image;
	}

	/** 读取并缩放为w×h像素 */
	public static Bitmap getImageFromAssetsFile(Context context, String file, float w, float h) {
		Bitmap image = getImageFromAssetsFile(context, file);
		// Sizes are cut to int first, so w=0.9 becomes 0 and the unscaled image comes back; a null
		// image also passes straight through.
		if (image == null || (int) w <= 0 || (int) h <= 0) {
			return image;
		}
		return Bitmap.createScaledBitmap(image, (int) w, (int) h, true);
	}
}
