/*
 * Downloads a file into the IconLink folder on external storage and opens the package installer on
 * it; DownLoadService calls the two in that order and skips the install when the download gives
 * null.
 */
package com.gartanor.iconlink.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.gartanor.iconlink.setting.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，交给系统安装。
 */
public class VersionHandler {

	/**
	 * 把url下载到Setting.sdcard_path下的fileName，失败时返回null
	 */
	public static File downLoadFile(Context context, String url, String fileName) {
		File dir = new File(Setting.sdcard_path);
		// The mkdirs result is not checked; if the folder cannot be made, opening the output
		// stream throws and the method returns null.
		dir.mkdirs();
		File file = new File(dir, fileName);
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(20000);
			con.setReadTimeout(20000);
			// Any status other than 200, redirects included, returns null before anything is
			// written.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = con.getInputStream();
			// An existing file with the same name is overwritten.
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
			fos.close();
			is.close();
			return file;
		} catch (Exception e) {
			Log.e("VersionHandler", "downLoadFile..." + e.toString());
			// Removes a partly written file so that a truncated package is not left at the
			// download path.
			file.delete();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/** 打开系统安装程序 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Required when the context is not an Activity, as with DownLoadService, since
		// startActivity otherwise throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
