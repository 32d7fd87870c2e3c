/*
 * Covers the splash2 native loaders for feed, express and video patch ads. Rec's feed(), model()
 * and patch() supply the listener type each loader takes; delivered items go to rec.items,
 * callbacks and reports go to rec.events, and rec.count tallies one event name. Feed and patch
 * items carry a 32-character lowercase hex uuid that shows up in their show and click report
 * lines. Binding an item to a KjNativeAdContainer and clicking it checks that the report line
 * comes before each listener callback.
 */
package com.bravonor.adsdk.splash2;

import static com.bravonor.adsdk.splash2.Rec.idle;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.bean.NativeVideoPatchData;
import com.bravonor.adsdk.view.InterstitialSkipDialog;
import com.bravonor.adsdk.view.KjNativeAdContainer;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GdtNativeAdsTest {

    private Activity activity;
    private final Rec rec = new Rec();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void feedDeliversElementsWithUuidsAndReportsExposureAndClick() {
        // Asks for three ads; the assertion below expects all three delivered.
        new NativeFeedAdLoader(activity, rec.feed(), rec, "tag", "feed1", 3, "", 0);
        idle();
        assertEquals(3, rec.items.size());
        NativeElementData2 first = (NativeElementData2) rec.items.get(0);
        String uuid = first.getNative_uuid();
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        // Each item gets its own uuid.
        assertNotEquals(uuid, ((NativeElementData2) rec.items.get(1)).getNative_uuid());

        KjNativeAdContainer box = new KjNativeAdContainer(activity);
        activity.setContentView(box);
        // The container itself is passed as the clickable view, so clicking it triggers the click
        // report.
        first.bindAdToView(box, new FrameLayout.LayoutParams(10, 10), Collections.singletonList(box));
        idle();
        box.performClick();
        // For both show and click, the report line precedes the matching listener callback.
        assertEquals(asList("reqSuccess", "show:xxl:" + uuid, "onADExposed", "click:xxl:" + uuid, "onADClicked"), rec.events);
    }

    @Test
    public void expressRendersAllAndDeliversThemOnce() {
        new NativeExpressAdLoader(activity, rec.model(), rec, "tag", "express1", 300, 200, 3, "", 0);
        idle();
        // One reqSuccess covers the whole batch of three.
        assertEquals(1, rec.count("reqSuccess"));
        assertEquals(3, rec.items.size());
        for (Object item : rec.items) {
            assertTrue(((NativeModelData) item).getView() instanceof NativeExpressADView);
        }
        // Each delivered view produces its own onAdShow(view).
        assertEquals(3, rec.count("onAdShow(view)"));
    }

    /** The stand-in fails every second render: 3 asked, 2 delivered, the failure reported with no spare. */
    @Test
    public void expressRenderFailureLowersTheCount() {
        new NativeExpressAdLoader(activity, rec.model(), rec, "tag", "express_renderfail", 300, 200, 3, "", 0);
        idle();
        assertEquals(1, rec.count("reqSuccess"));
        assertEquals(2, rec.items.size());
        assertEquals(1, rec.count("error:tx:"));
    }

    @Test
    public void videoPatchDeliversItemsWithUuidsAndReportsTheirEvents() throws Exception {
        // Asks for two video patch items.
        new NativeVideoPatchLoader(activity, rec.patch(), rec, "patch_video", 2, "", 0);
        idle();
        assertEquals(2, rec.items.size());
        NativeVideoPatchAdResponse item = (NativeVideoPatchAdResponse) rec.items.get(0);
        String uuid = ((NativeVideoPatchData) item).getNative_uuid();
        assertTrue(uuid.matches("[0-9a-f]{32}"));

        KjNativeAdContainer box = new KjNativeAdContainer(activity);
        activity.setContentView(box);
        item.bindAdToView(box, new FrameLayout.LayoutParams(10, 10), Collections.singletonList(box));
        idle();
        box.performClick();
        // Same order as the feed test, with the report tag videoPatch.
        assertEquals(asList("reqSuccess", "show:videoPatch:" + uuid, "onADExposed", "click:videoPatch:" + uuid, "onADClicked"), rec.events);
    }
}
