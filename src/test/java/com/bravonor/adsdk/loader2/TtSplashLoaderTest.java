/*
 * Checks TtSplashLoader on Pangle. A loaded splash is added to the container at once with the skip
 * view inside it, the countdown ticks once per second, and a click ends it. An empty code id gives
 * an error that reaches the caller only when no spare is set.
 */
package com.bravonor.adsdk.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.view.roundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TtSplashLoaderTest extends LoaderTestBase {

    /** Loaded, the splash shows at once with the roundView countdown; a click gives onAdClick and onAdDismiss and stops the countdown. */
    @Test
    public void showsSplashWithCountdownAndClickDismisses() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        roundView skip = new roundView(activity);
        new TtSplashLoader(activity, "splash1", "", rec(KjSplashAdListener.class), container, rec(AdStateListener.class), skip, 3, 1, "0", 0, 0);
        idle();
        ViewGroup splash = (ViewGroup) container.getChildAt(0);
        assertSame(splash, skip.getParent());
        assertEquals("跳过 5", skip.getText());
        idleFor(1000);
        // One second of looper time takes the countdown from 5 to 4, so it would reach 0 at 5000
        // ms.
        assertEquals("跳过 4", skip.getText());

        // The click goes to the splash layout's first child; the 10000 ms that follow cover the
        // full countdown, yet onAdDismiss appears only once, right after onAdClick.
        splash.getChildAt(0).performClick();
        idleFor(10000);
        assertEquals(Arrays.asList("onADLoaded", "onAdShow", "show tt_Present splash1 splash 0",
                "onADExposure", "show tt splash1 splash 0",
                "onAdClick", "onAdDismiss", "click tt splash1 splash 0"), events);
    }

    /** A skip view taken from the host's layout leaves its siblings there. */
    @Test
    public void skipFromHostLayoutLeavesItsSiblings() {
        FrameLayout container = new FrameLayout(activity);
        FrameLayout host = new FrameLayout(activity);
        roundView skip = new roundView(activity);
        host.addView(new View(activity));
        host.addView(skip);
        // The container is never attached to the activity here; the skip view still leaves the
        // host and ends up inside the splash layout.
        new TtSplashLoader(activity, "splash1", "", rec(KjSplashAdListener.class), container, rec(AdStateListener.class), skip, 3, 1, "0", 0, 0);
        idle();
        assertEquals(1, host.getChildCount());
        assertSame(container.getChildAt(0), skip.getParent());
    }

    /** An empty code id fails: the state listener always hears it, the caller only when no spare is set. */
    @Test
    public void emptyCodeIdFailsToCallerOnlyWithoutSpare() {
        // With spare "ks", only the state listener's error line is recorded; a null skip view is
        // accepted on this failure path.
        new TtSplashLoader(activity, "", "ks", rec(KjSplashAdListener.class), new FrameLayout(activity), rec(AdStateListener.class), null, 3, 1, "0", 0, 0);
        idle();
        assertEquals(Collections.singletonList("error tt no ad for an empty code id ks  20001 1"), events);
        events.clear();

        new TtSplashLoader(activity, "", "", rec(KjSplashAdListener.class), new FrameLayout(activity), rec(AdStateListener.class), null, 3, 1, "0", 0, 0);
        idle();
        // Without a spare, onFailed comes before the error report, and the empty spare leaves a
        // double space in the report line.
        assertEquals(Arrays.asList("onFailed no ad for an empty code id", "error tt no ad for an empty code id   20001 1"), events);
    }
}
