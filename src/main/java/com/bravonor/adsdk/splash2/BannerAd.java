/*
 * Loads one banner from the com.qq.e SDK as soon as it is constructed and relays the SDK's
 * callbacks to the caller's BannerAdListener. Errors, exposures and clicks are also reported to
 * AdStateListener under the tag "tx". The view is handed to the listener before loading starts,
 * and destroy releases it.
 */
package com.bravonor.adsdk.splash2;

import android.app.Activity;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class BannerAd {
    private Activity activity;
    private String posId;
    private String fallbackId;
    private BannerAdListener bannerListener;
    private AdStateListener stateListener;
    private UnifiedBannerView bannerView;
    private int position;

    public BannerAd(Activity activity, String tag, String posId, String fallbackId,
                    BannerAdListener bannerAdListener, AdStateListener stateListener, int position) {
        this.activity = activity;
        this.posId = posId;
        this.fallbackId = fallbackId;
        this.bannerListener = bannerAdListener;
        this.stateListener = stateListener;
        this.position = position;
        load();
    }

    private void load() {
        bannerView = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // When fallbackId is non-empty or null, the caller's listener hears nothing here.
                // The failure then reaches only stateListener.error, which also receives
                // fallbackId, posId, the error code as text and position.
                if ("".equals(fallbackId)) {
                    bannerListener.onFailed(error.getErrorMsg());
                }
                stateListener.error("tx", error.getErrorMsg(), fallbackId, posId, error.getErrorCode() + "", position);
            }

            @Override
            public void onADReceive() {
                bannerListener.onAdReady();
            }

            @Override
            public void onADExposure() {
                bannerListener.onAdShow();
                // Only exposure and click are counted, each with the kind "banner" and a trailing
                // 0 passed unchanged.
                stateListener.show("tx", posId, "banner", 0);
            }

            @Override
            public void onADClosed() {
                bannerListener.onAdClose();
            }

            @Override
            public void onADClicked() {
                bannerListener.onAdClick();
                stateListener.click("tx", posId, "banner", 0);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // Refresh and the hand-off to the listener both happen before loadAD, so the view the
        // listener holds is the same one that later fires onADReceive.
        bannerView.setRefresh(30);

        bannerListener.AdView(bannerView);

        bannerView.loadAD();
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
