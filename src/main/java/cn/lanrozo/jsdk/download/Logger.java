/*
 * Writes formatted debug lines, and errors with their stack trace, to the Android log under the
 * tag "jsdk".
 */
package cn.lanrozo.jsdk.download;

import android.util.Log;

class Logger {

    private static final String TAG = "jsdk";

    static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
