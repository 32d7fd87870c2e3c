// Stand-in for the Kuaishou ad SDK's reward video ad com.kwad.sdk.api.KsRewardVideoAd. A loaded ad is
// playable at once (isAdEnable). showRewardVideoAd (config may be null) shows the ad in a full-screen
// dialog (see KsStub.showVideo) and tells the listener set at that time: once on screen,
// onVideoPlayStart, onVideoPlayEnd and onRewardVerify; a click on the ad onAdClicked; the skip mark
// onVideoSkipToEnd with the time played; closing onPageDismiss.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.SystemClock;

public class KsRewardVideoAd {

    private final long posId;
    private final int index;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return true;
    }

    /**
     * The config is ignored in this stub, while the SDK applies its sound and landscape settings.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        KsStub.showVideo(activity, posId, index, l::onAdClicked, () -> l.onVideoSkipToEnd(SystemClock.uptimeMillis() - start), () -> {
            l.onVideoPlayStart();
            KsStub.post(l::onVideoPlayEnd);
            KsStub.post(l::onRewardVerify);
        }, l::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onRewardVerify();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int what, int extra);

        void onVideoSkipToEnd(long playDuration);
    }
}
