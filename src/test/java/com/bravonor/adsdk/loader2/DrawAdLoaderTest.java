/*
 * Loads two draw items through DrawAdLoader on the Pangle setup, renders the first item's view in
 * the activity and clicks it. It checks that the interaction listener and the report listener hear
 * the show, video and click calls in order.
 */
package com.bravonor.adsdk.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.DrawSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawAdLoaderTest extends LoaderTestBase {

    /** The draw items come as KsDrawAdItems; an item's view renders, and show, click and video events reach both listeners with its request id. */
    @SuppressWarnings("unchecked")
    @Test
    public void drawItemsDeliveredAndReportEvents() {
        new DrawAdLoader(activity, "draw_video", new DrawSlot(2), rec(DrawModelListener.class), rec(NativeListener.class), 1, "", 0);
        idle();
        List<DrawModelAd> items = (List<DrawModelAd>) args.get("onNativeDrawAdLoad")[0];
        assertEquals(2, items.size());
        // Load-time calls are cleared, so the list below starts with what rendering produces.
        events.clear();
        items.get(0).setDrawAdInteractionListener(rec(DrawModelAd.DrawAdInteractionListener.class));
        View view = items.get(0).getExpressAdView();
        activity.setContentView(view);
        idle();
        view.performClick();
        // The seventh argument of the last show call is the request id; it is reused to build the
        // expected report lines.
        String id = (String) args.get("show")[6];
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(Arrays.asList("onAdShow", "show tt 0   draw_video NativeDraw " + id, "onVideoPlayStart", "onVideoAdComplete",
                "onAdClicked", "click tt 0   draw_video NativeDraw " + id), events);
    }
}
