package com.bravonor.adsdk.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest extends LoaderTestBase {

    private FrameLayout container;
    private roundView skip;

    /** Loads a native express ad as the splash into a container on screen (the screen size set as AdCenter.init sets it). */
    private ViewGroup load(String codeId, int hotspotMode) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // These are set from the current display on every load, so a qualifier such as xxhdpi on a
        // test changes them as well.
        GlobalConstants.Width = metrics.widthPixels;
        GlobalConstants.Height = metrics.heightPixels;
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // A skip view the test set before loading is kept, so it can already sit in a host layout.
        if (skip == null) skip = new roundView(activity);
        new SplashAdLoader(activity, codeId, "", rec(KjSplashAdListener.class), container, rec(AdStateListener.class), skip, 1, hotspotMode, 0, 0);
        // Idles a little longer than TIME_SECOND_VALUE. The countdown must still read 5 then.
        idleFor(GlobalConstants.TIME_SECOND_VALUE + 100);
        ViewGroup adLayout = (ViewGroup) container.getChildAt(0);
        // The skip view is moved into the ad layout, which is the container's first child.
        assertEquals(skip.getParent(), adLayout);
        assertEquals("跳过 5", skip.getText());
        return adLayout;
    }

    /**
     * Returns the first direct child that is an ImageView with a drawable, or null. Deeper views
     * are not searched.
     */
    private static ImageView snapshot(ViewGroup adLayout) {
        for (int i = 0; i < adLayout.getChildCount(); i++) {
            View child = adLayout.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
                return (ImageView) child;
            }
        }
        return null;
    }

    /** An image ad is shown as a snapshot with the hotspot (mode 1); the skip countdown ends it with onAdDismiss. */
    @Test
    public void imageAdShownAsSnapshotWithHotspotAndCountdown() {
        ViewGroup adLayout = load("splash_img", 1);
        assertNotNull(snapshot(adLayout));
        assertNotNull(adLayout.findViewById(R.id.tv_hotspot));
        idleFor(5000);
        // For an image ad, onADExposure and its show report come before onADLoaded.
        assertEquals(Arrays.asList("onADExposure", "show tt splash_img splash 0", "onADLoaded", "onAdShow",
                "show tt_Present splash_img splash 0", "onAdDismiss"), events);
    }

    /** A skip view taken from the host's layout leaves its siblings there. */
    @Test
    public void skipFromHostLayoutLeavesItsSiblings() {
        FrameLayout host = new FrameLayout(activity);
        skip = new roundView(activity);
        host.addView(new View(activity));
        host.addView(skip);
        load("splash_img", 0);
        assertEquals(1, host.getChildCount());
    }

    /** A video ad is shown live, one screen wide at density 3, without snapshot or hotspot (mode 0); a click gives onAdClick and onAdDismiss. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void videoAdShownLive() {
        ViewGroup adLayout = load("splash_video", 0);
        assertNull(snapshot(adLayout));
        assertNull(adLayout.findViewById(R.id.tv_hotspot));
        // At density 3, the live video view must span the full screen width in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, adLayout.getChildAt(0).getWidth());
        adLayout.getChildAt(0).performClick();
        idleFor(5000);
        // For a video ad, the click report comes after onAdDismiss.
        assertEquals(Arrays.asList("onADLoaded", "onAdShow", "show tt_Present splash_video splash 0",
                "onADExposure", "show tt splash_video splash 0", "onAdClick", "onAdDismiss", "click tt splash_video splash 0"), events);
    }
}
