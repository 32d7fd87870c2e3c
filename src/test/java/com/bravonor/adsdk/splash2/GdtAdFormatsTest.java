/*
 * Checks the splash2 banner, interstitial and reward video wrappers, with one Rec serving as every
 * listener. Each test builds the ad, calls Rec.idle between steps, and compares rec.events with
 * the full expected sequence, so extra, missing or reordered callbacks all fail. Formats that show
 * a dialog are checked through ShadowDialog's latest dialog.
 */
package com.bravonor.adsdk.splash2;

import static com.bravonor.adsdk.splash2.Rec.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Interface.KjInterstitialVideoADListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class GdtAdFormatsTest {

    private Activity activity;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty Rec.
     */
    private final Rec rec = new Rec();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void bannerHandsOverViewThenShowsAndReportsClick() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new BannerAd(activity, "tag", "banner1", "", rec, rec, 0);
        // "AdView" is recorded during construction, before any idle, so the banner's view is
        // handed over synchronously.
        assertEquals(asList("AdView"), rec.events);
        // rec.view is attached to the activity's content before idling; the click below goes to
        // that view.
        container.addView(rec.view);
        idle();
        rec.view.performClick();
        assertEquals(asList("AdView", "onAdReady", "onAdShow", "show:tx:banner", "onAdClick", "click:tx:banner"), rec.events);
    }

    /** show() before the ad is valid fails; once loaded it shows the half-screen ad. */
    @Test
    public void halfScreenInterstitialLoadsAndShows() {
        InterstitialAd ad = new InterstitialAd(activity, "tag", "inter1", "", (KjInterstitialADListener) rec, rec, 0, "halfScreen");
        // The first show comes before any idle, giving onFailed and then an error report with an
        // empty trailing field.
        ad.show();
        idle();
        // After the idle the ad has loaded, and this second show opens the dialog.
        ad.show();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(asList("onFailed:该条广告已经失效，请重新请求", "error:tx:", "onAdLoadComplete", "onAdShow", "show:tx:inScreen"), rec.events);
    }

    /** A video listener set and then taken away hears nothing, and the video ad still shows. */
    @Test
    public void videoListenerTakenAwayHearsNothing() {
        InterstitialAd ad = new InterstitialAd(activity, "tag", "inter_video", "", (KjInterstitialADListener) rec, rec, 0, "halfScreen");
        ad.setVideoListener((KjInterstitialVideoADListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{KjInterstitialVideoADListener.class}, (p, m, a) -> rec.events.add(m.getName())));
        // Passing null replaces the proxy, so no proxy method name appears in the events.
        ad.setVideoListener(null);
        idle();
        ad.show();
        idle();
        assertEquals(asList("onAdLoadComplete", "onAdShow", "show:tx:inScreen"), rec.events);
    }

    @Test
    public void fullScreenInterstitialPlaysVideoToCompletion() {
        // The cast selects the full-screen video listener, which receives onVideoComplete.
        InterstitialAd ad = new InterstitialAd(activity, "tag", "inter_video", "", (KjInterstitialFullScreenVideoADListener) rec, rec, 0, "fullScreen");
        idle();
        ad.showFullScreen();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(asList("onAdLoadComplete", "onAdShow", "show:tx:inScreen", "onVideoComplete"), rec.events);
    }

    @Test
    public void rewardVideoPlaysRewardsAndCloses() {
        RewardVideoLoader loader = new RewardVideoLoader(activity, rec, "reward1", "", rec, 0, false);
        idle();
        loader.showAd();
        idle();
        // Dismissing the reward dialog is what produces the closing videoAdClose.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(asList("videoLoadSuccess", "videoCached", "videoADShow", "show:tx:rewardVideo",
                "videoPlayComplete", "videoRewardVerify", "videoAdClose"), rec.events);
    }
}
