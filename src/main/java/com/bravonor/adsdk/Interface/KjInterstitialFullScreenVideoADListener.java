/*
 * Callbacks of a full-screen video interstitial: load, show, click, dismiss, video completion and
 * failure.
 */
package com.bravonor.adsdk.Interface;

public interface KjInterstitialFullScreenVideoADListener {
    void onAdLoadComplete();

    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onVideoComplete();

    void onFailed(String msg);
}
