// Small replacement for the device SDK's phone helpers: reads the device and the manifest.
package com.LCSDK;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class TelephoneUtils {
	public static String getIMEI(Context context) {
		try {
			return context.getSystemService(TelephonyManager.class).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getIMSI(Context context) {
		try {
			return context.getSystemService(TelephonyManager.class).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/** The application's manifest meta-data under key, as text. */
	public static String getChannelID(Context context, String key) {
		try {
			return String.valueOf(context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
