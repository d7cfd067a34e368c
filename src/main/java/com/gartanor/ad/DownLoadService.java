/*
 * Downloads the APK named by the url and title extras on a worker thread and, if a file comes
 * back, hands it to the system installer, then stops this start of the service.
 */
package com.gartanor.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gartanor.iconlink.handler.VersionHandler;

import java.io.File;

/**
 * 下载广告的应用（extras url, title），下载完后打开系统安装程序。
 */
public class DownLoadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		final String title = intent.getStringExtra("title");
		// Network work runs on its own thread because onStartCommand is called on the main thread.
		new Thread() {
			public void run() {
				File file = VersionHandler.downLoadFile(DownLoadService.this, url, title + ".apk");
				if (file != null) {
					VersionHandler.installApk(DownLoadService.this, file);
				}
				// stopSelf(startId) does nothing once a newer start has arrived, so the service
				// stays up until the latest start's download ends.
				stopSelf(startId);
			}
		}.start();
		// If the process is killed mid-download, the system does not recreate the service, so that
		// download is not resumed.
		return START_NOT_STICKY;
	}
}
