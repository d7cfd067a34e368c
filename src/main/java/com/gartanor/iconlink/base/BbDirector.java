/*
 * Keeps one shared engine object that stores pushed screens and a run flag, and passes screen
 * changes, FPS display and running state on to the bound surface view. Until bindToGameView is
 * called, these calls only change local state, so the view should be bound before a screen is
 * pushed if it is to receive that screen.
 */
package com.gartanor.iconlink.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏引擎单例
 * 
 */
public class BbDirector {

	/**
	 * Created lazily by getInstance, whose first call also sets the running flag.
	 */
	private static BbDirector director;

	private BbSurfaceView gameView;
	private List<BbScreen> screens = new ArrayList<BbScreen>();
	private boolean isRunning;

	private boolean timeRun = false; // 计时，用于是否需要定时的触发的场景

	private BbDirector() {
	}

	public static BbDirector getInstance() {
		if (director == null) {
			director = new BbDirector();
			director.setRunning(true);
		}
		return director;
	}

	public void bindToGameView(BbSurfaceView gameView) {
		this.gameView = gameView;
	}

	public void pushScreen(BbScreen screen) {
		this.screens.add(screen);
		if (gameView != null) {
			this.gameView.setScreen(screen);
		}
	}

	public void showFPS(boolean isShow) {
		if (gameView != null) {
			this.gameView.setShowFPS(isShow);
		}
	}

	public void stop() {
		isRunning = false;
		if (gameView != null) {
			gameView.setRunning(isRunning);
		}
	}

	public void start() {
		director.setRunning(true);
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
		if (gameView != null) {
			gameView.setRunning(this.isRunning);
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	public boolean isTimeRun() {
		return timeRun;
	}

	public void setTimeRun(boolean timeRun) {
		this.timeRun = timeRun;
	}

}
