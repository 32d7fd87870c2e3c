/*
 * Loads a JdBannerAd in a Robolectric activity and follows it through show, click and close. The
 * banner view reaches the test through BannerAdListener.AdView, and the test puts it on screen
 * itself as the activity's content. It clicks the banner and then its close mark, and checks the
 * full ordered list of app callbacks and AdStateListener reports and that the banner has left its
 * parent.
 */
package com.bravonor.adsdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JdBannerAdTest {

    private final List<String> events = new ArrayList<>();
    /**
     * Set by AdView; the test attaches this view itself, since the ad only hands it over.
     */
    private View banner;

    private final BannerAdListener listener = new BannerAdListener() {
        @Override public void onFailed(String msg) { events.add("onFailed"); }
        @Override public void AdView(View view) { banner = view; events.add("AdView"); }
        @Override public void onAdReady() { events.add("onAdReady"); }
        @Override public void onAdShow() { events.add("onAdShow"); }
        @Override public void onAdClick() { events.add("onAdClick"); }
        @Override public void onAdClose() { events.add("onAdClose"); }
    };

    private final AdStateListener stateListener = new AdStateListener() {
        @Override
        public void show(String adType, String slotId, String zoneId, int attempt) {
            events.add("show " + adType + " " + slotId + " " + zoneId);
        }

        @Override
        public void click(String adType, String slotId, String zoneId, int attempt) {
            events.add("click " + adType + " " + slotId + " " + zoneId);
        }

        @Override
        public void error(String adType, String msg, String spareType, String slotId, String code, int attempt) {
            // The error report logs only the network type; any error would show up in the exact
            // event lists below.
            events.add("error " + adType);
        }
    };

    @Test
    public void bannerReachesTheAppThenShowClickClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new JdBannerAd(activity, "jdbanner", "", listener, stateListener, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // After loading, the app has only received the view and the ready call, with no show or
        // state report yet.
        assertEquals(Arrays.asList("AdView", "onAdReady"), events);
        // The banner goes on screen before the click; the final list has onAdShow and its report
        // before the click events.
        activity.setContentView(banner);
        banner.performClick();
        // the banner's close mark
        ((ViewGroup) banner).getChildAt(1).performClick();
        // Closing removed the banner from the activity's content.
        assertNull(banner.getParent());
        // Each app callback is followed by its state report, with slot jdbanner and zone banner.
        assertEquals(Arrays.asList("AdView", "onAdReady", "onAdShow", "show jd jdbanner banner",
                "onAdClick", "click jd jdbanner banner", "onAdClose"), events);
    }
}
