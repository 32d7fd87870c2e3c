/*
 * Tests BannerAdLoader against the local KJ server set up by KjServerTestBase, whose rec listeners
 * write each call to events and its last arguments to args. The banner view comes back through the
 * AdView callback and reports onAdShow only after it is added to the container. HTTP answers
 * arrive on the main looper, so awaitEvent pumps the looper until the expected event appears.
 */
package com.bravonor.adsdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.view.BannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest extends KjServerTestBase {

    /** The banner view reaches AdView, its image loads (onAdReady), fully in view it reports onAdShow; a click opens the page. */
    @Test
    public void bannerLoadsShowsAndOpensThePage() throws Exception {
        new BannerAdLoader(activity, "kj_zone_1", "", rec(BannerAdListener.class), rec(AdStateListener.class), 1, 0);
        BannerAd banner = (BannerAd) args.get("AdView")[0];
        container.addView(banner);
        awaitEvent("onAdShow");
        // The show report carries kj, the zone, the type banner and 1001, the number that also
        // names the landing page.
        assertEquals(Arrays.asList("AdView", "onAdReady", "onAdShow", "show kj kj_zone_1 banner 1001"), events);
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        // The server received a report of kind banner on an /api/ path.
        assertTrue(received().contains("banner /api/"));

        // Cleared so that the click's events are checked alone.
        events.clear();
        banner.performClick();
        assertEquals(Arrays.asList("onAdClick", "click kj kj_zone_1 banner 1001"), events);
        assertEquals("/landing/kj_1001", openedPage());
    }

    /** An empty ad list is a failure; an ad loaded twice before the banner is in view is exposed once. */
    @Test
    public void emptyListFailsAndARepeatedLoadIsExposedOnce() throws Exception {
        serve("kj", KJ_EMPTY);
        new BannerAdLoader(activity, "kj_empty", "", rec(BannerAdListener.class), rec(AdStateListener.class), 1, 0);
        // An empty list on code 200 gives onFailed "ad is null" and an error report with an empty
        // field, the zone, 200 and 1.
        awaitEvent("error getAD ad is null  kj_empty 200 1");
        assertEquals(Arrays.asList("AdView", "onFailed ad is null", "error getAD ad is null  kj_empty 200 1"), events);

        events.clear();
        new BannerAdLoader(activity, "kj_zone_1", "", rec(BannerAdListener.class), rec(AdStateListener.class), 1, 0);
        BannerAd banner = (BannerAd) args.get("AdView")[0];
        awaitEvent("onAdReady");
        // Loading the picture again gives a second onAdReady while the banner is still out of
        // view.
        banner.loadPic();
        await(() -> events.stream().filter("onAdReady"::equals).count() == 2);
        container.addView(banner);
        awaitEvent("onAdShow");
        // The extra idle runs anything still queued, so a second exposure would be counted.
        idle();
        assertEquals(1, events.stream().filter("onAdShow"::equals).count());
    }
}
