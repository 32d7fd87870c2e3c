/*
 * True when the name has a non-blank character: null, "" and "  " are rejected.
 */
package com.bravonor.adsdk.Utils;

import android.text.TextUtils;

public class AppNameUtils {

    /**
     * 有应用名（非空白）即为应用类广告
     */
    public static boolean isValidAppName(String appName) {
        return !TextUtils.isEmpty(appName) && appName.trim().length() > 0;
    }
}
