// Stand-in for Pangle/CSJ (ByteDance)'s TTFullScreenVideoAd: showFullScreenVideoAd posts onAdShow,
// onVideoComplete and onAdClose, in that order, on the main looper (see TtStub).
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
