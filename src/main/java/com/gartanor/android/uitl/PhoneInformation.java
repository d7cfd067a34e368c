/*
 * Gathers device and app details through the Context given at construction: manifest meta-data
 * entries, telephony identifiers, build and locale strings, the type name of a connected network,
 * and the package's version name and code. Each getter queries the platform again on every call,
 * and nothing is cached between calls. The meta-data and version getters fall back to an empty
 * string when a value is missing or the lookup throws. The telephony and connectivity getters
 * return whatever the system service gives.
 */
package com.gartanor.android.uitl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class PhoneInformation {

    private String apkKey;
    private String phoneModel;// 型号
    private String osVersion;// 系统版本
    private String phoneLanguage;// 系统语言
    private String countryCode;// 国家代码
    private String deviceId;// ID
    private String imsi;
    private String net;
    private String softVersion;
    private String userFrom;

    private Context context;

    /**
     * The context is kept for the object's whole life and serves every package-manager and
     * system-service lookup below.
     */
    public PhoneInformation(Context context) {
        this.context = context;
    }

    public String getUserfrom() {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so this call throws and
            // the NullPointerException handler leaves value at its initial empty string.
            value = appInfo.metaData.getString("UserFrom");
            // A missing key gives null; both null and empty collapse to the empty string, so
            // callers never receive null.
            if (value == null || value.equals("")) {
                value = "";
                System.out
                        .println("------------no UserFrom in AndroidManifest-----------");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        System.out.println("UserFrom:" + value);
        return value;
    }

    /**
     * Same lookup as getUserfrom but for the app-key entry, with the same empty-string result for
     * a missing bundle, a missing key or an unknown package.
     */
    public String getApkKey() {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString("HongRui_AppKey");
            if (value == null || value.equals("")) {
                value = "";
                System.out
                        .println("------------no HongRui_AppKey in AndroidManifest-----------");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        System.out.println("HongRui_AppKey:" + value);
        return value;
    }

    /**
     * ********************唯一识别码*********************
     */
    public String getUniqueId() {
        // TelephonyManager.getDeviceId returns null when no identifier is available, and that null
        // is passed straight to the caller.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * ********************手机型号********************
     */
    public String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * ********************系统版本********************
     */
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * ********************手机语言代码********************
     */
    public String getPhoneLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * ********************国家代码********************
     */
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * ********************IMSI********************
     */
    public String getImsi() {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returned unchanged, so the caller gets null when no subscriber id is available.
        return tm.getSubscriberId();
    }

    public String getNet() {
        String netName = "";

        ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Keeps the type name of the first network whose state text equals CONNECTED, ignoring
        // case, such as WIFI when Wi-Fi is up; with nothing connected the result stays empty.
        NetworkInfo[] infos = conMan.getAllNetworkInfo();

        for (NetworkInfo info : infos) {
            if (info.getState().toString().equalsIgnoreCase("CONNECTED")) {
                netName = info.getTypeName();
                break;
            }
        }
        return netName;
    }

    public String getApkVersion() {
        String apkVersion = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            apkVersion = pi.versionName;
            // The empty branch keeps a non-empty name as it is; a null versionName becomes the
            // empty string, and any exception from the lookup is swallowed so the initial empty
            // string is returned.
            if (apkVersion != null && apkVersion.length() > 0) {
            } else {
                apkVersion = "";
            }
        } catch (Exception e) {
        }
        return apkVersion;
    }

    public String getApkVersionCode() {
        String apkVersionCode = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // The int version code is turned into its decimal text, e.g. 12 becomes "12"; an
            // exception from the lookup leaves the empty string.
            apkVersionCode = pi.versionCode + "";
            if (apkVersionCode != null && apkVersionCode.length() > 0) {
            } else {
                apkVersionCode = "";
            }
        } catch (Exception e) {
        }
        return apkVersionCode;
    }
}
