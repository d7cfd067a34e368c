/*
 * Plain holder for a push on/off flag and an integer time value, read and set through accessors.
 */
package com.gartanor.ad.entity;

public class Push {

	private boolean isPush;
	private int time;

	public boolean isPush() {
		return isPush;
	}

	public void setPush(boolean isPush) {
		this.isPush = isPush;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
