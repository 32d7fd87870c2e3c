package com.bravonor.adsdk.nativeapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.loader.KjServerTestBase;
import com.bravonor.adsdk.view.roundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashAdLoaderTest extends KjServerTestBase {

    /** The API splash (type 13) is drawn with its logos and close view, shown with its show notices (type 14); a click opens the page. */
    @Test
    public void drawsShowsAndOpensThePageOnClick() throws Exception {
        roundView closeView = new roundView(activity);
        // The 3 passed here comes back as the last field of this loader's error events (see
        // answerThatIsNotJsonIsALoadError).
        SplashAdLoader loader = new SplashAdLoader(activity, container, closeView, rec(AdStateListener.class), rec(KjSplashAdListener.class),
                "api_pos", "api_placement", "", "", 3, 0, 0, 0, 0);
        awaitEvent("onAdShow");
        assertTrue(loader.isAdLoaded());
        ViewGroup ad = (ViewGroup) container.getChildAt(0);
        // picture, allied logo, SDK logo, close view
        assertEquals(4, ad.getChildCount());
        // The close view is the last child, so it is drawn above the picture and both logos.
        assertEquals(closeView, ad.getChildAt(3));
        assertEquals("跳过 5", closeView.getText());
        // Both show events carry the ad id 3001. The slot-id event comes before the placement
        // event.
        assertEquals(Arrays.asList("onADLoaded", "onAdShow", "onADExposure", "show i_Present_1 api_pos splash 3001",
                "show i_1 api_placement splash 3001"), events);
        // Notices reach the server asynchronously, so they are awaited rather than read at once.
        awaitReceived("notice /notice/api/show?id=3001");
        assertTrue(received().contains("apiAd /api/"));

        // Cleared so the next assertion sees only what the click causes.
        events.clear();
        container.performClick();
        // Here onAdDismiss comes before the click event. The JH splash in SplashAdTest records
        // them the other way round.
        assertEquals(Arrays.asList("onAdClick", "onAdDismiss", "click i_1 api_placement splash 3001"), events);
        assertEquals("/landing/api_3001", openedPage());
        awaitReceived("notice /notice/api/click?id=3001");
    }

    /** A close view beside the container leaves the container in place; a click without the click-define flag opens the page. */
    @Test
    public void closeViewBesideTheContainerAndClickWithoutFlag() throws Exception {
        serve("api", API_NO_FLAG);
        roundView closeView = new roundView(activity);
        ViewGroup screen = (ViewGroup) container.getParent();
        screen.addView(closeView);
        new SplashAdLoader(activity, container, closeView, rec(AdStateListener.class), rec(KjSplashAdListener.class),
                "api_noflag", "api_placement", "", "", 3, 0, 0, 0, 0);
        awaitEvent("onAdShow");
        // The close view already had a parent, yet the container was neither moved nor rewrapped.
        assertEquals(screen, container.getParent());
        container.performClick();
        assertEquals("/landing/api_3009", openedPage());
    }

    /** An answer that is not a JSON object is a load error. */
    @Test
    public void answerThatIsNotJsonIsALoadError() throws Exception {
        // This slot maps to a plain string instead of an object.
        serve("api", "{'api_bad': 'not json'}");
        new SplashAdLoader(activity, container, null, rec(AdStateListener.class), rec(KjSplashAdListener.class),
                "api_bad", "api_placement", "", "", 3, 0, 0, 0, 0);
        awaitEvent("error i_ 返回的数据Gson解析不出  api_placement 0 3");
        assertEquals(Arrays.asList("onFailed 返回的数据Gson解析不出", "error i_ 返回的数据Gson解析不出  api_placement 0 3"), events);
    }
}
