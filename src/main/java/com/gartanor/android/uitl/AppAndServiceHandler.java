/*
 * Reports whether a service with the given fully qualified class name is among the running
 * services that ActivityManager returns.
 */
package com.gartanor.android.uitl;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppAndServiceHandler {

	/** className的服务是否正在运行 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every entry the system will give; a null list counts as not
		// running.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				// Exact match on the full class name, so a simple name such as PushAdService never
				// matches.
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}
}
