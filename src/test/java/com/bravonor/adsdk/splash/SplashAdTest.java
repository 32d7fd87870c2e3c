package com.bravonor.adsdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.loader.KjServerTestBase;
import com.bravonor.adsdk.view.AdTag;
import com.bravonor.adsdk.view.roundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends KjServerTestBase {

    /**
     * The 2 passed here comes back as the last field of error events.
     */
    private SplashAd splash(String slotId, String spare) {
        return new SplashAd(activity, container, "cue_code", slotId, rec(AdStateListener.class), rec(KjSplashAdListener.class),
                new roundView(activity), spare, 2, 0);
    }

    private List<String> kinds() {
        // Keeps only the report kind and the path before any query. For example, "jh /jh?..."
        // becomes "jh /jh", so signed queries do not affect comparisons.
        return received().stream().map(line -> line.split(" ")[0] + " " + line.split(" ")[1].split("\\?")[0]).collect(Collectors.toList());
    }

    /** A signed GET to the JH host brings the creative; the raw answer is reported, the splash shown with its logos and show notices; a click sends the click notices and opens the page. */
    @Test
    public void showsTheJhSplashAndOpensThePageOnClick() throws Exception {
        splash("jh_slot", "");
        awaitEvent("onAdShow");
        // the raw-answer report and the show notice are sent at once, so they may arrive in either order
        await(() -> kinds().size() == 3);
        assertEquals("jh /jh", kinds().get(0));
        assertEquals(new HashSet<>(Arrays.asList("apiData /api/", "notice /notice/jh/show")), new HashSet<>(kinds().subList(1, 3)));
        // Child 2 of the ad view is the AdTag holding both logos.
        AdTag tag = (AdTag) ((android.view.ViewGroup) container.getChildAt(0)).getChildAt(2);
        assertEquals(2, tag.getChildCount());
        assertEquals(Arrays.asList("onADLoaded", "onAdShow", "onADExposure", "show cue jh_slot splash 5001", "show cue_Present jh_slot splash 5001"), events);

        events.clear();
        container.performClick();
        // Here the click event comes before onAdDismiss, the reverse of SplashAdLoader's API
        // splash.
        assertEquals(Arrays.asList("onAdClick", "click cue jh_slot splash 5001", "onAdDismiss"), events);
        assertEquals("/landing/jh_5001", openedPage());
        await(() -> kinds().contains("notice /notice/jh/click"));
    }

    /** A deep link, when given, is opened instead of the page. */
    @Test
    public void clickOpensTheDeepLink() throws Exception {
        splash("jh_deeplink", "");
        awaitEvent("onAdShow");
        container.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("jhdemo://open/5002", intent.getDataString());
        // Only the deep link is opened; no landing page follows it.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    /** A JH error "code:message" reaches onFailed with the message only when no spare is set. */
    @Test
    public void jhErrorReachesOnFailedOnlyWithoutSpare() throws Exception {
        splash("jh_error", "tt");
        // With spare "tt" set, the error names the spare and onFailed is not called. 40001 is the
        // code part of the JH error.
        awaitEvent("error cue no ad tt jh_error 40001 2");
        splash("jh_error", "");
        awaitEvent("error cue no ad  jh_error 40001 2");
        assertEquals(Arrays.asList("error cue no ad tt jh_error 40001 2", "onFailed no ad", "error cue no ad  jh_error 40001 2"), events);
    }

    /** An error without "code:", one without a message, and an ad of interaction 3 (not shown) each end in onFailed. */
    @Test
    public void plainOrMissingErrorAndInteraction3EndInOnFailed() throws Exception {
        serve("jh", "{'jh_plain': {'errorMsg': 'no ad'}, 'jh_none': {}, 'jh_i3': {'full': {'adid': 5003, 'interaction': 3, 'imgSrc': '{base}img/jh_5003.png'}}}");
        splash("jh_plain", "");
        awaitEvent("error cue no ad  jh_plain 0 2");
        splash("jh_none", "");
        // The code is 0 when the answer carries none.
        awaitEvent("error cue 未知错误  jh_none 0 2");
        splash("jh_i3", "");
        // For an interaction-3 ad, the spare, slot and code fields are all empty.
        awaitEvent("error cue 交互类型为3,不展示    2");
        assertEquals(Arrays.asList("onFailed no ad", "error cue no ad  jh_plain 0 2", "onFailed 未知错误", "error cue 未知错误  jh_none 0 2",
                "onFailed 交互类型为3,不展示", "error cue 交互类型为3,不展示    2"), events);
    }

    /** A skip view taken from the host's layout leaves its sibling there. */
    @Test
    public void hostSkipViewLeavesItsSibling() throws Exception {
        roundView skipView = new roundView(activity);
        FrameLayout host = new FrameLayout(activity);
        View sibling = new View(activity);
        host.addView(sibling);
        host.addView(skipView);
        new SplashAd(activity, container, "cue_code", "jh_slot", rec(AdStateListener.class), rec(KjSplashAdListener.class), skipView, "", 2, 0);
        awaitEvent("onAdShow");
        // The skip view was taken out of host and the sibling stayed.
        assertEquals(1, host.getChildCount());
        assertEquals(sibling, host.getChildAt(0));
    }
}
