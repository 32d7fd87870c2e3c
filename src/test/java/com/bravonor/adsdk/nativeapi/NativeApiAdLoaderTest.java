/*
 * Runs NativeApiAdLoader against the served API answers. Delivered items are bound into
 * KjNativeAdContainer views on the shared container, and then the exposure, click, opened landing
 * page and sent notices are checked. Separate answers cover click notices without the click-define
 * flag and a reply that is not a JSON object.
 */
package com.bravonor.adsdk.nativeapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.loader.KjServerTestBase;
import com.bravonor.adsdk.view.KjNativeAdContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeApiAdLoaderTest extends KjServerTestBase {

    /** The API items arrive as NativeElementData2; each element's exposure and click report with its own uuid and send its notices. */
    @Test
    public void deliversApiElementsThatReportTheirOwnUuid() throws Exception {
        // Two ads are requested for api_slot; the i_1 argument appears as the second word of every
        // report line.
        new NativeApiAdLoader(activity, rec(NativeAdListener2.class), rec(NativeListener.class), "api_placement", "api_slot", "i_1", 2, "", 1, 0);
        awaitEvent("reqSuccess");
        assertTrue(received().contains("apiAd /api/"));
        List<?> list = (List<?>) args.get("reqSuccess")[0];
        assertEquals(2, list.size());
        NativeElementData2 first = (NativeElementData2) list.get(0);
        NativeElementData2 second = (NativeElementData2) list.get(1);
        assertEquals("API 广告", first.getTitle());

        events.clear();
        KjNativeAdContainer firstView = bind(first);
        // Both items are bound before idling, so each is exposed once with its own uuid, though
        // only the first is clicked.
        bind(second);
        idle();
        firstView.performClick();
        assertEquals(Arrays.asList("onADExposed", "show i_1 3001   api_slot xxl " + first.getNative_uuid(),
                "onADExposed", "show i_1 3002   api_slot xxl " + second.getNative_uuid(),
                "onADClicked", "click i_1 3001   api_slot xxl " + first.getNative_uuid()), events);
        assertEquals("/landing/api_3001", openedPage());
        awaitReceived("notice /notice/api/show?id=3001");
        awaitReceived("notice /notice/api/click?id=3001");
    }

    /** A click on an item whose click notices come without the click-define flag sends them and opens the page. */
    @Test
    public void clickWithoutClickDefineFlagOpensThePage() throws Exception {
        // Serves for the api source an answer whose item lacks the click-define flag, before the
        // loader requests it.
        serve("api", API_NO_FLAG);
        new NativeApiAdLoader(activity, rec(NativeAdListener2.class), rec(NativeListener.class), "api_noflag", "api_slot", "i_1", 1, "", 1, 0);
        awaitEvent("reqSuccess");
        KjNativeAdContainer view = bind((NativeElementData2) ((List<?>) args.get("reqSuccess")[0]).get(0));
        idle();
        view.performClick();
        assertEquals("/landing/api_3009", openedPage());
        awaitReceived("notice /notice/api/click?id=3009");
    }

    /** An answer that is not a JSON object is a load error. */
    @Test
    public void answerThatIsNotJsonIsALoadError() throws Exception {
        // The value for api_bad is a plain string, not an object, so parsing fails and reqError
        // reports code 0 with the parse message.
        serve("api", "{'api_bad': 'not json'}");
        new NativeApiAdLoader(activity, rec(NativeAdListener2.class), rec(NativeListener.class), "api_bad", "api_slot", "i_1", 1, "", 1, 0);
        awaitEvent("reqError 0:返回的数据Gson解析出错");
    }

    /**
     * Attaches a new KjNativeAdContainer to the on-screen container and binds the ad to it with
     * wrap-content size, with the container as the clickable view; returns the container so the
     * test can click it.
     */
    private KjNativeAdContainer bind(NativeElementData2 ad) {
        KjNativeAdContainer adView = new KjNativeAdContainer(activity);
        container.addView(adView);
        ad.bindAdToView(adView, new FrameLayout.LayoutParams(-2, -2), Collections.<View>singletonList(adView));
        return adView;
    }
}
