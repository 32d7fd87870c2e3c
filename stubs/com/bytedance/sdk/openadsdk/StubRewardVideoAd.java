// Stand-in for Pangle/CSJ (ByteDance)'s reward video ad behind TTRewardVideoAd: showing it posts
// onAdShow, onVideoComplete, onRewardVerify (with the AdSlot's reward name and amount) and onAdClose, in
// that order, on the main looper. The stand-in offers no second play, so the play-again listener is
// never called.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

final class StubRewardVideoAd implements TTRewardVideoAd {

    private final String rewardName;
    private final int rewardAmount;

    private RewardAdInteractionListener listener;

    StubRewardVideoAd(AdSlot slot) {
        this.rewardName = slot.rewardName;
        this.rewardAmount = slot.rewardAmount;
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
    }

    /**
     * Shows nothing, unlike the real SDK's full-screen player, and the reward is always verified.
     */
    @Override
    public void showRewardVideoAd(Activity activity) {
        TtStub.post(() -> listener.onAdShow());
        TtStub.post(() -> listener.onVideoComplete());
        TtStub.post(() -> listener.onRewardVerify(true, rewardAmount, rewardName, 0, ""));
        TtStub.post(() -> listener.onAdClose());
    }
}
