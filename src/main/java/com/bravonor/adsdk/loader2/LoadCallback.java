/*
 * Callback with one success notice and one failure notice that carries an int code and a message.
 */
package com.bravonor.adsdk.loader2;

public interface LoadCallback {
    void onLoaded();
    void onError(int code,String msg);
}
