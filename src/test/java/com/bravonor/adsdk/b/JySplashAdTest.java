/*
 * Drives JySplashAd end to end in a Robolectric activity, using a FrameLayout container and a
 * roundView as the skip control. Each test constructs the ad, then idles the main looper so the
 * load and show complete. The KjSplashAdListener callbacks and the AdStateListener reports are
 * recorded in one ordered list. The tests check that event order, where the skip view ends up in
 * the view tree, the countdown's single dismiss, the click path and a second showAd. They also
 * check how a load with no ad is reported for an empty and a non-empty spare type.
 */
package com.bravonor.adsdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.view.roundView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JySplashAdTest {

    private Activity activity;
    private FrameLayout container;
    private roundView skip;
    /**
     * Both listeners append here, so an assertion on this list checks how app callbacks and state
     * reports interleave.
     */
    private final List<String> events = new ArrayList<>();

    private final KjSplashAdListener listener = new KjSplashAdListener() {
        @Override public void onADExposure() { events.add("onADExposure"); }
        @Override public void onADLoaded() { events.add("onADLoaded"); }
        @Override public void onAdShow() { events.add("onAdShow"); }
        @Override public void onAdDismiss() { events.add("onAdDismiss"); }
        @Override public void onFailed(String msg) { events.add("onFailed"); }
        @Override public void onAdClick() { events.add("onAdClick"); }
        @Override public void onAdReWard(int i) { }
    };

    private final AdStateListener stateListener = new AdStateListener() {
        @Override
        public void show(String adType, String slotId, String zoneId, int attempt) {
            events.add("show " + adType);
        }

        @Override
        public void click(String adType, String slotId, String zoneId, int attempt) {
            events.add("click " + adType);
        }

        @Override
        public void error(String adType, String msg, String spareType, String slotId, String code, int attempt) {
            // The spare type is logged so the no-ad test can tell its two failed loads apart.
            events.add("error " + adType + " spare=" + spareType);
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views set as content are
        // attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        skip = new roundView(activity);
    }

    private void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Received and exposed: shown with the skip countdown, which ends in one dismiss. */
    @Test
    public void showsWithCountdownThatDismissesOnce() {
        new JySplashAd(activity, "jysplash", "", listener, container, stateListener, skip, 1);
        // idle() runs only tasks already due, so the load and show happen but no countdown tick
        // does yet.
        shadowOf(Looper.getMainLooper()).idle();
        // The two show reports, jt_Present then jt, both come after onADLoaded and before onAdShow
        // and onADExposure.
        assertEquals(Arrays.asList("onADLoaded", "show jt_Present", "show jt", "onAdShow", "onADExposure"), events);
        ViewGroup shown = (ViewGroup) container.getChildAt(0);
        // The skip view is moved into the shown ad view, the container's first child.
        assertSame(shown, skip.getParent());
        // The countdown starts at five, so ten seconds of looper time is enough for it to finish.
        assertEquals("跳过 5", skip.getText());
        pass(10);
        // The dismiss is the sixth and last event, the only one added during the ten seconds.
        assertEquals("onAdDismiss", events.get(5));
        assertEquals(6, events.size());
    }

    @Test
    public void clickEndsTheSplash() {
        new JySplashAd(activity, "jysplash", "", listener, container, stateListener, skip, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the assertion below sees only what the click causes.
        events.clear();
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        pass(10);
        // The app hears onAdClick and onAdDismiss before the click jt state report is made.
        assertEquals(Arrays.asList("onAdClick", "onAdDismiss", "click jt"), events);
    }

    /** A skip view taken from the host's layout leaves its siblings there; a second showAd shows the ad again. */
    @Test
    public void skipFromHostLayoutAndSecondShow() {
        FrameLayout host = new FrameLayout(activity);
        // A sibling placed before the skip view, to show that taking the skip view out of host
        // leaves other children in place.
        host.addView(new View(activity));
        host.addView(skip);
        JySplashAd ad = new JySplashAd(activity, "jysplash", "", listener, container, stateListener, skip, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the sibling remains, so the skip view was detached from host and nothing else was
        // removed.
        assertEquals(1, host.getChildCount());
        ad.showAd();
        // Showing again still leaves one child in the container, so a second shown view is not
        // stacked on the first.
        assertEquals(1, container.getChildCount());
        ViewGroup shown = (ViewGroup) container.getChildAt(0);
        assertSame(shown, skip.getParent());
        // The shown view holds two children, one of them the skip view.
        assertEquals(2, shown.getChildCount());
    }

    /** No ad: always reported, told to the caller only when no spare follows. */
    @Test
    public void noAdFailsToTheCallerOnlyWithoutSpare() {
        // An empty id gives no ad; with an empty spare type the failure also reaches the app.
        new JySplashAd(activity, "", "", listener, container, stateListener, skip, 1);
        // With the spare type ks, only the error state report is made and onFailed is not called.
        new JySplashAd(activity, "", "ks", listener, container, stateListener, skip, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The one onFailed comes before its own error report.
        assertEquals(Arrays.asList("onFailed", "error jt spare=", "error jt spare=ks"), events);
    }
}
