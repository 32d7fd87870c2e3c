/*
 * Playback events of an interstitial's video, from cache and init through ready, with its
 * duration, to completion or error.
 */
package com.bravonor.adsdk.Interface;

public interface KjInterstitialVideoADListener {
    void onVideoCache();

    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long duration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(String msg);
}
