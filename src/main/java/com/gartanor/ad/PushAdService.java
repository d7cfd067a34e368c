/*
 * Background service that polls the server for pushed ads and posts each new one as a
 * notification. onStart sets the poll interval, prepares the notification, takes a partial wake
 * lock and starts MessageThread. The thread checks every 50 ms and, once the interval has passed,
 * fetches a message. It skips the message if it is empty, repeats the last id or is listed in the
 * stored record, and otherwise passes it to updateMessage. The notification opens AdWebActivity
 * for click ads and AdWallActivity for other types.
 */
package com.gartanor.ad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.gartanor.ad.entity.PushMessage;
import com.gartanor.ad.uitl.HttpServer;
import com.gartanor.android.uitl.PreferceHandler;
import com.gartanor.iconlink.R;

public class PushAdService extends Service {

	private HttpServer httpServer;
	private PreferceHandler preferceHandler;
	/**
	 * Poll interval in seconds.
	 */
	private int messageTime;
	private MessageThread messageThread = null;
	/**
	 * Time of the last poll in milliseconds, which MessageThread compares against.
	 */
	private long startTime = -1;
	private Intent messageIntent = null;
	private PendingIntent messagePendingIntent = null;
	// 通知ID
	private int messageNotificationID = 1000;
	private Notification messageNotification = null;
	private NotificationManager messageNotificationManager = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Id of the last message handled, so the same push is not shown twice in a row even before the
	 * record holds it.
	 */
	private int oldPushId = -1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		httpServer = new HttpServer(this);
		preferceHandler = new PreferceHandler(this, Setting.AD_RECORD_XML);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A service that the system starts again after killing it gets no intent.
		messageTime = intent == null ? -1 : intent.getIntExtra("push_time", -1);
		if (messageTime <= 0)
			messageTime = 60;
		System.out.println("----------------push service start-----------------" + messageTime);
		messageNotification = new Notification();// 开启一个NOTIFICATION
		messageNotification.icon = R.drawable.a;// 为NOTIFICATION设置图标
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A second start replaces the running poll and its wake lock.
		if (messageThread != null)
			messageThread.isRunning = false;
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.gartanor.girl.service.MessageService");
		// The partial wake lock keeps the CPU running so polling goes on with the screen off.
		wakeLock.acquire();
		messageThread = new MessageThread();
		// Resetting startTime makes the first poll wait a full interval.
		startTime = System.currentTimeMillis();
		messageThread.start();
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
		System.exit(0);
		super.onDestroy();
	}

	private void updateMessage(PushMessage pushMessage) {
		System.out.println("有新广告：" + pushMessage.getComment());
		if (pushMessage.getType().equals(Setting.AD_TYPE_CLICK)) {

			messageIntent = new Intent(getApplicationContext(), AdWebActivity.class);
			messageIntent.putExtra("push_id", pushMessage.getPush_id());
			messageIntent.putExtra("url", pushMessage.getCode());
		} else {
			System.out.println("---------------download--------------");
			messageIntent = new Intent(getApplicationContext(), AdWallActivity.class);
			messageIntent.putExtra("push_id", pushMessage.getPush_id());
			messageIntent.putExtra("name", pushMessage.getTitle());
			messageIntent.putExtra("icon", pushMessage.getIconUrl());
			messageIntent.putExtra("size", pushMessage.getSize());
			messageIntent.putExtra("url", pushMessage.getUrl());
			messageIntent.putExtra("comment", pushMessage.getContent());
		}
		messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 将此Activity加载在栈顶
		messageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// With request code 0 and FLAG_UPDATE_CURRENT, one pending intent is reused and its extras
		// replaced, so older notifications from this service open the newest ad's intent.
		messagePendingIntent = PendingIntent.getActivity(PushAdService.this, 0, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		messageNotification.tickerText = pushMessage.getComment();
		messageNotification.flags = Notification.FLAG_AUTO_CANCEL;
		messageNotification.setLatestEventInfo(PushAdService.this, pushMessage.getMessage(), pushMessage.getComment(), messagePendingIntent);
		messageNotificationManager.notify(messageNotificationID, messageNotification);
		// Each ad gets its own id, 1000, 1001 and so on, so notifications stack instead of
		// replacing one another.
		messageNotificationID++;
	}

	class MessageThread extends Thread {

		public volatile boolean isRunning = true;

		@Override
		public void run() {
			PushMessage pMessage;
			while (isRunning) {
				// With messageTime 60 the poll fires once 60000 ms have passed since startTime.
				if ((System.currentTimeMillis() - startTime) >= messageTime * 1000) {
					pMessage = httpServer.getServerMessage();
					if (pMessage != null && pMessage.getMessage() != null && !pMessage.getMessage().equals("") && !pMessage.getMessage().equals("null") && oldPushId != pMessage.getPush_id()) {
						oldPushId = pMessage.getPush_id();
						String record = preferceHandler.getValue(Setting.RECORD_XML_KEY);
						if (record == null || record.equals("")) {
							updateMessage(pMessage);
						} else {
							// The record lists the ids seen, separated by commas.
							if (!("," + record + ",").contains("," + pMessage.getPush_id() + ",")) {
								updateMessage(pMessage);
							}
						}
					}
					// The clock restarts after every poll, whether or not a message was shown.
					startTime = System.currentTimeMillis();
				}
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
