/*
 * Runs the game's draw loop on its own thread while the surface exists, drawing the current
 * screen's visible layers each frame and sending touches to them. Each frame also counts line
 * layers to report progress to the screen, which must be a GameScreen. It also drives the screen's
 * one-second timer while the director's timed flag is on. The thread starts when the surface is
 * created and is joined when it is destroyed. The running flag, which the director also sets, ends
 * the loop.
 */
package com.gartanor.iconlink.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.gartanor.iconlink.entity.impl.BbLineItem;
import com.gartanor.iconlink.layer.GameScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 主surfaceView，大部分界面都是在这个view上绘制
 * 
 */
public class BbSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	// 是否开启gpu加速
	public static int SPEED_UP_GPU = 1;
	// 是否开启硬解加速
	public static int SPEED_UP_HARDWARE = 2;
	// 正常模式
	public static int SPEED_UP_NORMAL = 3;
	// 是否开启双buffer加速
	public static int SPEED_UP_BUFFERS = 4;

	private boolean isRunning;
	private boolean isShowFPS;
	private BbScreen screen;
	private SurfaceHolder surfaceHolder;
	private Thread drawThread;

	private long startTrial;
	private final int countMax = 50;
	private Paint fpsPaint = new Paint();
	private String fpsStr = "FPS:";

	public BbSurfaceView(Context context) {
		super(context);
		// Sets the global scale against a 720 by 1200 design before the FPS text size uses it.
		BbWindowConfig.initWithContext(context, 720, 1200);
		this.setEnabled(true);
		this.setFocusable(true);
		this.getHolder().addCallback(this);
		surfaceHolder = getHolder();
		surfaceHolder.setKeepScreenOn(true);

		fpsPaint.setColor(Color.RED);
		fpsPaint.setTextSize(20 * BbWindowConfig.OFFSET);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		isRunning = true;
		if (drawThread == null) {
			drawThread = new Thread(this);
			drawThread.start();
			System.out.println("BB INFO:main loop is start!====================");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRunning = false;
		// The old loop is let finish before a new surface can start another one.
		Thread oldThread = drawThread;
		drawThread = null;
		if (oldThread != null) {
			try {
				oldThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println("BB INFO:main loop is stop!====================");
	}

	@Override
	public void run() {
		long startTime;
		Canvas canvas;
		// A loop that starts again after a stop counts the timer from now, so the time it was
		// stopped is not reported as elapsed.
		if (startTrial != 0) {
			startTrial = System.currentTimeMillis();
		}
		while (isRunning) {
			// The lock is held for the whole frame, including the sleep.
			synchronized (surfaceHolder) {
				startTime = System.currentTimeMillis();
				canvas = surfaceHolder.lockCanvas();
				try {
					if (canvas != null) {
						canvas.drawColor(Color.BLACK);
						if (screen != null) {
							int line = 0; // 已连
							int finish = 0; // 已完成
							// The frame draws a copy of the list, so a layer removed meanwhile
							// neither skips another nor stops the frame.
							List<BbLayer> layers = new ArrayList<BbLayer>(screen.getLayers());
							for (int i = 0; i < layers.size(); i++) {
								BbLayer layer = layers.get(i);
								if (layer != null && !layer.isHidden()) {
									layer.draw(canvas);
									// A line layer counts only when it holds more than one box:
									// connected ones add to the line count, and each one adds its
									// box count to the finished total.
									if (layer.getLevel() == 3) {
										BbLineItem lineItem = (BbLineItem) layer
												.getItems().get(0);
										if (lineItem.getBoxStack().size() > 1) {
											if (lineItem.isConnect())
												line++;
											finish += lineItem.getBoxStack()
													.size();
										}
									}
								}
							}
							((GameScreen) screen).updateLineAndFractionNum(
									line, finish);
							// Shows the rate measured after the previous frame, since fpsStr is
							// updated only after drawing.
							if (isShowFPS) {
								canvas.drawText(fpsStr,
										10 * BbWindowConfig.OFFSET, 30
												* BbWindowConfig.OFFSET,
										fpsPaint);
							}
						}
					}
					long runtime = System.currentTimeMillis() - startTime;
					// Pads each frame to about 20 ms, which caps the loop near 50 frames per
					// second; a 5 ms frame sleeps 15.
					if (runtime < 20) {
						Thread.sleep(20 - runtime);
					} else {
						Thread.sleep(0);
					}
					if (isShowFPS) {
						// Uses the whole frame, work and sleep.
						fpsStr = "FPS:" + String.format("%.2f", (1000f / (System.currentTimeMillis() - startTime)));
					}

					if (BbDirector.getInstance().isTimeRun()) {
						// The first timed tick fires at once with 1000. Later ticks pass the real
						// elapsed time, so a check at 1030 ms calls runBbTimer(1030) and restarts
						// the count.
						if (startTrial == 0) {
							startTrial = System.currentTimeMillis();
							screen.runBbTimer(1000);
						} else {
							if ((System.currentTimeMillis() - startTrial) >= 1000) {
								screen.runBbTimer(System.currentTimeMillis()
										- startTrial);
								startTrial = System.currentTimeMillis();
							}
						}
					}
				} catch (Exception e) {
					System.out.println("BBSurfaceView run Exception");
					e.printStackTrace();
				} finally {
					// The canvas is posted back even after an exception, so the surface is not
					// left locked for the next frame.
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always reports the event as handled so the view keeps receiving the rest of the gesture.
		try {
			if (screen != null) {
				Vector<BbLayer> layers = screen.getLayers();
				// Unlike the draw loop, this walks the live list by index, so layers get touches
				// in level order.
				for (int i = 0; i < layers.size(); i++) {
					BbLayer layer = layers.get(i);
					if (layer != null && !layer.isHidden()
							&& layer.isTouchEnable()) {
						layer.onTouchEvent(event);
					}
				}
				return true;
			} else {
				return true;
			}
		} catch (Exception e) {
			System.out.println("BBSurfaceView onTouchEvent Exception");
			e.printStackTrace();
		}
		return true;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public boolean isRunning() {
		return this.isRunning;
	}

	public void setShowFPS(boolean isShowFPS) {
		this.isShowFPS = isShowFPS;
	}

	public boolean isShowFPS() {
		return isShowFPS;
	}

	public void setScreen(BbScreen screen) {
		this.screen = screen;
	}

	public BbScreen getScreen() {
		return this.screen;
	}

	/** 根据手机不同型号设置不同加速 */
	public void setSpeedUpModel(int model) {
		// Values 1 to 4 match the SPEED_UP constants; any other value leaves the surface type
		// unchanged.
		switch (model) {
		case 1:
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			break;
		case 2:
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
			break;
		case 3:
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
			break;
		case 4:
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			break;
		}
	}

}
