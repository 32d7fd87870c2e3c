/*
 * Logs errors under the "AdSDK" tag and keeps the latest message for each key in one private
 * SharedPreferences file, which also serves as the SDK's general key-value store for strings, ints
 * and longs.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 错误记录（日志，并以 key 保存最近一条）与 SDK 的偏好存储
 */
public class ErrorReporter {

    /**
     * Every read and write in this class goes to this single preferences file, so keys from
     * different callers share one namespace.
     */
    private static final String PREFS = "bravonor_adsdk";

    public static void report(Context context, String key, String msg) {
        Log.e("AdSDK", key + ": " + msg);
        // A later report with the same key overwrites the previous message, so only the most
        // recent one survives.
        putString(context, key, msg);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /** 未保存时为 0 */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /** 未保存时为 0 */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any Context, including a short-lived
        // Activity, reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
