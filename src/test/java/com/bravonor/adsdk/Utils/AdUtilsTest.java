/*
 * Exercises AdUtils' countdown on Robolectric's paused main looper, where queued ticks run only
 * when the test advances time with idleFor. Each test starts a three-second countdown on a fresh
 * roundView with a listener that counts dismiss calls. It then ends the countdown by letting time
 * run out, by calling cancelCountdown, or by clicking the view. Finally it checks the label text,
 * the dismiss count and the cancelled flag.
 */
package com.bravonor.adsdk.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.view.roundView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    private roundView view;
    /**
     * Counts onAdDismiss calls. JUnit builds a new test instance for each test method, so each
     * test starts this count at zero.
     */
    private int dismissed;

    private final KjSplashAdListener listener = new KjSplashAdListener() {
        @Override public void onADExposure() { }
        @Override public void onADLoaded() { }
        @Override public void onAdShow() { }
        @Override public void onAdDismiss() { dismissed++; }
        @Override public void onFailed(String msg) { }
        @Override public void onAdClick() { }
        @Override public void onAdReWard(int i) { }
    };

    @Before
    public void setUp() {
        view = new roundView(RuntimeEnvironment.getApplication());
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that falls
     * due, which is how the countdown's ticks fire here.
     */
    private void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countsDownAndDismissesOnceAtTheEnd() {
        AdUtils.startCountdown(3, listener, RuntimeEnvironment.getApplication(), view);
        // The label is already set when startCountdown returns, before any looper time passes.
        assertEquals("跳过 3", view.getText());
        pass(1);
        assertEquals("跳过 2", view.getText());
        assertEquals(0, dismissed);
        pass(2);
        // One plus two seconds makes three in all, so the countdown has reached its end and has
        // dismissed exactly once.
        assertEquals(1, dismissed);
        pass(5);
        assertEquals(1, dismissed);
    }

    @Test
    public void cancelStopsTheCountdownWithoutDismiss() {
        AdUtils.startCountdown(3, listener, RuntimeEnvironment.getApplication(), view);
        pass(1);
        // Cancelled after one tick, so the later five seconds must leave the label at 2 and
        // produce no dismiss.
        AdUtils.cancelCountdown();
        pass(5);
        assertEquals("跳过 2", view.getText());
        assertEquals(0, dismissed);
        assertEquals(true, AdUtils.isCountdownCancelled());
    }

    @Test
    public void skipClickDismissesOnceAndEndsTheCountdown() {
        AdUtils.startCountdown(3, listener, RuntimeEnvironment.getApplication(), view);
        // performClick runs the click listener at once, so the dismiss is counted before any
        // looper time passes.
        view.performClick();
        assertEquals(1, dismissed);
        pass(5);
        assertEquals(1, dismissed);
    }
}
