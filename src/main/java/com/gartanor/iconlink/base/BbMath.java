/*
 * Computes the straight-line distance between two points in BB units, the screen-scaled
 * coordinates.
 */
package com.gartanor.iconlink.base;

public class BbMath {
	/**
	 * 计算两点距离(BB单位)
	 */
	public static float lengForTwoBBPoint(BbPoint point1, BbPoint point2) {
		float x = Math.abs(point1.getBBX() - point2.getBBX());
		float y = Math.abs(point1.getBBY() - point2.getBBY());
		return (float) Math.sqrt(x * x + y * y);
	}
}
