/*
 * Loads one full-screen video ad through TTAdSdk when the object is constructed and forwards its
 * events to a KjFullScreenVideoAdInteractionListener and a RewardStateListener. On a successful
 * load the ad object is handed to RewardStateListener.readyShow, so showing it is left to that
 * receiver; this class keeps no reference to the ad. Interaction forwards are bound right after
 * that hand-off, and the cached-video notice comes through the cache callback that takes no
 * argument. Errors reach the interaction listener only when sourceId is empty, but the state
 * listener is told every time.
 */
package com.bravonor.adsdk.loader2;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Utils.VersionUtils;

public class FullScreenVideoLoader {
    private Context context;
    private String sourceId;
    private KjFullScreenVideoAdInteractionListener listener;
    private RewardStateListener stateListener;
    private int attempt;
    private int downloadMode = 0;

    private TTAdNative adNative;

    /**
     * codeId is not stored as a field; it is passed to loadAd, and the callbacks there capture it.
     */
    public FullScreenVideoLoader(Context context, String codeId, String sourceId, KjFullScreenVideoAdInteractionListener listener, RewardStateListener stateListener, int attempt, int downloadMode) {
        this.context = context;
        this.sourceId = sourceId;
        this.listener = listener;
        this.stateListener = stateListener;
        this.attempt = attempt;
        this.downloadMode = downloadMode;

        loadAd(codeId);
    }


    /**
     * 聚合穿山甲广告
     */
    private void loadAd(final String codeId) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            if ("".equals(sourceId)) {
                listener.onFailed("TTAdManager IS NULL!");
            }
             stateListener.error("tt", "TTAdManager IS NULL!", sourceId, codeId, "",attempt);
            return;
        }
        adNative = ttAdManager.createAdNative(context);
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
        // The accepted size is fixed at 1080 by 1920, whatever the device screen is.
        builder.setExpressViewAcceptedSize(1080, 1920);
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
                // The ad is passed to readyShow before onAdLoadSuccess, so the state listener
                // already holds it when the caller learns the load worked.
                stateListener.readyShow(true, ttFullScreenVideoAd, "tt");
                listener.onAdLoadSuccess();//广告加载成功的回调

                // The forwards are bound on the same ad object that readyShow received, so whoever
                // shows it gets these events.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                        // Show and click are also reported to the state listener with the
                        // "fullscreenvideo" type and 0; close, complete and skip go only to the
                        // interaction listener.
                        stateListener.show("tt", codeId, "fullscreenvideo", 0);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoClick();
                        stateListener.click("tt", codeId, "fullscreenvideo", 0);
                    }

                    @Override
                    public void onAdClose() {
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkippedVideo();
                    }
                });
            }

            // The overload that receives the ad does nothing; only the overload with no argument,
            // below, notifies the listener.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {
                listener.onFullVideoCached();

            }
        });
    }
}
