/*
 * Carries one pushed message as HttpServer.getServerMessage reads it from the server's JSON, each
 * field from its own key.
 */
package com.gartanor.ad.entity;

/**
 * 服务器推送的广告消息；type为click时code是要打开的网页
 */
public class PushMessage {
	/**
	 * Sent back through HttpServer.getServerMessage(int) to report that this push was opened;
	 * org.json's optInt leaves it 0 when the key is absent.
	 */
	private int push_id;
	private String type;
	private String code;
	private String title;
	private String iconUrl;
	private String size;
	/**
	 * Same meaning as AdItem's url and content; keys missing from the JSON come back from
	 * optString as empty strings rather than null.
	 */
	private String url;
	private String content;
	private String comment;
	private String message;

	public int getPush_id() {
		return push_id;
	}

	public void setPush_id(int push_id) {
		this.push_id = push_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
