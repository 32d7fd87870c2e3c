// Stand-in for Pangle/CSJ (ByteDance)'s TTFeedAd: a self-render feed ad (see TTNativeAd). For video
// material getAdView() is a real view that, once attached to a window, posts onVideoLoad,
// onVideoAdStartPlay and onVideoAdComplete; for image material it is null (see TtStub).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {

    void setVideoAdListener(VideoAdListener listener);

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
