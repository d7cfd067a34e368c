/*
 * Serves images from an in-memory map keyed by URL, or else downloads on a new thread, stores the
 * drawable and posts the callback to the main thread. The map is shared by the caller and the
 * download threads, so every access locks on the map itself.
 */
package com.gartanor.android.uitl;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 在后台线程下载图片并缓存，下载完后在主线程回调。
 */
public class AsyncImageLoader {
	private Map<String, Drawable> imageCache = new HashMap<String, Drawable>();
	/**
	 * Bound to the main looper, so callbacks reach UI code on the UI thread whichever thread built
	 * the loader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/** 有缓存时直接返回，否则返回null并在后台下载 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		synchronized (imageCache) {
			// A hit returns at once and the callback is not called; a miss returns null, and the
			// image arrives only through the callback.
			if (imageCache.containsKey(imageUrl)) {
				return imageCache.get(imageUrl);
			}
		}
		new Thread() {
			public void run() {
				Bitmap bitmap = ImageHandler.getImage(imageUrl);
				// A failed download caches nothing and never calls back, so a later call for the
				// same URL tries again.
				if (bitmap == null) {
					return;
				}
				final Drawable drawable = new BitmapDrawable(bitmap);
				synchronized (imageCache) {
					imageCache.put(imageUrl, drawable);
				}
				handler.post(new Runnable() {
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}
}
