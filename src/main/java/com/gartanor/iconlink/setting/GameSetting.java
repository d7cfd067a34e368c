/*
 * Constant game data settings: the packs shipped in assets, the time limits for timed mode, and
 * the charset for CSV files.
 */
package com.gartanor.iconlink.setting;

import java.nio.charset.Charset;

/**
 * 游戏数据设置：随程序发布的数据包，限时模式的时间，CSV文件的编码。
 */
public class GameSetting {

	/** 数据包，assets中的 &lt;code&gt;.zip */
	public static final String[] PACK_CODE = { "pack1" };

	/** 限时模式的时间（秒），按时间按钮的顺序 */
	public static final int[] TRIAL_TIME = { 60, 120, 180, 300 };

	/**
	 * A fixed charset, so reading CSV does not depend on the device's default.
	 */
	public static final Charset CSV_CHARSET = Charset.forName("UTF-8");
}
