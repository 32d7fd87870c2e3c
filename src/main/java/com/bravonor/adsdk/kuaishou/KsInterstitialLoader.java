/*
 * Loads a Kuaishou interstitial ad for an Activity and lets the caller show it later. The
 * constructor starts loadAd. On success the first ad is stored and registerListener attaches
 * forwarding callbacks; only then is onAdLoadComplete sent, so a showAd made from that callback
 * finds the ad and its listener in place. showAd plays the stored ad with video sound off and does
 * nothing until an ad has loaded. Load errors reach interstitialListener only when spareType is
 * empty, and they always reach stateListener.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class KsInterstitialLoader {

    private KjInterstitialFullScreenVideoADListener interstitialListener;

    private AdStateListener stateListener;

    private String slotId;

    /**
     * Null until a load succeeds; registerListener and showAd both return without effect while it
     * is null.
     */
    private KsInterstitialAd interstitialAd;

    private Activity activity;

    private String spareType;

    private int attempt;


    public KsInterstitialLoader(Activity activity, String slotId, String spareType, KjInterstitialFullScreenVideoADListener interstitialListener, AdStateListener stateListener, int attempt) {
        this.activity = activity;
        this.slotId = slotId;
        this.spareType = spareType;
        this.interstitialListener = interstitialListener;
        this.stateListener = stateListener;
        this.attempt = attempt;
        loadAd();
    }

    /**
     * Public and does nothing before an ad has loaded; each call installs a new forwarding
     * listener on the stored ad.
     */
    public void registerListener() {
        if (interstitialAd == null) return;
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                interstitialListener.onAdClick();
                // Click and show reports for this interstitial use the type label "splash".
                stateListener.click("ks",slotId,"splash",0);
            }

            @Override
            public void onAdShow() {
                interstitialListener.onAdShow();
                stateListener.show("ks",slotId,"splash",0);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            //插屏视频广告播放结束
            public void onVideoPlayEnd() {
                interstitialListener.onVideoComplete();
            }

            @Override
            public void onPageDismiss() {
               // Dismissal reaches the caller through onPageDismiss; onAdClosed forwards nothing.
               interstitialListener.onAdDismiss();
            }

            //插屏视频广告的视频部分播放出错
            @Override
            public void onVideoPlayError(int i, int i1) {

            }
            //插屏跳过广告
            @Override
            public void onSkippedAd() {
            }
            @Override
            public void onVideoPlayStart() {

            }
        });
    }

    public void showAd() {
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .build();
        // The config is built on every call, but the SDK show call is skipped when no ad is
        // stored.
        if(interstitialAd != null) interstitialAd.showInterstitialAd(activity, config);
    }

    /**
     * Public, so a caller can request again; a later success replaces interstitialAd and registers
     * listeners on the new ad.
     */
    public void loadAd() {

        // Long.parseLong throws NumberFormatException for a null or non-numeric slotId before any
        // request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Without a load manager the request is skipped and no callback fires.
        if (loadManager != null) {
            loadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {

                @Override
                public void onError(int i, String s) {
                    if ("".equals(spareType)) {
                        interstitialListener.onFailed(s);
                    }
                    // onFailed gets only the message, while the SDK code i reaches stateListener
                    // as text.
                    stateListener.error("ks",s,spareType,slotId,i+"",attempt);
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                    // An empty or null list is reported with code "40409", like an error.
                    if (adList != null && adList.size() > 0) {
                        interstitialAd = adList.get(0);
                        registerListener();
                        interstitialListener.onAdLoadComplete();
                    } else {
                        if ("".equals(spareType)) {
                            interstitialListener.onFailed("未匹配到合适广告，请稍后再试");
                        }
                        // An empty result is reported with the fixed code "40409" instead of an
                        // SDK code.
                        stateListener.error("ks","未匹配到合适广告，请稍后再试",spareType,slotId,"40409",attempt);
                    }
                }

                @Override
                public void onRequestResult(int i) {

                }
            });
        }
    }

}
