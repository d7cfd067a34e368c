/*
 * Stores a position in pixels, while the constructor and setters take BB units and scale by the
 * shared factor in each direction. With a factor of 1.5, BB (10, 20) becomes pixels (15, 30). The
 * factor must be set before a point is used.
 */
package com.gartanor.iconlink.base;

/**
 * 坐标点
 */
public class BbPoint {
	private float x;
	private float y;

	public BbPoint(float BBX, float BBY) {
		this.x = BBX * BbWindowConfig.OFFSET;
		this.y = BBY * BbWindowConfig.OFFSET;
	}

	public BbPoint() {

	}

	public void setX(float BBX) {
		this.x = BBX * BbWindowConfig.OFFSET;
	}

	public void setY(float BBY) {
		this.y = BBY * BbWindowConfig.OFFSET;
	}

	public void setBBPoint(float BBX, float BBY) {
		this.x = BBX * BbWindowConfig.OFFSET;
		this.y = BBY * BbWindowConfig.OFFSET;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public float getBBX() {
		return this.x / BbWindowConfig.OFFSET;
	}

	public float getBBY() {
		return this.y / BbWindowConfig.OFFSET;
	}
}
