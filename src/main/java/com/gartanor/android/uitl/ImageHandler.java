/*
 * Static image helpers: one loads an assets image as a Drawable, one scales a Bitmap to an exact
 * size, and one downloads a Bitmap over HTTP, giving null on failure.
 */
package com.gartanor.android.uitl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.gartanor.iconlink.base.BbImageUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageHandler {

	/** assets中的图片 */
	public static Drawable getImageFromAssetsFile(Context context, String fileName) {
		Bitmap bitmap = BbImageUtil.getImageFromAssetsFile(context, fileName);
		// Passing the resources lets the drawable use the screen density; a missing asset gives
		// null rather than an empty drawable.
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/** 缩放为w×h */
	public static Bitmap zoomBitmap(Bitmap bitmap, float w, float h) {
		Matrix matrix = new Matrix();
		// Separate x and y factors, so the aspect ratio is not kept: a 200×100 bitmap with w=100
		// and h=100 scales by 0.5 and 1.0.
		matrix.postScale(w / bitmap.getWidth(), h / bitmap.getHeight());
		// Filtering is on for smoother scaling; a new bitmap is returned.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 下载网络图片，失败时返回null */
	public static Bitmap getImage(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			// Ten-second limits, as in HttpServer.request.
			con.setReadTimeout(10000);
			InputStream is = con.getInputStream();
			// decodeStream returns null for data it cannot decode, so a response that is not an
			// image also ends as null without an exception.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			System.out.println("ImageHandler " + url + " : " + e);
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
