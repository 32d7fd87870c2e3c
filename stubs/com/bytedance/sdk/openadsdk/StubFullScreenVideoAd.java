// Stand-in for Pangle/CSJ (ByteDance)'s full-screen video ad behind TTFullScreenVideoAd: showing it
// posts onAdShow, onVideoComplete and onAdClose, in that order, on the main looper.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

final class StubFullScreenVideoAd implements TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        TtStub.post(() -> listener.onAdShow());
        TtStub.post(() -> listener.onVideoComplete());
        TtStub.post(() -> listener.onAdClose());
    }
}
