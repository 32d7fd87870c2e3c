/*
 * Loads one Kuaishou full-screen video ad and passes its lifecycle to a
 * KjFullScreenVideoAdInteractionListener. Load, show, click and error events also go to a
 * RewardStateListener. The constructor starts the load, and only the first ad of a successful
 * result is kept in fullScreenAd. After binding, a Timer polls the ad once a second, fires
 * onFullVideoCached the first time isAdEnable is true, and then cancels itself. Failure paths
 * cancel the same timer; a cancelled Timer cannot be scheduled again, and loadAd runs only from
 * the constructor, so each instance handles one load.
 */
package com.bravonor.adsdk.kuaishou;

import android.content.Context;

import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KsFullScreenVideoLoader {

    /**
     * Created with the loader and shared by the cache poll and the failure paths. Its tasks run on
     * the Timer's own background thread, so onFullVideoCached is called from that thread.
     */
    private Timer cacheTimer = new Timer();
    /**
     * Cleared at the start of a load and set to the first ad on success; the cache poll reads it
     * each second.
     */
    private KsFullScreenVideoAd fullScreenAd;
    private KjFullScreenVideoAdInteractionListener interactionListener;
    private RewardStateListener stateListener;
    private String slotId;
    private String spareType;
    private int attempt;

    public KsFullScreenVideoLoader(Context context, String slotId, KjFullScreenVideoAdInteractionListener interactionListener, RewardStateListener stateListener, String spareType, int attempt) {
        this.slotId = slotId;
        this.interactionListener = interactionListener;
        this.stateListener = stateListener;
        this.spareType = spareType;
        this.attempt = attempt;
        loadAd();
    }

    private void loadAd() {
        fullScreenAd = null;
        // No ad count is set on the scene. Long.parseLong throws for a non-numeric slotId before
        // any listener is registered.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .build();

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Without a load manager no request is made and no listener is called.
        if (loadManager != null) {
            loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // onFailed fires only for an empty spareType; stateListener.error always fires.
                    if ("".equals(spareType)) {
                        interactionListener.onFailed(s);
                    }
                    stateListener.error("ks",s,spareType,slotId,i+"",attempt);
                    // Cancelling here lets the timer's thread end, since no poll is ever scheduled
                    // on this path.
                    cacheTimer.cancel();
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                    if (adList != null && adList.size() > 0) {
                        fullScreenAd = adList.get(0);
                        bindAd(fullScreenAd);
                    } else {
                        if ("".equals(spareType)) {
                            interactionListener.onFailed("未匹配到合适广告，请稍后再试");
                        }
                        // An empty result is reported with the fixed code "40409" instead of an
                        // SDK code.
                        stateListener.error("ks","未匹配到合适广告，请稍后再试",spareType,slotId,"40409",attempt);
                        cacheTimer.cancel();
                    }
                }

                @Override
                public void onRequestResult(int i) {

                }

            });
        }
    }

    private void bindAd(KsFullScreenVideoAd ksFullScreenAd) {
        if (ksFullScreenAd != null) {
            // readyShow hands the ad object to stateListener before onAdLoadSuccess fires, so the
            // state side holds the ad by the time the caller learns of success.
            stateListener.readyShow(true,ksFullScreenAd,"ks");
            interactionListener.onAdLoadSuccess();
            ksFullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    interactionListener.onAdVideoClick();
                    stateListener.click("ks",slotId,"fullscreenvideo",0);
                }

                @Override
                public void onPageDismiss() {
                    interactionListener.onAdClose();
                }


                //全屏视频开始播放
                @Override
                public void onVideoPlayStart() {
                    // Show is signalled when the video starts playing, not when the page opens.
                    interactionListener.onAdShow();
                    stateListener.show("ks",slotId,"fullscreenvideo",0);
                }
                @Override
                public void onVideoPlayEnd() {
                    interactionListener.onVideoComplete();

                }


                //全屏视频播放出错
                @Override
                public void onVideoPlayError(int i, int i1) {
               }

                //全屏视频跳过
                @Override
                public void onSkippedVideo() {
                    interactionListener.onSkippedVideo();
                }
            });

            // 每秒检查一次，素材可播放时通知缓存完成
            cacheTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The first check runs 1000 ms after binding and then every 1000 ms. If the ad
                    // becomes playable at 2.5 s, the check at 3 s fires onFullVideoCached and
                    // cancels the timer, so the callback comes at most once. If the ad never
                    // becomes playable, polling goes on until the timer is cancelled elsewhere.
                    if (fullScreenAd.isAdEnable()) {
                        interactionListener.onFullVideoCached();
                        cacheTimer.cancel();
                    }
                }
            }, 1000, 1000);
        }
    }

}
