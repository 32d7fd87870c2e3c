/*
 * Lifecycle callbacks of a rewarded video: load, cache, show, click, reward verification, play
 * completion, close and failure.
 */
package com.bravonor.adsdk.Interface;

public interface RewardVideoADListener {
    void videoLoadSuccess();

    void videoCached();

    void videoADShow();

    void videoADClick();

    void videoRewardVerify();

    void videoPlayComplete();

    void videoAdClose();

    void videoAdFailed(String msg);
}
