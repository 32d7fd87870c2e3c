package com.cat.simulation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Response bodies cached per URL with the time they were stored.
 */
public class UrlCache {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("UrlCache", Context.MODE_PRIVATE);
	}

	/** The body stored for url, or null when there is none or it is older than maxAge ms. */
	public static String getUrlCache(Context context, String url, long maxAge) {
		SharedPreferences sp = prefs(context);
		String data = sp.getString(url, null);
		// Age is measured from the time stored with the body. A missing time reads as 0, so only a
		// very large maxAge accepts the entry.
		if (data == null || System.currentTimeMillis() - sp.getLong(url + "#time", 0) > maxAge) {
			return null;
		}
		return data;
	}

	public static void setUrlCache(Context context, String data, String url) {
		// commit writes synchronously, so a read straight after sees both the body and its time.
		prefs(context).edit().putString(url, data).putLong(url + "#time", System.currentTimeMillis()).commit();
	}
}
