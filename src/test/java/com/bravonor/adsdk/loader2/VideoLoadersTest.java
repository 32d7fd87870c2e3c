/*
 * Plays Pangle video ads through the interstitial video, full-screen video and reward video
 * loaders. Each test loads with recording listeners and idles until the loader's ready calls are
 * recorded. It then shows the ad, advances looper time by PLAY_MS and checks the ordered listener
 * calls and report lines.
 */
package com.bravonor.adsdk.loader2;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoLoadersTest extends LoaderTestBase {

    /** Long enough for any stand-in video to play to its end. */
    private static final long PLAY_MS = 60000;

    /** Cached, the interstitial video is ready; show() plays it to onVideoComplete and onAdDismiss. */
    @Test
    public void interstitialVideoPlaysToCompletion() {
        InterstitialVideoLoader loader = new InterstitialVideoLoader(activity, rec(KjInterstitialFullScreenVideoADListener.class), "inter_video", "", rec(AdStateListener.class), 1, 0);
        idle();
        assertEquals(Arrays.asList("onAdLoadComplete"), events);
        loader.show();
        idleFor(PLAY_MS);
        assertEquals(Arrays.asList("onAdLoadComplete", "onAdShow", "show tt inter_video inScreen 0", "onVideoComplete", "onAdDismiss"), events);
    }

    /**
     * Loads a full-screen video for the code id, checks the three load-time calls, and clears them
     * so the caller sees only play-time calls. It returns the Pangle ad object handed over as
     * readyShow's second argument.
     */
    private TTFullScreenVideoAd loadFullScreen(String codeId) {
        new FullScreenVideoLoader(activity, codeId, "", rec(KjFullScreenVideoAdInteractionListener.class), rec(RewardStateListener.class), 1, 0);
        idle();
        assertEquals(Arrays.asList("readyShow true tt", "onAdLoadSuccess", "onFullVideoCached"), events);
        events.clear();
        return (TTFullScreenVideoAd) args.get("readyShow")[1];
    }

    /** The loaded ad is handed over through readyShow(true, ad, "tt"); shown, it reports show, click and completion, or skip. */
    @Test
    public void fullScreenVideoHandedOverAndPlayed() {
        loadFullScreen("full_video").showFullScreenVideoAd(activity);
        idle();
        // The skip control is found by its skip tag in the latest dialog; clicking its parent
        // counts as a video click, so this run plays to completion instead of skipping.
        View skip = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("skip");
        ((View) skip.getParent()).performClick();
        idleFor(PLAY_MS);
        assertEquals(Arrays.asList("onAdShow", "show tt full_video fullscreenvideo 0", "onAdVideoClick",
                "click tt full_video fullscreenvideo 0", "onVideoComplete", "onAdClose"), events);
        events.clear();

        loadFullScreen("full_video2").showFullScreenVideoAd(activity);
        idle();
        // Clicking the skip view itself ends the second video early: onSkippedVideo takes the
        // place of the click and completion calls before onAdClose.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("skip").performClick();
        idleFor(PLAY_MS);
        assertEquals(Arrays.asList("onAdShow", "show tt full_video2 fullscreenvideo 0", "onSkippedVideo", "onAdClose"), events);
    }

    /** The reward video loads, and show() plays it: reward verification, completion and close reach the listener. */
    @Test
    public void rewardVideoPlaysWithReward() {
        // The reward loader reports loaded and cached by itself; show() then plays the video, and
        // reward verification comes after the play-complete call.
        TtRewardVideoLoader loader = new TtRewardVideoLoader(activity, rec(RewardVideoADListener.class), "reward_video", "", rec(RewardStateListener.class), 1, 0);
        idle();
        assertEquals(Arrays.asList("videoLoadSuccess", "videoCached"), events);
        loader.show();
        idleFor(PLAY_MS);
        assertEquals(Arrays.asList("videoLoadSuccess", "videoCached", "videoADShow", "show tt reward_video rewardVideo 0",
                "videoPlayComplete", "videoRewardVerify", "videoAdClose"), events);
    }
}
