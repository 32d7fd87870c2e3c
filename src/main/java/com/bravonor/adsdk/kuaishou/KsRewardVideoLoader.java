/*
 * Loads a Kuaishou rewarded video for an Activity, shows it on request, and passes playback and
 * reward events to a RewardVideoADListener. Errors, shows and clicks are also reported to a
 * RewardStateListener. The constructor starts the load. On success the first ad is kept in
 * rewardAd, videoLoadSuccess fires, and a Timer polls once a second until the ad reports it is
 * playable, then calls videoCached and stops. showAd picks the play config from the Activity's
 * current orientation. Error paths cancel the timer, and a Timer cannot be rescheduled after
 * cancel, so one loader handles one load.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;
import android.content.res.Configuration;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KsRewardVideoLoader {

    private RewardVideoADListener videoListener;

    private String slotId;

    private Activity activity;

    private RewardStateListener stateListener;

    /**
     * Null until a load succeeds; showAd does nothing while it is null, and the cache poll reads
     * it each second.
     */
    private KsRewardVideoAd rewardAd;

    /**
     * Shared by the cache poll and the error paths. Its tasks run on the Timer's background
     * thread, so videoCached is called from that thread.
     */
    private Timer cacheTimer = new Timer();

    private String spareType;

    private int attempt;

    public KsRewardVideoLoader(Activity activity, RewardVideoADListener videoListener, String slotId, String spareType, RewardStateListener stateListener, int attempt) {
        this.activity = activity;
        this.videoListener = videoListener;
        this.slotId = slotId;
        this.spareType = spareType;
        this.stateListener = stateListener;
        this.attempt = attempt;
        loadAd();
    }

    private void loadAd() {
        // Long.parseLong throws for a non-numeric slotId before the SDK is reached.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .build();

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Without a load manager no request is made and no callback fires.
        if (loadManager != null) {
            loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

                @Override
                public void onError(int i, String s) {
                    if ("".equals(spareType)) {
                        videoListener.videoAdFailed(s);
                    }
                    stateListener.error("ks",s,spareType,slotId,i+"",attempt);
                    // Cancelling on error lets the timer's thread end, since no poll will be
                    // scheduled.
                    cacheTimer.cancel();
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                    if (adList != null && adList.size() > 0) {
                        rewardAd = adList.get(0);
                        bindAd(rewardAd);
                    } else {
                        if ("".equals(spareType)) {
                            videoListener.videoAdFailed("未匹配到合适广告，请稍后再试");
                        }
                        // An empty result is reported with the fixed code "40409" instead of an
                        // SDK code.
                        stateListener.error("ks","未匹配到合适广告，请稍后再试",spareType,slotId,"40409",attempt);
                        cacheTimer.cancel();
                    }
                }

            });
        }
    }

    public void showAd() {
        if (rewardAd != null) {
            // Landscape gets a config with showLandscape(true), and portrait passes a null config.
            // Any other orientation value, such as ORIENTATION_UNDEFINED, matches neither branch,
            // so nothing is shown.
            if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                        .showLandscape(true)
                        .build();
                rewardAd.showRewardVideoAd(activity, config);
            }else if(activity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
                        rewardAd.showRewardVideoAd(activity, null);
            }

        }
    }

    private void bindAd(KsRewardVideoAd rewardVideoAd) {
        if (rewardVideoAd != null) {
            // videoLoadSuccess fires before the listeners are attached and before the material is
            // playable; videoCached follows later from the poll.
            videoListener.videoLoadSuccess();
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    videoListener.videoADClick();
                    stateListener.click("ks",slotId,"rewardVideo",0);
                }
                @Override
                public void onPageDismiss() {
                    videoListener.videoAdClose();
                }


                @Override
                public void onRewardStepVerify(int i, final int i1) {
                }
                //奖励验证通过回调
                @Override
                public void onRewardVerify() {
                    // The reward is passed on only through onRewardVerify, separately from
                    // onVideoPlayEnd, which reports completion.
                    videoListener.videoRewardVerify();
                }

//                激励视频开始播放
                @Override
                public void onVideoPlayStart() {
                    // Show is signalled when the video starts playing, and the stateListener
                    // reports use the "rewardVideo" type.
                    videoListener.videoADShow();
                    stateListener.show("ks",slotId,"rewardVideo",0);
                }



                @Override
                public void onVideoPlayEnd() {
                    videoListener.videoPlayComplete();
                }


                @Override
                public void onVideoPlayError(int i, int i1) {

                }


                @Override
                public void onVideoSkipToEnd(long l) {

                }
            });

            // 每秒检查一次，素材可播放时通知缓存完成
            cacheTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The first check runs 1000 ms after binding and then every 1000 ms. If the ad
                    // becomes playable at 1.4 s, the check at 2 s fires videoCached and cancels
                    // the timer, so the callback comes at most once.
                    if (rewardAd.isAdEnable()) {
                        videoListener.videoCached();
                        cacheTimer.cancel();
                    }
                }
            }, 1000, 1000);
        }
    }

}
