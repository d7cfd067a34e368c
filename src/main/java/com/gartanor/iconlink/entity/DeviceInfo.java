package com.gartanor.iconlink.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @Description: 기기 정보, URL 파라미터로 전달되는 정보
 */

public class DeviceInfo {
	private String udid = "";
	private String device_name = "";
	private String os_version = "";
	private String country_code = "";
	private String language = "";
	/**
	 * The default is the four-letter text "null", not a null reference.
	 */
	private String imsi = "null";
	private String net = "wifi"; // 네트웍 연결, 기본값 wifi
	private String app_version = "1.0"; // 어플리케이션 버전

	private String user_from = "WAPS"; // 사용자 출처, 기본값 WAPS

	/**
	 * 기본 생성자
	 */
	public DeviceInfo() {

	}

	/**
	 * 구조체 DeviceInfo 구조범위
	 * 
	 * @param udid				udid
	 * @param device_name		기기명
	 * @param os_version		os Version
	 * @param country_code		국가
	 * @param language			언어
	 * @param imsi				imsi
	 * @param net				네트웍 여부
	 * @param user_from			사용자 출처
	 * @param app_version		APP version
	 */
	public DeviceInfo(String udid, String device_name, String os_version,
			String country_code, String language, String imsi, String net,
			String user_from, String app_version) {
		// Arguments are stored as given; a null one later appears as "null" in the query string.
		this.udid = udid;
		this.device_name = device_name;
		this.os_version = os_version;
		this.country_code = country_code;
		this.language = language;
		this.imsi = imsi;
		this.net = net;
		this.user_from = user_from;
		this.app_version = app_version;
	}

	// udid
	/**
	 * udid를 설정한다
	 * 
	 * @param uid udid
	 */
	public void setUid(String uid) {
		this.udid = uid;
	}

	/**
	 * udid를 얻어낸다
	 * 
	 * @return (String) - udid
	 */
	public String getUid() {
		return this.udid;
	}

	// device_name

	/**
	 * 기기명 설정
	 * 
	 * @param deviceName 기기명
	 */
	public void setDeviceName(String deviceName) {
		this.device_name = deviceName;
	}

	/**
	 * 기기명 얻기
	 * 
	 * @return (String) - 기기명
	 */
	public String getDeviceName() {
		return this.device_name;
	}

	// os_version
	/**
	 * OS Version 설정
	 * 
	 * @param version os version
	 */
	public void setOsVersion(String version) {
		this.os_version = version;
	}

	/**
	 * OS Version 받기
	 * 
	 * @return (String) - os version
	 */
	public String getDeviceOs() {
		return this.os_version;
	}

	// country_code
	/**
	 * 국가 코드 설정
	 * 
	 * @param code 국가 코드
	 */
	public void setCountryCode(String code) {
		this.country_code = code;
	}

	/**
	 * 국가코드 얻기
	 * 
	 * @return (String) - 국가코드
	 */
	public String getCountryCode() {
		return this.country_code;
	}

	// language
	/**
	 * 언어 설정
	 * 
	 * @param lang 언어
	 */
	public void setLanguage(String lang) {
		this.language = lang;
	}

	/**
	 * 언어 얻기
	 * 
	 * @return (String) - 언어코드
	 */
	public String getLanguage() {
		return this.language;
	}

	// imsi
	/**
	 * IMSI 설정
	 *
	 * @param imsi IMSI
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * IMSI 받기
	 *
	 * @return (String) - imsi
	 */
	public String getImsi() {
		return this.imsi;
	}

	// network
	/**
	 * 네트웍 연결 설정
	 * 
	 * @param net 네트웍
	 */
	public void setNet(String net) {
		this.net = net;
	}

	/**
	 * 네트웍 얻기
	 * 
	 * @return (String) - 네트웍명
	 */
	public String getNet() {
		return this.net;
	}

	// app_version
	/**
	 * APP version 설정
	 * 
	 * @param app_version  APP version
	 */
	public void setAppVersion(String app_version) {
		this.app_version = app_version;
	}

	/**
	 * APP version 얻기
	 * 
	 * @return (String) - APP version
	 */
	public String getAppVersion() {
		return this.app_version;
	}

	// user_from
	/**
	 * 사용자 출처 설정 <br/>
	 * 
	 * @param from from
	 */
	public void setUserFrom(String from) {
		this.user_from = from;
	}

	/**
	 * 사용자 출처 얻기 <br/>
	 * 
	 * @return (String) - 사용자 출처
	 */
	public String getUserFrom() {
		return this.user_from;
	}

	/**
	 * URL 파라미터 문자열 얻기
	 * 
	 * @return (String)
	 */
	public String getParamUrl() {
		// Each value is URL encoded, so an '&' or '=' inside a value stays part of it.
		String p = "udid=" + encode(this.udid);
		p += "&device_name=" + encode(this.device_name);
		p += "&os_version=" + encode(this.os_version);
		p += "&country_code=" + encode(this.country_code);
		p += "&language=" + encode(this.language);
		p += "&imsi=" + encode(this.imsi);
		p += "&net=" + encode(this.net);
		p += "&app_version=" + encode(this.app_version);
		p += "&user_from=" + encode(this.user_from);

		// url 에 있는 공백 치환
		p = p.replace("+", "%20");
		return p;
	};

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

} // end class DeviceInfo
