/*
 * Lifecycle callbacks of a full-screen video ad, from load and cache through show, click, skip and
 * completion to close.
 */
package com.bravonor.adsdk.Interface;

public interface KjFullScreenVideoAdInteractionListener {
    void onFailed(String msg);

    void onAdLoadSuccess();

    void onFullVideoCached();

    void onAdShow();

    void onAdVideoClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();
}
