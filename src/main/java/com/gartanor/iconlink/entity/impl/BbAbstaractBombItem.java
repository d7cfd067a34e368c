/*
 * Base for bomb items: it holds a grid position (numX, numY), a key string and a fill Paint whose
 * color ColorHandler picks from the key's first character. Subclasses draw with that Paint and
 * override the eight connect-point getters, which return null here.
 */
package com.gartanor.iconlink.entity.impl;

import android.graphics.Paint;

import com.gartanor.iconlink.base.BbPoint;
import com.gartanor.iconlink.entity.BbItem;
import com.gartanor.iconlink.handler.ColorHandler;

public abstract class BbAbstaractBombItem extends BbItem {
	private int numX;
	private int numY;

	private String key;

	private Paint bombBg;

	public BbAbstaractBombItem(BbPoint centerPoint, float BBW, float BBH, String key, int numX, int numY) {
		super(centerPoint, BBW, BBH);
		this.key = key;
		this.numX = numX;
		this.numY = numY;
		setBombBg(new Paint());
		getBombBg().setAntiAlias(true);
		// Only the first character selects the color, so the key must be non-empty or substring
		// throws; setKey later does not recolor this Paint.
		getBombBg().setColor(ColorHandler.getColor(key.substring(0, 1)));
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

	public Paint getBombBg() {
		return bombBg;
	}

	public void setBombBg(Paint bombBg) {
		this.bombBg = bombBg;
	}

	/**
	 * Null means no connect point; both subclasses shown override all eight of these getters.
	 */
	public BbPoint getPortraitConnectPointDL() {
		return null;
	}

	public BbPoint getPortraitConnectPointDR() {
		return null;
	}

	public BbPoint getPortraitConnectPointUL() {
		return null;
	}

	public BbPoint getPortraitConnectPointUR() {
		return null;
	}

	public BbPoint getLandscapeConnectPointUR() {
		return null;
	}

	public BbPoint getLandscapeConnectPointDR() {
		return null;
	}

	public BbPoint getLandscapeConnectPointUL() {
		return null;
	}

	public BbPoint getLandscapeConnectPointDL() {
		return null;
	}

}
