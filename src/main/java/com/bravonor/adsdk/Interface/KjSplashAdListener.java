/*
 * Callbacks a splash ad sends to the app; KjSplashAd calls onFailed and AdUtils calls onAdDismiss.
 */
package com.bravonor.adsdk.Interface;

public interface KjSplashAdListener {
    void onADExposure();

    void onADLoaded();

    void onAdShow();

    void onAdDismiss();

    void onFailed(String msg);

    void onAdClick();

    void onAdReWard(int i);
}
