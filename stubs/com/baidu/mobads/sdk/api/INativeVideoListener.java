// Stand-in for Baidu Mobads' INativeVideoListener (XNativeView playback callbacks).
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    void onRenderingStart();

    void onResume();

    void onPause();

    void onCompletion();

    void onError();
}
