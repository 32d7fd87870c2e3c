/*
 * Loads one rewarded video ad with the com.qq.e RewardVideoAD SDK on construction and relays the
 * SDK's lifecycle callbacks to the app's RewardVideoADListener. Exposures, clicks and errors also
 * go to a statistics listener tagged "tx". showAd plays the ad only if it has not been shown and
 * is more than one second from expiry. Otherwise it reports the same message to both listeners.
 */
package com.bravonor.adsdk.splash2;

import android.content.Context;
import android.os.SystemClock;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class RewardVideoLoader {
    private Context context;
    private String posId;
    private RewardVideoADListener rewardListener;
    private RewardVideoAD rewardVideoAD;
    private RewardStateListener stateListener;
    /**
     * Empty means load errors reach rewardListener; any other value sends them only to
     * stateListener.
     */
    private String reqTag;
    private int slotId;
    /**
     * Passed as the last argument of the SDK constructor when the ad is created.
     */
    private boolean muted;

    public RewardVideoLoader(Context context, RewardVideoADListener rewardListener, String posId, String reqTag, RewardStateListener stateListener, int slotId, boolean muted) {
        this.context = context;
        this.rewardListener = rewardListener;
        this.posId = posId;
        this.reqTag = reqTag;
        this.muted = muted;
        this.stateListener = stateListener;
        this.slotId = slotId;
        loadAd();
    }

    private void loadAd() {
        // The SDK listener is written with its full package name because the imported app
        // interface has the same simple name.
        rewardVideoAD = new RewardVideoAD(context, posId, new com.qq.e.ads.rewardvideo.RewardVideoADListener() {
            @Override
            public void onADLoad() {
                rewardListener.videoLoadSuccess();

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
                rewardListener.videoADShow();
                stateListener.show("tx",posId,"rewardVideo",0);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                rewardListener.videoRewardVerify();
            }

            @Override
            public void onADClick() {
                rewardListener.videoADClick();
                stateListener.click("tx",posId,"rewardVideo",0);
            }

            @Override
            public void onVideoComplete() {
                rewardListener.videoPlayComplete();
            }

            @Override
            public void onADClose() {
                rewardListener.videoAdClose();
            }

            @Override
            public void onVideoCached() {
                rewardListener.videoCached();
            }

            @Override
            public void onError(AdError adError) {
                // A load error reaches the app only for an untagged request; statistics get it
                // either way, with the code as a string.
                if ("".equals(reqTag)) {
                    rewardListener.videoAdFailed(adError.getErrorMsg());
                }
                stateListener.error("tx", adError.getErrorMsg(), reqTag, posId, "" + adError.getErrorCode(), slotId);
            }
        }, muted);

        this.rewardVideoAD.loadAD();


    }

    /**
     * Checks run in order: already shown, then expiry; each failure sends one message to both
     * listeners with empty tag and empty error code.
     */
    public void showAd() {
        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                long delta = 1000;// 建议给广告过期时间加一个 buff，确保广告没有过期
                //验证是否过期的方法很简单，只要调用 rewardVideoAD.getExpireTimestamp() 的时间值跟
                // SystemClock.elapsedRealtime() 对比即可, 如果 SystemClock.elapsedRealtime() 的时间more than
                // （ 大于 ） rewardVideoAD.getExpireTimestamp()，则说明广告已经过期，无法进行有效曝光
                if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta) {
                    rewardVideoAD.showAD();
                } else {
                    rewardListener.videoAdFailed("激励视频广告已过期，请再次请求广告后进行广告展示！");
                    stateListener.error("tx","激励视频广告已过期，请再次请求广告后进行广告展示！","",posId,"",slotId);
                }
            } else {
                rewardListener.videoAdFailed("此条广告已经展示过，请再次请求广告后进行广告展示！");
                stateListener.error("tx","此条广告已经展示过，请再次请求广告后进行广告展示！","",posId,"",slotId);
            }
        }

    }
}
