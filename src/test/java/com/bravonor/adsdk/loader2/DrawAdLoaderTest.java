package com.bravonor.adsdk.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.kuaishou.KsDrawAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawAdLoaderTest extends LoaderTestBase {

    /** Takes the first delivered item on screen and clicks it; returns its request id (the uuid of its show report). */
    @SuppressWarnings("unchecked")
    private String showAndClickFirst(int count) {
        List<DrawModelAd> items = (List<DrawModelAd>) args.get("onNativeDrawAdLoad")[0];
        assertEquals(count, items.size());
        events.clear();
        items.get(0).setDrawAdInteractionListener(rec(DrawModelAd.DrawAdInteractionListener.class));
        View view = items.get(0).getExpressAdView();
        activity.setContentView(view);
        idle();
        view.performClick();
        String requestId = (String) args.get("show")[6];
        assertTrue(requestId.matches("[0-9a-f]{32}"));
        return requestId;
    }

    /** Pangle draw items: the item's view renders; show, click and video events reach both listeners with its request id. */
    @Test
    public void pangleDrawItemReportsEvents() {
        new DrawAdLoader(activity, "draw_video", new DrawSlot(2), rec(DrawModelListener.class), rec(NativeListener.class), 1, "", 0);
        idle();
        String id = showAndClickFirst(2);
        assertEquals(Arrays.asList("onAdShow", "show tt 0   draw_video NativeDraw " + id, "onVideoPlayStart", "onVideoAdComplete",
                "onAdClicked", "click tt 0   draw_video NativeDraw " + id), events);
    }

    /** Kuaishou draw items (through KsDrawAdLoader) report as "ks". */
    @Test
    public void kuaishouDrawItemReportsAsKs() {
        new KsDrawAdLoader(activity, "3", new DrawSlot(1), rec(DrawModelListener.class), rec(NativeListener.class), 1, "");
        idle();
        String id = showAndClickFirst(1);
        assertEquals(Arrays.asList("onAdShow", "show ks 0   3 NativeDraw " + id, "onVideoPlayStart", "onVideoAdComplete",
                "onAdClicked", "click ks 0   3 NativeDraw " + id), events);
    }
}
