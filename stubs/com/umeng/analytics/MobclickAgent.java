// Stand-in for Umeng analytics' MobclickAgent: records page sessions on this device instead of reporting them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	private static final Map<String, Long> resumed = new HashMap<String, Long>();
	/** Finished sessions: page name and its duration in ms. */
	public static final List<String> sessions = new ArrayList<String>();

	public static synchronized void onResume(Context context) {
		resumed.put(context.getClass().getName(), System.currentTimeMillis());
	}

	public static synchronized void onPause(Context context) {
		Long start = resumed.remove(context.getClass().getName());
		if (start != null) {
			sessions.add(context.getClass().getName() + " " + (System.currentTimeMillis() - start));
		}
	}
}
