/*
 * Callbacks a banner ad sends back to the app, including the ad view once built.
 */
package com.bravonor.adsdk.Interface;

import android.view.View;

public interface BannerAdListener {
    void onFailed(String msg);

    void AdView(View view);

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
