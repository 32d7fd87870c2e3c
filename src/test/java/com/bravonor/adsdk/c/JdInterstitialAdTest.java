/*
 * Loads a JdInterstitialAd in a Robolectric activity, shows it with showAd and checks what the
 * listeners hear. Loading alone gives only onAdLoadComplete. After showAd and a looper idle, a
 * dialog is showing; clicking the first child of its content view and then cancelling the dialog
 * gives show, click and dismiss events. The state reports carry the zone id inScreen.
 */
package com.bravonor.adsdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JdInterstitialAdTest {

    private final List<String> events = new ArrayList<>();

    private final KjInterstitialFullScreenVideoADListener listener = new KjInterstitialFullScreenVideoADListener() {
        @Override public void onAdLoadComplete() { events.add("onAdLoadComplete"); }
        @Override public void onAdShow() { events.add("onAdShow"); }
        @Override public void onAdClick() { events.add("onAdClick"); }
        @Override public void onAdDismiss() { events.add("onAdDismiss"); }
        @Override public void onVideoComplete() { events.add("onVideoComplete"); }
        @Override public void onFailed(String msg) { events.add("onFailed"); }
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
            // Only the network type is logged; an error would break the exact event lists.
            events.add("error " + adType);
        }
    };

    @Test
    public void renderedInterstitialShowsOnShowAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JdInterstitialAd ad = new JdInterstitialAd(activity, "jdinter", "", listener, stateListener, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Loading calls only onAdLoadComplete; nothing is shown until showAd.
        assertEquals(Arrays.asList("onAdLoadComplete"), events);
        ad.showAd();
        // Idling lets the dialog that showAd opens finish showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content view is clicked below as the ad.
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // closed as by the back key
        dialog.cancel();
        // Idling lets any work posted by the cancel run before the events are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // onVideoComplete never appears, and onAdDismiss follows the cancel.
        assertEquals(Arrays.asList("onAdLoadComplete", "onAdShow", "show jd jdinter inScreen",
                "onAdClick", "click jd jdinter inScreen", "onAdDismiss"), events);
    }
}
