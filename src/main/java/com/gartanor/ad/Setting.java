/*
 * Shared constants and tunables for the ad code: reference screen and banner sizes in dp, server
 * endpoints, timing values, JSON field names, ad types, and the preference file and key that hold
 * shown push ids.
 */
package com.gartanor.ad;

public class Setting {

	/** 屏幕的固定宽度 */
	public static int SCREEN_WIDTH = 480;
	/** 屏幕的固定高度 */
	public static int SCREEN_HEIGHT = 800;
	/** 广告条的宽度 */
	public static int BANNER_WIDTH = 320;
	/** 广告条的高度 */
	public static int BANNER_HEIGHT = 50;

	/** 判断ＳＤＫ是否可推送 */
	public static String IS_PUSH_URL = "http://ad.pushcenter.example/if/uid_regist.php";

	public static final String PUSH_MESSAGE = "http://ad.pushcenter.example/if/push/get_push.php";

	public static final String PUSH_SUCCESS = "http://ad.pushcenter.example/if/push/push_click.php";

	/** BaNNER列表 */
	public static String BANNER_URL = "http://ad.pushcenter.example/if/push/get_banner_list.php";

	/** 广告插屏列表 */
	public static String AD_LIST_URL = "http://ad.pushcenter.example/if/push/get_push_list.php";

	/** 获取网络返回信息的时间间隔 */
	public static int HANDLER_POST_TIME = 100;

	/** 吐司显示的时间 */
	public static int TOAST_TIME = 2000;

	/**
	 * Names of fields read from the server's JSON replies.
	 */
	public static final String JSON_STATUS = "status";

	public static final String JSON_PUSH_ID = "push_id";

	public static final String JSON_IMAGE = "pic";

	public static final String JSON_CONTENT = "content";
	public static final String JSON_CODE = "code";
	public static final String JSON_TYPE = "type";
	public static final String JSON_COMMENT = "comment";

	public static final String JSON_JOKE_LIST = "joke_list";

	public static final String JSON_MSG = "msg";

	public static final String STATUS_SUCCESS = "1";

	/**
	 * Compared with a push message's type in PushAdService: "click" opens the web page, and any
	 * other type, including "download", opens the ad wall.
	 */
	public static final String AD_TYPE_CLICK = "click";
	public static final String AD_TYPE_DOWNLOAD = "download";
	/**
	 * Key under which the comma-separated list of shown push ids is stored in the AD_RECORD_XML
	 * preferences; AdWebActivity writes it and PushAdService reads it.
	 */
	public static final String RECORD_XML_KEY = "PUSH_ID";
	public static final String AD_RECORD_XML = "ad_record";
}
