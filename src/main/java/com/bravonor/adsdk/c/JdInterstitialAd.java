/*
 * Loads one interstitial from the Jad SDK in the constructor and relays its callbacks. A
 * successful render becomes onAdLoadComplete on the caller's listener, after which the caller
 * calls showAd to put the ad on screen. Failures notify the listener only when the backup id is
 * empty. Every failure, exposure and click is also sent to the AdStateListener with the "inScreen"
 * type. destroy frees the SDK object and clears the reference, so later showAd calls do nothing.
 */
package com.bravonor.adsdk.c;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;

public class JdInterstitialAd {
    private Activity activity;
    private KjInterstitialFullScreenVideoADListener interstitialListener;
    private String placementId;
    private String backupId;
    private JadInterstitial interstitial;
    private AdStateListener stateListener;
    private int sequence;

    public JdInterstitialAd(Activity activity, String placementId, String backupId, KjInterstitialFullScreenVideoADListener interstitialListener, AdStateListener stateListener, int sequence) {
        this.activity = activity;
        this.interstitialListener = interstitialListener;
        this.placementId = placementId;
        this.backupId = backupId;
        this.stateListener = stateListener;
        this.sequence = sequence;
        loadAd();

    }

    private void loadAd() {

        JadPlacementParams placementParams = new JadPlacementParams.Builder()
                .setPlacementId(placementId)
                .setSupportDeepLink(true)
                .setSize(320, 240)// 设置广告物料的尺寸
                .setCloseHide(true)
                .build();

        interstitial = new JadInterstitial(activity, placementParams, new JadListener() {


            @Override
            public void onAdLoadSuccess() {

            }

            @Override
            public void onAdLoadFailed(int i, String s) {
                // Both failure callbacks follow the same rule. onFailed fires only when backupId
                // equals "", while the error report, with the numeric code turned into a string,
                // always goes out.
                if ("".equals(backupId)) {
                    interstitialListener.onFailed(s);
                }
                stateListener.error("jd", s, backupId, placementId, i + "", sequence);

            }

            @Override
            public void onAdRenderSuccess(View view) {
                // Render success, not load success, is the point at which the ad is treated as
                // ready to show.
                interstitialListener.onAdLoadComplete();

            }

            @Override
            public void onAdRenderFailed(int i, String s) {
                if ("".equals(backupId)) {
                    interstitialListener.onFailed(s);
                }
                stateListener.error("jd", s, backupId, placementId, i + "", sequence);

            }

            @Override
            public void onAdExposure() {
                interstitialListener.onAdShow();
                stateListener.show("jd", placementId, "inScreen", 0);
            }

            @Override
            public void onAdDismissed() {
                interstitialListener.onAdDismiss();

            }

            @Override
            public void onAdClicked() {
                interstitialListener.onAdClick();
                stateListener.click("jd", placementId, "inScreen", 0);
            }
        });
        interstitial.loadAd();
    }

    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
            // Cleared so that a second destroy does nothing and showAd cannot reach a destroyed
            // object.
            interstitial = null;
        }
    }

    public void showAd() {
        // Skipped silently after destroy, with no callback.
        if (interstitial != null) {
            interstitial.showInterstitialAd(activity);
        }
    }
}
