/*
 * Settings read across the app; the version and path fields are mutable statics, so a value set at
 * runtime is seen by every reader in the process.
 */
package com.gartanor.iconlink.setting;

import android.os.Environment;

import java.io.File;

/**
 * 程序设置：启动时是否向版本服务器询问新版本，服务器地址，选项的保存名与默认值，提示的发放规则。
 */
public class Setting {

	/** 启动时向版本服务器询问最新版本 */
	public static boolean is_update_version = true;

	/** 当前安装的版本名 */
	public static String NOW_VERSION = "";

	/** 服务器上的最新版本名 */
	public static String NEW_VERSION = "";

	/** 版本服务器：返回内容的最后一行是最新版本名 */
	public static String SERVER_URL = "http://update.iconlink.example/version.php";

	/** 新版本安装包的下载地址 */
	public static String DOWNLOAD_URL = "http://update.iconlink.example/IconLink.apk";

	/** 外部存储上的下载目录 */
	public static String sdcard_path = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "IconLink";

	/** 选项的SharedPreferences名 */
	public static final String OPTION = "option";

	/** 音量（"0".."10"） */
	public static final String SOUND_PARAM = "sound";

	/**
	 * Volume used on the 0 to 10 scale when no sound value is saved.
	 */
	public static final int SOUND_DEFAULT = 5;

	/** 每天发放提示的时刻（东京时间，两位数） */
	public static final String HINT_HOUR = "09";

	public static final int MAX_HINT_COUNT = 10;

	/** 盘面显示字母而不显示角色图片 */
	public static final String LETTER_PARAM = "letter";

	/**
	 * Value of the letter option that turns letters on.
	 */
	public static final String LETTER_STATE_ON = "on";
}
