/*
 * Talks to the ad server: every call goes through request, which adds the device's parameters and
 * any extra ones to the address, reads the whole response and parses it as one JSON object.
 * isSuccess then checks the status field, and the public methods turn fields or the list array
 * into Push, PushMessage, AdItem or Banner objects. A network or parse failure becomes a null
 * object, which the callers map to a default Push, null or false. Every call blocks on the
 * network, so callers run them off the main thread.
 */
package com.gartanor.ad.uitl;

import android.content.Context;

import com.gartanor.ad.Setting;
import com.gartanor.ad.entity.AdItem;
import com.gartanor.ad.entity.Banner;
import com.gartanor.ad.entity.Push;
import com.gartanor.ad.entity.PushMessage;
import com.gartanor.android.uitl.ImageHandler;
import com.gartanor.android.uitl.PhoneInformation;
import com.gartanor.iconlink.entity.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告服务器的客户端：设备信息作为参数，读取JSON应答。
 */
public class HttpServer {
	private static final String JSON_IS_PUSH = "is_push";
	private static final String JSON_TIME = "time";
	private static final String JSON_TITLE = "title";
	private static final String JSON_SIZE = "size";
	private static final String JSON_URL = "url";

	/**
	 * Used only to read the device details sent with each request.
	 */
	private Context context;

	public HttpServer(Context context) {
		this.context = context;
	}

	/** 注册设备，返回是否推送和推送间隔（秒）；失败时不推送 */
	public Push isPush() {
		// The new Push keeps whatever Push sets by default when the call fails, so callers get an
		// object, not null.
		Push push = new Push();
		JSONObject json = request(Setting.IS_PUSH_URL, "");
		if (isSuccess(json)) {
			// optBoolean and optInt give false and 0 for missing keys.
			push.setPush(json.optBoolean(JSON_IS_PUSH));
			push.setTime(json.optInt(JSON_TIME));
		}
		return push;
	}

	/** 取得新的推送消息，没有时返回null */
	public PushMessage getServerMessage() {
		JSONObject json = request(Setting.PUSH_MESSAGE, "");
		if (!isSuccess(json)) {
			return null;
		}
		PushMessage message = new PushMessage();
		message.setPush_id(json.optInt(Setting.JSON_PUSH_ID));
		message.setType(json.optString(Setting.JSON_TYPE));
		message.setCode(json.optString(Setting.JSON_CODE));
		message.setTitle(json.optString(JSON_TITLE));
		message.setIconUrl(json.optString(Setting.JSON_IMAGE));
		message.setSize(json.optString(JSON_SIZE));
		message.setUrl(json.optString(JSON_URL));
		message.setContent(json.optString(Setting.JSON_CONTENT));
		message.setComment(json.optString(Setting.JSON_COMMENT));
		message.setMessage(json.optString(Setting.JSON_MSG));
		return message;
	}

	/** 报告推送已打开 */
	public boolean getServerMessage(int pushId) {
		// The extra parameter starts with &, so it joins the device parameters: for push 8 the
		// query ends with the push id key, = and 8. The result is only whether the server answered
		// with the success status.
		return isSuccess(request(Setting.PUSH_SUCCESS, "&" + Setting.JSON_PUSH_ID + "=" + pushId));
	}

	/** 广告墙的一页，失败时返回null */
	public List<AdItem> getAdList(int page) {
		// The page number goes straight into the query, e.g. page 2 appends &page=2.
		JSONArray array = getList(Setting.AD_LIST_URL, "&page=" + page);
		if (array == null) {
			return null;
		}
		List<AdItem> list = new ArrayList<AdItem>();
		// One AdItem per array element, in server order; an empty array gives an empty list, not
		// null.
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			AdItem adItem = new AdItem();
			adItem.setName(item.optString(JSON_TITLE));
			adItem.setContent(item.optString(Setting.JSON_CONTENT));
			adItem.setFileSize(item.optString(JSON_SIZE));
			adItem.setIconUrl(item.optString(Setting.JSON_IMAGE));
			adItem.setUrl(item.optString(JSON_URL));
			list.add(adItem);
		}
		return list;
	}

	/** 广告条列表，图片已下载；失败时返回null */
	public List<Banner> getBannerList() {
		JSONArray array = getList(Setting.BANNER_URL, "");
		if (array == null) {
			return null;
		}
		List<Banner> list = new ArrayList<Banner>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			Banner banner = new Banner();
			// Each image is downloaded here, one after another, before the list is returned.
			banner.setImage(ImageHandler.getImage(item.optString(Setting.JSON_IMAGE)));
			banner.setUrl(item.optString(JSON_URL));
			banner.setTitle(item.optString(JSON_TITLE));
			// Banners whose image failed to download are dropped, so the list can be shorter than
			// the array, or empty.
			if (banner.getImage() != null) {
				list.add(banner);
			}
		}
		return list;
	}

	private JSONArray getList(String url, String params) {
		JSONObject json = request(url, params);
		// Null when the request failed, when the status is not success, and also when the object
		// has no array under that key.
		return isSuccess(json) ? json.optJSONArray(Setting.JSON_JOKE_LIST) : null;
	}

	private boolean isSuccess(JSONObject json) {
		// A failed request (null) and any status other than the success value both count as
		// failure.
		return json != null && Setting.STATUS_SUCCESS.equals(json.optString(Setting.JSON_STATUS));
	}

	private JSONObject request(String url, String params) {
		HttpURLConnection con = null;
		try {
			// The device parameters come right after ?, then params, which is empty or starts with
			// &, e.g. url?<device params>&page=1.
			con = (HttpURLConnection) new URL(url + "?" + getDeviceParams() + params).openConnection();
			// Ten-second limits for connecting and for each read; a timeout throws and ends as
			// null.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Reads in 4 KB chunks to the end of the stream and decodes the whole body once as
			// UTF-8, so a multi-byte character split across chunks stays whole.
			while ((len = is.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			is.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			System.out.println("HttpServer " + url + " : " + e);
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	private String getDeviceParams() {
		PhoneInformation info = new PhoneInformation(context);
		String udid = "";
		String imsi = "";
		try {
			// If only getImsi throws, udid keeps the value already read and only imsi stays empty.
			udid = info.getUniqueId();
			imsi = info.getImsi();
		} catch (SecurityException e) {
			// without the phone-state permission both stay empty
		}
		// DeviceInfo turns these values into the query text that request puts after ?.
		DeviceInfo device = new DeviceInfo(udid, info.getPhoneModel(), info.getOsVersion(),
				info.getCountryCode(), info.getPhoneLanguage(), imsi, info.getNet(),
				info.getUserfrom(), info.getApkVersion());
		return device.getParamUrl();
	}
}
