/*
 * Resolves one device identifier and caches it in a static field shared by every instance. The
 * constructor tries ANDROID_ID from secure settings, then the telephony device id, then the
 * subscriber id, and takes the first one that is non-null and is not either rejected constant. If
 * none qualifies and the caller asked for a fallback, it reads a stored random UUID from private
 * preferences or creates and saves one. getUniqueId only returns the cached value, which stays
 * null when nothing is found and no fallback was requested.
 */
package com.gartanor.iconlink.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class PhoneInformation
{
	/**
	 * 未使用该安卓设备的ID。
	 * */
	private static final String NOUSED_DEVICE_ID = "9774d56d682e549c";
	private static final String ZERO_DEVICE_ID = "0000000000000000";

	private static final String PREFS_DEVICE_ID = "uniqueId";
	private static final String PREFS_DUUID_FILE = "udid";

	/**
	 * Shared by every instance; once it is non-null, later constructors skip all lookups and reuse
	 * it.
	 */
	protected static String uniqueId = null;

	/**
	 * 
	 * @param context
	 * @param getUuidOnNotGet
	 *            当已无法从SDK固有的API取得时，是否尝试随机uuid并落在文件确保唯一
	 */
	public PhoneInformation(Context context, boolean getUuidOnNotGet)
	{
		// The class lock stops two constructors from resolving the id, or writing a new UUID, at
		// the same time.
		synchronized (PhoneInformation.class)
		{
			if (uniqueId == null)
			{
				// The loop body runs once, and each break skips the remaining sources once an
				// acceptable value is found.
				do
				{
					String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

					if ((deviceId != null) && (!NOUSED_DEVICE_ID.equals(deviceId)) && (!ZERO_DEVICE_ID.equals(deviceId)))
					{
						uniqueId = deviceId;
						break;
					}

					deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					if ((deviceId != null) && (!NOUSED_DEVICE_ID.equals(deviceId)) && (!ZERO_DEVICE_ID.equals(deviceId)))
					{
						uniqueId = deviceId;
						break;
					}

					deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
					if ((deviceId != null) && (!NOUSED_DEVICE_ID.equals(deviceId)) && (!ZERO_DEVICE_ID.equals(deviceId)))
					{
						uniqueId = deviceId;
						break;
					}

				} while (false);

				if (uniqueId == null)
				{
					if (getUuidOnNotGet)
					{
						final SharedPreferences prefs = context.getSharedPreferences(PREFS_DUUID_FILE, Context.MODE_PRIVATE);
						final String id = prefs.getString(PREFS_DEVICE_ID, null);

						if (id == null)
						{
							uniqueId = UUID.randomUUID().toString();
							if (uniqueId != null)
							{
								// commit writes synchronously, so later launches read this same
								// UUID instead of making another.
								prefs.edit().putString(PREFS_DEVICE_ID, uniqueId).commit();
							}
						}
						else
						{
							uniqueId = id;
						}
					}
				}
			}
		}
	}

	public String getUniqueId()
	{
		return uniqueId;
	}

}
