/*
 * Holds one ad-wall entry as HttpServer.getAdList fills it from a JSON element: the server's title
 * goes into name, and the other fields take the server's strings unchanged.
 */
package com.gartanor.ad.entity;

/**
 * 广告墙的一条广告
 */
public class AdItem {
	private String name;
	private String content;
	/**
	 * Text as the server sends it, such as "2.0M", not a byte count.
	 */
	private String fileSize;
	private String iconUrl;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
