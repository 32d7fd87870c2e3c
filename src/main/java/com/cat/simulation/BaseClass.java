package com.cat.simulation;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the app's screens: the status bar helper and the dates that gate the ad SDK.
 */
public class BaseClass extends Activity {

	/** Today as yyyyMMdd. */
	public static final int DATE_CURRENT = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
	/** The date (yyyyMMdd) from which the app uses the ad SDK. */
	public static final int DATE_ENDPOINT = 20210601;

	/**
	 * Each screen gets its own helper. The helper keeps no state, so sharing or recreating it
	 * makes no difference.
	 */
	protected SystemBarTintManager mTintManager = new SystemBarTintManager();
}
