// Stand-in for Pangle/CSJ (ByteDance)'s TTFullScreenVideoAd: showFullScreenVideoAd shows the video; once on
// screen onAdShow, then onVideoComplete after TtStub.VIDEO_MS and onAdClose; a click on it gives
// onAdVideoBarClick, its skip button (tag "skip") onSkippedVideo and onAdClose (see StubFullScreenVideoAd).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
