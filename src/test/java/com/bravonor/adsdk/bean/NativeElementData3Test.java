/*
 * Each network test builds that network's interstitial loader with the shared listeners and hands
 * assertShowClickClose a reference to its show method. The helper checks that loading reports only
 * loaded, and that showing opens a dialog whose title view contains the zone id. It then clicks
 * the ad area and the skip control, and checks that these give show, click and dismiss events on
 * both listeners and close the dialog. The last test covers a PengTai ad with no icon asset.
 */
package com.bravonor.adsdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravonor.adsdk.BDAd.BdNativeInterstitialAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.kuaishou.KsNativeInterstitialLoader;
import com.bravonor.adsdk.loader2.TtInterstitialLoader;
import com.bravonor.adsdk.nativead.AdmResponse;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bravonor.adsdk.splash2.NativeSingleAdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Interstitials made of one native ad (NativeElementData3) shown in InterstitialSkipDialog, loaded by each network's loader. */
@RunWith(RobolectricTestRunner.class)
public class NativeElementData3Test {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final KjInterstitialADListener listener = new KjInterstitialADListener() {
        @Override
        public void onAdLoadComplete() {
            events.add("loaded");
        }

        @Override
        public void onAdShow() {
            events.add("onAdShow");
        }

        @Override
        public void onAdClick() {
            events.add("onAdClick");
        }

        @Override
        public void onAdDismiss() {
            events.add("onAdDismiss");
        }

        @Override
        public void onFailed(String msg) {
            events.add("failed " + msg);
        }
    };

    /**
     * Slot id and zone id are logged; the helper expects the zone id inScreen for every network.
     */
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
            events.add("error " + adType + " " + msg);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loaded: ready; shown: show events; a click on the ad: click events; the skip control: dismiss. */
    private void assertShowClickClose(String type, String zone, Runnable show) {
        // Idling lets the load finish; nothing may be shown before show runs.
        idle();
        assertEquals(Arrays.asList("loaded"), events);
        show.run();
        idle();
        // The dialog that show just opened, since Robolectric tracks the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.bravonor_interstitial_title)).getText().toString().contains(zone));
        View skip = dialog.findViewById(R.id.bravonor_interstitial_skip);
        ((View) skip.getParent().getParent()).performClick();
        idle();
        // Only the skip control closes the dialog and produces the dismiss.
        skip.performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Compared as a set because the order of show and click reports against the app callbacks
        // is not checked; the size and last-event checks still require one of each and onAdDismiss
        // last.
        assertEquals(new HashSet<>(Arrays.asList("loaded", "onAdShow", "show " + type + " " + zone + " inScreen",
                "onAdClick", "click " + type + " " + zone + " inScreen", "onAdDismiss")), new HashSet<>(events));
        assertEquals(6, events.size());
        assertEquals("onAdDismiss", events.get(5));
    }

    @Test
    public void gdtInterstitial() {
        final NativeSingleAdLoader loader = new NativeSingleAdLoader(activity, listener, stateListener, "txinter", "", 1);
        // Passed as a method reference so show runs only after the helper has checked the load.
        assertShowClickClose("tx", "txinter", loader::show);
    }

    @Test
    public void pangleInterstitial() {
        // The Pangle SDK is initialised with app id 1 before TtInterstitialLoader is built.
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("1").build(), null);
        final TtInterstitialLoader loader = new TtInterstitialLoader(activity, "ttinter", listener, stateListener, "", 1, 0);
        assertShowClickClose("tt", "ttinter", loader::show);
    }

    @Test
    public void kuaishouInterstitial() {
        final KsNativeInterstitialLoader loader = new KsNativeInterstitialLoader(activity, listener, stateListener, "2002", "", 1);
        // The Kuaishou loader shows through showView instead of show.
        assertShowClickClose("ks", "2002", loader::showView);
    }

    @Test
    public void baiduVideoInterstitial() {
        final BdNativeInterstitialAd loader = new BdNativeInterstitialAd(activity, listener, stateListener, "bdvideo", "", 1);
        assertShowClickClose("bd", "bdvideo", loader::showBDAd);
        // The video variant leaves the media view visible in the dialog, still reachable after it
        // closed.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.bravonor_interstitial_media).getVisibility());
    }

    @Test
    public void pengTaiAdWithoutIconAssetHasNoIconUrl() {
        AdmResponse pt = new AdmResponse();
        pt.setAdm("{\"assets\":[{\"title\":{\"text\":\"t\"}}]}");
        // With no icon asset the icon url is an empty string, not null.
        assertEquals("", new NativeElementData3(activity, pt, "pt").getIconUrl());
    }

}
