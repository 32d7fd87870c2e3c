/*
 * Playback events of a native ad's video, from init, loading and ready through start, pause,
 * resume and stop to completion, error or click.
 */
package com.bravonor.adsdk.Interface;

public interface NativeAdMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(int code, String msg);

    void onVideoStop();

    void onVideoClicked();
}
