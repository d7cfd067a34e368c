/*
 * Holds one banner: its already-downloaded image plus the url and title that a tap passes on for
 * download.
 */
package com.gartanor.ad.entity;

import android.graphics.Bitmap;

/**
 * 广告条：图片，点击后下载的地址和名称
 */
public class Banner {
	private Bitmap image;
	private String url;
	private String title;

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
