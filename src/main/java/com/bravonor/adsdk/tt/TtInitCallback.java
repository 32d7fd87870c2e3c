/*
 * Reports the outcome of an initialization: onSuccess, or onFailed with a code and message.
 */
package com.bravonor.adsdk.tt;

public interface TtInitCallback {
    void onSuccess();

    void onFailed(int code, String msg);
}
