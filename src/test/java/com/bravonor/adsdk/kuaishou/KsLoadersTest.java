/*
 * Runs each Ks loader from load through display, clicks and close, with KsRec proxies as listeners
 * so that caller callbacks and the show, click and error reports land in one ordered event list.
 * Loads and callbacks are posted to the main looper, so each step is followed by idle() or
 * idleFor(), which run them in looper time. Callbacks from another thread, such as the
 * cached-video ones, are waited for in real time with rec.await. Dialog ads are reached through
 * ShadowDialog.getLatestDialog(), and rec.last holds the objects handed to a callback, such as the
 * loaded ad list.
 */
package com.bravonor.adsdk.kuaishou;

import static com.bravonor.adsdk.kuaishou.KsRec.idle;
import static com.bravonor.adsdk.kuaishou.KsRec.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.loader2.KsDrawAdItem;
import com.bravonor.adsdk.view.InterstitialSkipDialog;
import com.bravonor.adsdk.view.KjNativeAdContainer;
import com.bravonor.adsdk.view.roundView;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Each Kuaishou loader on the Kuaishou stand-in (posId 0: no ad; odd posId: video material; even: image). */
@RunWith(RobolectricTestRunner.class)
public class KsLoadersTest {

    /**
     * The message the loaders pass on for posId "0"; the error report puts the posId and the code
     * 40003 after it.
     */
    private static final String NO_AD = "40003no ad for posId 0";

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty event
     * list.
     */
    private final KsRec rec = new KsRec();
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views set as its content
        // are attached and can be shown.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void splashShowsWithCountdownAndAClickEndsIt() {
        FrameLayout adContainer = new FrameLayout(activity);
        activity.setContentView(adContainer);
        roundView logo = new roundView(activity);
        FrameLayout host = new FrameLayout(activity);
        host.addView(new View(activity));
        host.addView(logo);
        // posId "4" is even, so the splash carries image material. logo is the view that then
        // shows the countdown.
        SplashAdView splash = new SplashAdView(activity, "4", rec.of(KjSplashAdListener.class), rec.of(AdStateListener.class), adContainer, "", 1, logo);
        idle();
        assertTrue(splash.isLoaded());
        assertEquals(Arrays.asList("onADLoaded", "show(ks_Present,4,splash,0)", "onAdShow"), rec.events);
        // The splash has taken logo out of host, which leaves only the plain View.
        assertEquals(1, host.getChildCount());
        idleFor(1000);
        // After one second of looper time the logo shows the countdown text ending in 4.
        assertEquals("跳过 4", logo.getText());
        ((ViewGroup) ((ViewGroup) logo.getParent()).getChildAt(0)).getChildAt(0).performClick();
        // Ten more seconds of looper time leave the text unchanged, so the countdown stopped at
        // the click.
        idleFor(10000);
        assertEquals("跳过 4", logo.getText());
        assertTrue(AdUtils.isCountdownCancelled());
        // The load sends a show report tagged ks_Present before onAdShow, and exposure sends one
        // tagged ks. The click yields onAdClick and onAdDismiss before its click report.
        assertEquals(Arrays.asList("onADLoaded", "show(ks_Present,4,splash,0)", "onAdShow", "show(ks,4,splash,0)", "onADExposure",
                "onAdClick", "onAdDismiss", "click(ks,4,splash,0)"), rec.events);
    }

    @Test
    public void splashErrorReachesTheCallerOnlyWithoutASpare() {
        // With an empty fifth argument the caller's onFailed fires as well as the error report.
        new SplashAdView(activity, "0", rec.of(KjSplashAdListener.class), rec.of(AdStateListener.class), new FrameLayout(activity), "", 1, null);
        // With "tt" and 2 the caller hears nothing; only the error report is recorded, and it
        // carries "tt" and 2.
        new SplashAdView(activity, "0", rec.of(KjSplashAdListener.class), rec.of(AdStateListener.class), new FrameLayout(activity), "tt", 2, null);
        idle();
        assertEquals(Arrays.asList("onFailed(" + NO_AD + ")", "error(ks," + NO_AD + ",,0,40003,1)",
                "error(ks," + NO_AD + ",tt,0,40003,2)"), rec.events);
    }

    @Test
    public void interstitialVideoLoadsShowsPlaysAndReports() {
        // posId "5" is odd, so this interstitial carries video material.
        KsInterstitialLoader loader = new KsInterstitialLoader(activity, "5", "", rec.of(KjInterstitialFullScreenVideoADListener.class), rec.of(AdStateListener.class), 1);
        idle();
        assertEquals(Arrays.asList("onAdLoadComplete"), rec.events);
        loader.showAd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        idle();
        // These reports carry the type splash. onVideoComplete comes from the idle after showAd,
        // before the click, and the manual dismiss yields the closing onAdDismiss.
        assertEquals(Arrays.asList("onAdLoadComplete", "onAdShow", "show(ks,5,splash,0)", "onVideoComplete", "onAdClick", "click(ks,5,splash,0)", "onAdDismiss"), rec.events);
    }

    /**
     * The message the interstitial loader passes on for posId "-2"; its error report carries the
     * code 40409.
     */
    private static final String NONE = "未匹配到合适广告，请稍后再试";

    @Test
    public void interstitialAnsweredWithNoAdFails() {
        new KsInterstitialLoader(activity, "-2", "", rec.of(KjInterstitialFullScreenVideoADListener.class), rec.of(AdStateListener.class), 1);
        idle();
        assertEquals(Arrays.asList("onFailed(" + NONE + ")", "error(ks," + NONE + ",,-2,40409,1)"), rec.events);
    }

    /** Full-screen loads that fail or find no ad leave no timer thread behind. */
    @Test
    public void fullScreenLoadWithoutAdLeavesNoTimerThread() throws InterruptedException {
        // Threads alive before the loads, so that only threads these loads start are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new KsFullScreenVideoLoader(activity, "0", rec.of(KjFullScreenVideoAdInteractionListener.class), rec.of(RewardStateListener.class), "", 1);
        new KsFullScreenVideoLoader(activity, "-2", rec.of(KjFullScreenVideoAdInteractionListener.class), rec.of(RewardStateListener.class), "", 1);
        idle();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number. Each new one gets two
            // seconds to end and must then be gone; if no such thread was started, the loop checks
            // nothing.
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                t.join(2000);
                assertFalse(t.isAlive());
            }
        }
    }

    @Test
    public void nativeInterstitialVideoIsReadyThenShown() {
        // posId "7" is odd, so the native interstitial carries video material.
        KsNativeInterstitialLoader loader = new KsNativeInterstitialLoader(activity, rec.of(KjInterstitialADListener.class), rec.of(AdStateListener.class), "7", "", 1);
        idle();
        // Nothing is reported right after the load; onAdLoadComplete comes only after another
        // second of looper time.
        assertTrue(rec.events.isEmpty());
        idleFor(1000);
        assertEquals(Arrays.asList("onAdLoadComplete"), rec.events);
        loader.showView();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // showView shows an InterstitialSkipDialog whose media view is visible for the video.
        assertTrue(dialog instanceof InterstitialSkipDialog && dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bravonor_interstitial_media).getVisibility());
        assertEquals(Arrays.asList("onAdLoadComplete", "onAdShow", "show(ks,7,inScreen,0)"), rec.events);
    }

    @Test
    public void feedDeliversViewsAndReportsWithTheUuid() {
        // posId "14" with a count of 2, which matches the two ads delivered to reqSuccess.
        new KsFeedLoader(activity, "14", rec.of(NativeModelListener.class), rec.of(ModelListener.class), 2, "", 1);
        idle();
        List<?> ads = (List<?>) rec.last.get("reqSuccess")[0];
        assertEquals(2, ads.size());
        NativeModelData data = (NativeModelData) ads.get(0);
        String uuid = data.getNativeUuid();
        // Each feed ad gets a 32-digit lowercase hex uuid, and its show and click reports carry
        // it.
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        ViewGroup feedView = (ViewGroup) data.getView();
        activity.setContentView(feedView);
        // The show callback and report come only once the view is attached and the looper runs.
        idle();
        // The first child of the feed view is the ad and the second is its close control; a click
        // on the second hands the feed view itself to onAdClose.
        feedView.getChildAt(0).performClick();
        feedView.getChildAt(1).performClick();
        assertSame(feedView, rec.last.get("onAdClose")[0]);
        // Reports read as "show(ks,0,,,14,xxl,uuid)", with posId 14 and type xxl; the listener
        // callbacks receive the LinearLayout feed view.
        String args = ",0,,,14,xxl," + uuid + ")";
        assertEquals(Arrays.asList("reqSuccess(ArrayList)", "onAdShow(LinearLayout)", "show(ks" + args,
                "onAdClick(LinearLayout)", "click(ks" + args, "onAdClose(LinearLayout)"), rec.events);
    }

    @Test
    public void drawDeliversKsItemsWhoseEventsReachTheListeners() {
        // posId "16" with DrawSlot(2) yields two draw ads, each a KsDrawAdItem.
        new KsDrawAdLoader(activity, "16", new DrawSlot(2), rec.of(DrawModelListener.class), rec.of(NativeListener.class), 1, "");
        idle();
        List<?> ads = (List<?>) rec.last.get("onNativeDrawAdLoad")[0];
        assertEquals(2, ads.size());
        LinearLayout screen = new LinearLayout(activity);
        for (Object ad : ads) {
            KsDrawAdItem item = (KsDrawAdItem) ad;
            // The listener is set on each item before its view is attached, so the show and video
            // events from the following idle reach it.
            item.setDrawAdInteractionListener(rec.of(DrawModelAd.DrawAdInteractionListener.class));
            screen.addView(item.getExpressAdView());
        }
        activity.setContentView(screen);
        idle();
        // Only the first view is clicked, so the last event must be a click report carrying the id
        // from the first show report.
        screen.getChildAt(0).performClick();
        // the request id of each item is sent with its events
        List<String> ids = new ArrayList<>();
        // Captures the 32-digit hex request id of each draw show report; two different ids show
        // that each item carries its own.
        Pattern show = Pattern.compile("show\\(ks,0,,,16,NativeDraw,([0-9a-f]{32})\\)");
        for (String e : rec.events) {
            Matcher m = show.matcher(e);
            if (m.matches()) ids.add(m.group(1));
        }
        assertEquals(2, ids.size());
        assertNotEquals(ids.get(0), ids.get(1));
        assertTrue(rec.events.get(rec.events.size() - 1).matches("click\\(ks,0,,,16,NativeDraw," + ids.get(0) + "\\)"));
        // Both items are shown, each then plays its video from start to completion, and only after
        // that comes the click.
        assertEquals(Arrays.asList("onNativeDrawAdLoad(ArrayList)", "onAdShow", "onAdShow", "onVideoPlayStart", "onVideoAdComplete",
                "onVideoPlayStart", "onVideoAdComplete", "onAdClicked"), withoutReports(rec.events));
    }

    /**
     * Keeps only the listener callbacks by dropping entries that start with "show(" or "click(";
     * onAdShow stays because it starts with "on".
     */
    private static List<String> withoutReports(List<String> events) {
        List<String> out = new ArrayList<>();
        for (String e : events) {
            if (!e.startsWith("show(") && !e.startsWith("click(")) out.add(e);
        }
        return out;
    }

    @Test
    public void rewardVideoIsCachedThenPlaysToItsReward() throws InterruptedException {
        KsRewardVideoLoader loader = new KsRewardVideoLoader(activity, rec.of(RewardVideoADListener.class), "18", "", rec.of(RewardStateListener.class), 1);
        idle();
        // videoCached arrives from another thread, so showAd waits for it in real time; idling the
        // looper alone would not bring it.
        rec.await("videoCached");
        loader.showAd();
        idle();
        clickAdThenSkip();
        // The reward is verified right after play completes and before the click; the close comes
        // after the skip.
        assertEquals(Arrays.asList("videoLoadSuccess", "videoCached", "videoADShow", "show(ks,18,rewardVideo,0)",
                "videoPlayComplete", "videoRewardVerify", "videoADClick", "click(ks,18,rewardVideo,0)", "videoAdClose"), rec.events);
    }

    @Test
    public void fullScreenVideoIsHandedOverCachedAndPlays() throws InterruptedException {
        new KsFullScreenVideoLoader(activity, "20", rec.of(KjFullScreenVideoAdInteractionListener.class), rec.of(RewardStateListener.class), "", 1);
        idle();
        rec.await("onFullVideoCached");
        ((KsFullScreenVideoAd) rec.last.get("readyShow")[1]).showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().build());
        idle();
        clickAdThenSkip();
        // Here the skip yields onSkippedVideo before onAdClose, and the click report follows
        // onAdVideoClick.
        assertEquals(Arrays.asList("readyShow(true,KsFullScreenVideoAd,ks)", "onAdLoadSuccess", "onFullVideoCached",
                "onAdShow", "show(ks,20,fullscreenvideo,0)", "onVideoComplete", "onAdVideoClick", "click(ks,20,fullscreenvideo,0)",
                "onSkippedVideo", "onAdClose"), rec.events);
    }

    /** In the video ad's dialog: a click on the ad, then on its skip mark. */
    private static void clickAdThenSkip() {
        // Needs a showing dialog that holds a view tagged "skip" whose parent's first child is the
        // ad view; the idle delivers the callbacks of both clicks.
        View skip = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("skip");
        ((ViewGroup) skip.getParent()).getChildAt(0).performClick();
        skip.performClick();
        idle();
    }
}
