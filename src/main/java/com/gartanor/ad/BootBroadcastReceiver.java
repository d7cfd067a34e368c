/*
 * Starts PushAdService when a broadcast arrives and the service is not already running, reusing
 * the received intent as the start intent.
 */
package com.gartanor.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartanor.android.uitl.AppAndServiceHandler;

public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!AppAndServiceHandler.isServiceRunning(context, "com.gartanor.ad.PushAdService")) {
			// The reused intent carries no push_time, so the service falls back to its 60 second
			// poll.
			intent.setClass(context, PushAdService.class);
			context.startService(intent);
		}
	}
}
