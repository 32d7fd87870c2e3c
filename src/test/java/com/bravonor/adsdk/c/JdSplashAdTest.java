/*
 * Runs JdSplashAd in a Robolectric activity whose content is a FrameLayout container, recording
 * app callbacks, state reports and KpState loads in one ordered list. The first test checks the
 * event order when the splash is shown and that a click on the shown ad ends it with one dismiss.
 * The second uses the constructor that takes KpState, a boolean and a key. It checks that a good
 * load and a failed one are reported through KpState, that the failure does not reach the app, and
 * that GlobalConstants.collectionNum ends one lower.
 */
package com.bravonor.adsdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.global.GlobalConstants;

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
public class JdSplashAdTest {

    private Activity activity;
    private FrameLayout container;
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
            events.add("error " + adType + " " + code);
        }
    };

    /**
     * Records status and key so the test can tell the two loads apart.
     */
    private final KpState kpState = new KpState() {
        @Override
        public void onAdLoaded(String status, String key, String id) {
            events.add("kp " + status + " " + key);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsTheSplashAndAClickEndsIt() {
        new JdSplashAd(activity, "jdsplash", "", listener, container, stateListener, 3000, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // onADExposure and show jd come before onAdShow, and show jd_Present comes after it.
        assertEquals(Arrays.asList("onADLoaded", "onADExposure", "show jd", "onAdShow", "show jd_Present"), events);
        ViewGroup shown = (ViewGroup) container.getChildAt(0);
        events.clear();
        // The shown view's first child is the clickable ad.
        shown.getChildAt(0).performClick();
        pass(10);
        // The app hears onAdClick and onAdDismiss before the click jd report is made.
        assertEquals(Arrays.asList("onAdClick", "onAdDismiss", "click jd"), events);
    }

    /** The dispatcher's constructor reports the load through KpState; a failure there is not told to the app. */
    @Test
    public void dispatcherConstructorReportsThroughKpState() {
        // collectionNum is a static counter read before the loads, so the check below is relative
        // to whatever earlier code left in it.
        int outstanding = GlobalConstants.collectionNum;
        new JdSplashAd(activity, "jdsplash", listener, container, stateListener, 3000, 1, kpState, false, "k1");
        // An empty id makes this load fail; it is reported as error code 204 and as kp error for
        // key k2.
        new JdSplashAd(activity, "", listener, container, stateListener, 3000, 2, kpState, false, "k2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("kp success k1"));
        assertTrue(events.containsAll(Arrays.asList("error jd 204", "kp error k2")));
        // Neither load may call onFailed on the app listener.
        assertFalse(events.contains("onFailed"));
        // After both loads the counter is exactly one lower than before.
        assertEquals(outstanding - 1, GlobalConstants.collectionNum);
    }
}
