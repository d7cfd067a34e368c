/*
 * Base activity for the ad screens: onCreate drops the title bar, keeps the status bar visible and
 * sets up WindowConfig with the fixed 480 by 800 reference size from Setting, while hasNet reports
 * whether a network is usable.
 */
package com.gartanor.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.gartanor.android.uitl.WindowConfig;

/**
 * @description UI基本类，初始化分辨率
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除全屏flag
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);// 设置非全屏flag
		// requestWindowFeature must run before any content view is set, so subclasses call
		// super.onCreate first, as AdWebActivity does.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除TitleBar
		WindowConfig.initWithContext(this, Setting.SCREEN_WIDTH, Setting.SCREEN_HEIGHT);
	}

	/**
	 * @return 判断网络连接状态
	 */
	public boolean hasNet() {
		// Returns true only when the connectivity service exists, it has an active network, and
		// that network reports itself available.
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean result = false;
		if (cm == null) {
			result = false;
		} else {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isAvailable()) {
				result = false;
			} else {

				result = true;

			}
		}
		return result;
	}
}
