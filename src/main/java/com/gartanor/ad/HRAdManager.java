/*
 * Static entry point for host apps. init keeps the activity and HTTP helper in static fields and
 * runs Regist. Regist asks the server whether pushes are on, then starts PushAdService with the
 * returned interval or stops it. showBanner overlays a bottom-centred BannerView on the activity,
 * and showAdWall opens AdWallActivity. The push start and stop methods check the running state
 * first, so repeat calls do nothing.
 */
package com.gartanor.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gartanor.ad.entity.Push;
import com.gartanor.ad.uitl.HttpServer;
import com.gartanor.android.uitl.AppAndServiceHandler;

public class HRAdManager {

	/**
	 * Set by init; Regist and its push calls rely on init having run first.
	 */
	private static HttpServer httpServer;
	private static Activity context;

	public static void init(Activity context) {
		HRAdManager.context = context;
		httpServer = new HttpServer(context);
		new Regist().execute();
	}

	public static void showBanner(Activity context) {
		BannerView view = new BannerView(context);
		RelativeLayout llout = new RelativeLayout(context);
		llout.addView(view);
		llout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// addContentView layers the banner over the existing content instead of replacing it.
		context.addContentView(llout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void showAdWall(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, AdWallActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void startAdPush(Activity context, int time) {
		if (!AppAndServiceHandler.isServiceRunning(context, "com.gartanor.ad.PushAdService")) {
			Intent intent = new Intent();
			intent.setClass(context, PushAdService.class);
			// Seconds between polls; PushAdService replaces zero or a negative value with 60.
			intent.putExtra("push_time", time);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startService(intent);
		}
	}

	public static void stopAdPush(Activity context) {
		if (AppAndServiceHandler.isServiceRunning(context, "com.gartanor.ad.PushAdService")) {
			Intent intent = new Intent();
			intent.setClass(context, PushAdService.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.stopService(intent);
		}
	}

	private static class Regist extends AsyncTask<Void, Void, Push> {

		@Override
		protected Push doInBackground(Void... params) {
			return httpServer.isPush();
		}

		@Override
		protected void onPostExecute(Push result) {
			super.onPostExecute(result);
			// The server answer decides: a push flag with time 30 starts the service polling every
			// 30 seconds.
			if (result.isPush()) {
				System.out.println("result.getTime = " + result.getTime());
				startAdPush(context, result.getTime());
			} else {
				stopAdPush(context);
			}

		}
	}
}
