/*
 * Drives the splash2 loaders under Robolectric and checks the exact order of callbacks each loader
 * makes and the views it puts in the container, using a Rec as both the ad listener and the state
 * listener. Each test builds a loader on the activity made in setUp, then runs the main looper
 * with idle or idleFor so that posted answers and the countdown's delayed steps fire. idleFor
 * moves the looper clock forward, so timed dismissals are reached without waiting in real time.
 * The recorded strings join the event name with the ad type and zone or spare type, so one list
 * shows listener calls and statistics calls in their relative order.
 */
package com.bravonor.adsdk.splash2;

import static com.bravonor.adsdk.splash2.Rec.idle;
import static com.bravonor.adsdk.splash2.Rec.idleFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravonor.adsdk.R;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GdtSplashTest {

    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * recorder.
     */
    private final Rec rec = new Rec();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window the
        // container can attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // the screen size in px, as the SDK's start sets it
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        GlobalConstants.Width = metrics.widthPixels;
        GlobalConstants.Height = metrics.heightPixels;
    }

    @Test
    public void splashLoaderShowsInContainerAndClickDismisses() {
        // The third argument is the spare type that error reports carry; it is empty here, and the
        // ad loads anyway.
        SplashLoader loader = new SplashLoader(activity, "splash1", "", rec, container, rec, 3, 0);
        // One idle runs the posted load answer, and by then the ad is loaded, shown and exposed.
        idle();
        assertTrue(loader.isLoaded());
        // The Present statistic comes between onAdShow and onADExposure, and the plain show report
        // comes last.
        assertEquals(asList("onADLoaded", "onAdShow", "show:tx_Present:splash", "onADExposure", "show:tx:splash"), rec.events);

        rec.events.clear();
        // The ad view is the container's first child. Clicking it reports the click, dismisses the
        // splash, and then sends the click statistic.
        container.getChildAt(0).performClick();
        // Running the clock 6 s on lets any delayed dismissal fire, so the exact list also shows
        // that the splash ended only once.
        idleFor(6000);
        assertEquals(asList("onAdClick", "onAdDismiss", "click:tx:splash"), rec.events);
    }

    /** The caller hears of the failure only when no spare is left; the state listener always gets the spare. */
    @Test
    public void splashLoaderWithEmptyPosIdFails() {
        new SplashLoader(activity, "", "", rec, container, rec, 3, 0);
        Rec withSpare = new Rec();
        new SplashLoader(activity, "", "tt", withSpare, container, withSpare, 3, 0);
        idle();
        // Both loaders post their failures, so a single idle settles both before the lists are
        // compared.
        assertEquals(asList("onFailed:no ad for an empty posId", "error:tx:"), rec.events);
        assertEquals(asList("error:tx:tt"), withSpare.events);
    }

    @Test
    public void splashLayoutLoaderShowsLabelAndCountdownThenDismissesOnce() {
        roundView round = new roundView(activity);
        // This loader also takes an app id and the countdown view that it moves into its own
        // layout.
        new SplashLayoutLoader(activity, "appId", "splash2", "", rec, container, rec, round, 3, 0);
        idle();
        assertEquals(asList("onADLoaded", "onAdShow", "show:tx_Present:splash", "onADExposure", "show:tx:splash"), rec.events);
        // its own layout in the container: the ad, the skip view and the countdown
        ViewGroup layout = (ViewGroup) round.getParent();
        // The loader's layout sits directly in the container, one level above the countdown.
        assertSame(container, layout.getParent());
        assertEquals(3, layout.getChildCount());

        // At 4 s the countdown text ends in 1 and the splash is still up; dismissal waits for the
        // countdown to finish.
        idleFor(4000);
        assertEquals("跳过 1", round.getText());
        assertEquals(0, rec.count("onAdDismiss"));
        // Another 6 s lets the countdown run out, which gives exactly one onAdDismiss and not one
        // per tick.
        idleFor(6000);
        assertEquals(1, rec.count("onAdDismiss"));
    }

    /** A countdown view taken from the host's layout leaves its siblings there. */
    @Test
    public void splashLayoutLoaderTakesCountdownFromHostLayoutAlone() {
        // host plays the app's layout, holding the countdown after another view.
        FrameLayout host = new FrameLayout(activity);
        roundView round = new roundView(activity);
        host.addView(new View(activity));
        host.addView(round);
        new SplashLayoutLoader(activity, "appId", "splash2", "", rec, container, rec, round, 3, 0);
        idle();
        // Only the other view stays in host; the countdown has moved to the loader's layout of
        // three children.
        assertEquals(1, host.getChildCount());
        assertEquals(3, ((ViewGroup) round.getParent()).getChildCount());
    }

    /** The countdown drawn over the ad's own skip view lets a tap through to it: one onAdDismiss. */
    @Test
    public void splashLayoutLoaderSkipTapDismissesOnce() {
        roundView round = new roundView(activity);
        new SplashLayoutLoader(activity, "appId", "splash2", "", rec, container, rec, round, 3, 0);
        idle();
        ViewGroup layout = (ViewGroup) round.getParent();
        // A down and an up at (5,5) reach the layout's top-left views; the tap must pass through
        // the countdown to the ad's skip view.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertEquals(1, rec.count("onAdDismiss"));
        // When the countdown ends later, it adds no second dismissal.
        idleFor(6000);
        assertEquals(1, rec.count("onAdDismiss"));
    }

    @Test
    public void splashAdLoaderShowsScreenshotWithHotspotAndCountdown() {
        roundView skip = new roundView(activity);
        FrameLayout host = new FrameLayout(activity);
        host.addView(new View(activity));
        host.addView(skip);
        // Of the three trailing numbers, the middle one is the showMode; 1 here asks for the
        // hotspot.
        SplashAdLoader loader = new SplashAdLoader(activity, container, skip, "splash3", "", rec, rec, 0, 1, 0);
        idle();
        // Unlike SplashLoader, this loader is not ready after one idle; it needs one more
        // GlobalConstants.TIME_SECOND of looper time.
        assertFalse(loader.isLoaded());
        idleFor(GlobalConstants.TIME_SECOND);
        assertTrue(loader.isLoaded());
        // Here exposure and its statistic come first, then onADLoaded and the Present report,
        // which is the reverse of SplashLoader's order.
        assertEquals(asList("onADExposure", "show:tx:splash", "onADLoaded", "onAdShow", "show:tx_Present:splash"), rec.events);

        // The splash is a ViewGroup at container index 0; its index 1 holds the screenshot image
        // and index 3 holds the countdown taken from host.
        ViewGroup splash = (ViewGroup) container.getChildAt(0);
        assertNotNull(((ImageView) splash.getChildAt(1)).getDrawable());
        assertSame(skip, splash.getChildAt(3));
        assertEquals(1, host.getChildCount());
        assertNotNull(splash.findViewById(R.id.tv_hotspot));
        // 5 s lets the countdown finish and dismiss exactly once.
        idleFor(5000);
        assertEquals(1, rec.count("onAdDismiss"));
    }

    /** Without showMode 1 there is no hotspot; a click ends the splash, and the countdown adds no second dismiss. */
    @Test
    public void splashAdLoaderClickDismissesOnce() {
        new SplashAdLoader(activity, container, new roundView(activity), "splash3", "", rec, rec, 0, 0, 0);
        idle();
        idleFor(GlobalConstants.TIME_SECOND);
        ViewGroup splash = (ViewGroup) container.getChildAt(0);
        // showMode 0 builds no hotspot view.
        assertNull(splash.findViewById(R.id.tv_hotspot));

        rec.events.clear();
        // Child 0 of the splash takes the click, and the order that follows matches SplashLoader's
        // click.
        splash.getChildAt(0).performClick();
        idleFor(6000);
        assertEquals(asList("onAdClick", "onAdDismiss", "click:tx:splash"), rec.events);
    }

    @Test
    public void splashAdLoaderRefusesVideoAd() {
        new SplashAdLoader(activity, container, new roundView(activity), "splash_video", "", rec, rec, 0, 1, 0);
        idle();
        // The video placement is refused with onFailed carrying the style error message, followed
        // by an error report with an empty spare type.
        assertEquals(asList("onFailed:广告样式出错", "error:tx:"), rec.events);
    }
}
