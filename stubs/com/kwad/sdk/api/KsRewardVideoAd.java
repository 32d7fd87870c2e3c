// Stand-in for the Kuaishou ad SDK's reward video ad com.kwad.sdk.api.KsRewardVideoAd. A loaded ad is
// playable at once (isAdEnable). showRewardVideoAd (config may be null) posts, in order,
// onVideoPlayStart, onVideoPlayEnd, onRewardVerify and onPageDismiss to the listener set at that time.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {

    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId, int index) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        KsStub.post(l::onVideoPlayStart);
        KsStub.post(l::onVideoPlayEnd);
        KsStub.post(l::onRewardVerify);
        KsStub.post(l::onPageDismiss);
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
