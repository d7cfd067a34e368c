/*
 * A fixed-size layout that fetches a banner list off the main thread and draws one banner at a
 * time, cycling through them. The constructor sizes the view and posts LoadBannerHandler, which
 * starts a thread that stores the list and, if it has entries, schedules task. Each tick sends a
 * message to handler, which advances number and redraws. dispatchDraw then scales and centres the
 * banner at number. A click starts DownLoadService for the banner last drawn.
 */
package com.gartanor.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gartanor.ad.entity.Banner;
import com.gartanor.ad.uitl.HttpServer;
import com.gartanor.android.uitl.ImageHandler;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends RelativeLayout {

	private HttpServer httpServer;
	private List<Banner> list = null;
	private Context context;
	/**
	 * Screen density turns the dp sizes from Setting into pixels.
	 */
	private float density;
	private Timer timer;// 轮询banner广告定时器
	private Banner banner;
	/**
	 * Index into list of the banner to draw; it wraps back to 0 after the last entry.
	 */
	private int number = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					// With three banners the index runs 0, 1, 2, 0 and so on.
					if (number == list.size() - 1) {
						number = 0;
					} else {
						number++;
					}
					invalidate();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	public BannerView(Context context) {
		super(context);
		this.context = context;
		httpServer = new HttpServer(context);
		density = getResources().getDisplayMetrics().density;
		// At density 1.5 the 320 by 50 banner becomes 480 by 75 pixels.
		int width = (int) (Setting.BANNER_WIDTH * density);
		int height = (int) (Setting.BANNER_HEIGHT * density);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		this.setLayoutParams(params);
		// HANDLER_POST_TIME is 100 ms, so loading starts shortly after construction.
		handler.postDelayed(new LoadBannerHandler(), Setting.HANDLER_POST_TIME);
		this.setOnClickListener(new listener());

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (list != null && list.size() != 0) {
			// banner keeps the one on screen so the click listener opens the same ad that is
			// shown.
			banner = list.get(number);
			Paint paintBanner = new Paint();
			paintBanner.setAlpha(255);
			paintBanner.setAntiAlias(true);
			Bitmap bit = ImageHandler.zoomBitmap(banner.getImage(), banner.getImage().getWidth() * density, banner.getImage().getHeight() * density);
			// Centres the scaled image in the banner box; a bitmap wider than the box gives a
			// negative start and is clipped on both sides.
			float startX = (Setting.BANNER_WIDTH * density - bit.getWidth()) / 2;
			float startY = (Setting.BANNER_HEIGHT * density - bit.getHeight()) / 2;
			canvas.drawBitmap(bit, startX, startY, paintBanner);
		}
	}

	class LoadBannerHandler implements Runnable {
		public void run() {
			new Thread() {
				public void run() {
					try {
						// list is written from this worker thread and read on the main thread by
						// dispatchDraw and handler.
						list = httpServer.getBannerList();
						if (list != null && list.size() > 0) {
							timer = new Timer();
							// The first tick comes after 1 s, then one every 10 s.
							timer.schedule(task, 1000, 10000);
						}
						Thread.currentThread().interrupt();
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/** The banners stop turning when the view leaves its window, as when its activity closes. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null)
			timer.cancel();
	}

	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// The timer thread cannot redraw the view, so it hands the step to handler on the main
			// thread.
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	};

	private class listener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Toast.makeText(context, "正在下载,请稍等...", Toast.LENGTH_LONG).show();
			// Before the first draw no banner is set, so only the toast appears.
			if (banner != null) {
				String url = banner.getUrl();
				if (url != null && !url.equals("")) {
					Intent intent = new Intent(context, DownLoadService.class);
					intent.putExtra("url", banner.getUrl());
					intent.putExtra("title", banner.getTitle());
					context.startService(intent);
				}
			}
		}
	}
}
