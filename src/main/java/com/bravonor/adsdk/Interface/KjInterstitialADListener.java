/*
 * Callbacks of an interstitial ad: loaded, shown, clicked, dismissed or failed.
 */
package com.bravonor.adsdk.Interface;

public interface KjInterstitialADListener {
    void onAdLoadComplete();

    void onAdShow();

    void onAdClick();

    void onAdDismiss();

    void onFailed(String msg);
}
