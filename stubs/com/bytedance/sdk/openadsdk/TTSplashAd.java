// Stand-in for Pangle/CSJ (ByteDance)'s TTSplashAd: getSplashView() is a real view; attached to a
// window it gives onAdShow, a click on it onAdClicked, its skip button (tag "skip") onAdSkip, and,
// unless setNotAllowSdkCountdown() was called, TtStub.SPLASH_MS after showing onAdTimeOver.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    void setSplashInteractionListener(AdInteractionListener listener);

    View getSplashView();

    void setNotAllowSdkCountdown();

    int getInteractionType();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
