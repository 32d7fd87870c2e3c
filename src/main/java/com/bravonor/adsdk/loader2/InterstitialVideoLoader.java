/*
 * Loads one full-screen video ad of 500 by 500 dp for use as an interstitial when the object is
 * constructed, and shows it on request. The load callback stores the ad and binds the interaction
 * forwards. Readiness reaches KjInterstitialFullScreenVideoADListener only when the cache callback
 * with no argument fires, so callers should wait for onAdLoadComplete before calling show.
 * Failures go to AdStateListener.error every time, and to onFailed only when sourceId is empty.
 * destroy only drops the stored reference, which makes later show calls do nothing.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.VersionUtils;

public class InterstitialVideoLoader {
    private Activity activity;
    private KjInterstitialFullScreenVideoADListener listener;
    private String codeId;
    private String sourceId;
    private AdStateListener stateListener;
    private int attempt;
    private int downloadMode = 0;

    private TTAdNative adNative;
    private TTFullScreenVideoAd videoAd;

    public InterstitialVideoLoader(Activity activity, KjInterstitialFullScreenVideoADListener listener, String codeId, String sourceId, AdStateListener stateListener, int attempt, int downloadMode) {
        this.activity = activity;
        this.listener = listener;
        this.codeId = codeId;
        this.sourceId = sourceId;
        this.stateListener = stateListener;
        this.attempt = attempt;
        this.downloadMode = downloadMode;
        loadAd();
    }

    /**
     * Does nothing until onFullScreenVideoAdLoad has stored an ad, and does nothing again after
     * destroy.
     */
    public void show() {
        if (videoAd != null) {
            videoAd.showFullScreenVideoAd(activity);
        }
    }

    private void bindVideoListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdShow();
                // Show and click are sent with the "inScreen" type and 0, the same labels that the
                // express interstitial loader sends.
                stateListener.show("tt", codeId, "inScreen", 0);

            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdClick();
                stateListener.click("tt", codeId, "inScreen", 0);
            }

            @Override
            public void onAdClose() {
                // The close event is forwarded as onAdDismiss; skips are not forwarded at all.
                listener.onAdDismiss();

            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {

            }
        });

    }

    private void loadAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            if ("".equals(sourceId)) {
                listener.onFailed("TTAdManager IS NULL!");
            }
            stateListener.error("tt", "TTAdManager IS NULL!", sourceId, codeId, "",attempt);
            return;
        }
        adNative = ttAdManager.createAdNative(activity);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);
        if (1 != VersionUtils.compareVersion("", TTAdSdk.getAdManager().getSDKVersion())) {
            if (downloadMode == 0) {
                builder.setDownloadType(0);
            } else {
                builder.setDownloadType(1);
            }
        }
        builder.setSupportDeepLink(true);
        float expressViewWidth = 500;//单位为dp
        float expressViewHeight = 500;
        builder.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight);
        AdSlot adSlot = builder.build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(sourceId)) {
                    listener.onFailed(message);
                }
                stateListener.error("tt", message, sourceId, codeId, code + "", attempt);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Kept so that show can display it; the listener is bound here, before caching
                // finishes, so it is in place by the time readiness is signalled.
                videoAd = ttFullScreenVideoAd;

                bindVideoListener(videoAd);

            }

            // Only the cache overload below, which takes no argument, reports readiness.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {
                //插屏视频缓存回调
                listener.onAdLoadComplete();
            }
        });

    }

    /**
     * 释放广告
     */
    public void destroy(){
        // Calls nothing on the ad itself; it only clears the reference.
        if (videoAd != null) {
            videoAd = null;
        }
    }
}
