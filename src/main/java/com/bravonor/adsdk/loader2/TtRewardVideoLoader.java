/*
 * Loads one TTAdSdk reward video at construction and lets the caller play it later with show. The
 * constructor calls buildSlot, which builds the AdSlot and the ad native and then calls loadAd;
 * the loaded ad is kept in rewardVideoAd and playback events are relayed to RewardVideoADListener,
 * with shows, clicks and video errors also sent to RewardStateListener. When the SDK version check
 * allows it, replayed playback gets its own listener with the same relaying. release drops the
 * stored ad so later show calls do nothing.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.Utils.VersionUtils;

public class TtRewardVideoLoader {


    private Activity activity;
    private RewardVideoADListener listener;
    private TTAdNative adNative;
    private AdSlot adSlot;
    private TTRewardVideoAd rewardVideoAd;
    private String codeId;
    private String unionId;
    private RewardStateListener stateListener;
    private int attempt;
    private int downloadType;

    public TtRewardVideoLoader(Activity activity, RewardVideoADListener listener, String codeId, String unionId, RewardStateListener stateListener, int attempt, int downloadType) {
        this.activity = activity;
        this.listener = listener;
        this.codeId = codeId;
        this.unionId = unionId;
        this.stateListener = stateListener;
        this.attempt = attempt;
        this.downloadType = downloadType;
        // Loading begins here, so listener and stateListener must already be set when buildSlot
        // runs.
        buildSlot(codeId);
    }

    /**
     * Needs adSlot and adNative from buildSlot, which is why it is only called at the end of
     * buildSlot.
     */
    private void loadAd() {
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors reach the caller's listener only when unionId is empty, while the
                // state listener always gets the message and code.
                if ("".equals(unionId)) {
                    listener.videoAdFailed(message);
                }
                stateListener.error("tt",  message, unionId, codeId, code+"", attempt);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Success is reported before the interaction listeners are attached and before the
                // ad is stored.
                listener.videoLoadSuccess();
                rewardVideoAd = ttRewardVideoAd;
                ttRewardVideoAd.setShowDownLoadBar(true);
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.videoADShow();
                        stateListener.show("tt", codeId,"rewardVideo",0);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.videoADClick();
                        stateListener.click("tt", codeId,"rewardVideo",0);
                    }

                    @Override
                    public void onAdClose() {
                        listener.videoAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.videoPlayComplete();
                    }

                    @Override
                    public void onVideoError() {
                        listener.videoAdFailed("videoError");
                        stateListener.error("tt", "videoError", "", codeId, "", attempt);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // The reward is forwarded only when the SDK confirms it; amount and name
                        // are not passed on.
                        if (rewardVerify)
                            listener.videoRewardVerify();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // Replay events are bound only when compareVersion does not return 1 for the
                // running SDK version.
                if (VersionUtils.compareVersion("",TTAdSdk.getAdManager().getSDKVersion())!=1) {
                    bindPlayAgainListener(ttRewardVideoAd);
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            // Only this overload forwards caching to the listener; the one taking the ad does
            // nothing.
            @Override
            public void onRewardVideoCached() {
                listener.videoCached();
            }
        });
    }

    /**
     * Does nothing until an ad has loaded, or after release.
     */
    public void show() {
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }
    private void buildSlot(String codeId) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Unlike the load callback, this failure goes to videoAdFailed whatever unionId is, and is
        // reported to the state listener with an empty unionId.
        if (ttAdManager == null) {
            listener.videoAdFailed("TTAdManager IS NULL!");
            stateListener.error("tt",  "TTAdManager IS NULL!", "", codeId, "", attempt);
            return;
        }
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);
        if (VersionUtils.compareVersion("",ttAdManager.getSDKVersion())!=1) {
            builder.setDownloadType(downloadType == 0 ? 0 : 1);
        }
        adSlot = builder
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(1080,1920)
                .setRewardName("") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID("")//用户id
                .build();
        // adNative is created after the slot so that loadAd has both ready.
        adNative = ttAdManager.createAdNative(activity);
        loadAd();
    }
    /**
     * Mirrors the main interaction listener for ads played again, sending the same show, click,
     * close, completion and error events.
     */
    public void bindPlayAgainListener(TTRewardVideoAd ttRewardVideoAd) {
        ttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                listener.videoADShow();
                stateListener.show("tt", codeId,"rewardVideo",0);
            }

            @Override
            public void onAdVideoBarClick() {
                listener.videoADClick();
                stateListener.click("tt", codeId,"rewardVideo",0);

            }

            @Override
            public void onAdClose() {
                listener.videoAdClose();
            }

            @Override
            public void onVideoComplete() {
                listener.videoPlayComplete();
            }

            @Override
            public void onVideoError() {
                listener.videoAdFailed("videoError");
                stateListener.error("tt", "videoError", "", codeId, "", attempt);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                listener.videoRewardVerify();
            }

            @Override
            public void onSkippedVideo() {

            }

        });

    }
    public void release(){
        if(rewardVideoAd!=null){
            rewardVideoAd=null;
        }
    }
}
