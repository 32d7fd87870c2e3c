/*
 * Tests InterstitialAdLoader against the local KJ server of KjServerTestBase. The loader requests
 * the zone and builds an interstitial dialog, and each show() opens it and reports onAdShow with a
 * show report. A click on the close control dismisses it with onAdDismiss alone; a click on the ad
 * image reports the click, dismisses, and opens the landing page in AppActivity. Events build up
 * across both rounds.
 */
package com.bravonor.adsdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.view.interstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest extends KjServerTestBase {

    /** The KJ interstitial dialog is built from the ad; show() shows it with onAdShow; close and click are reported. */
    @Test
    public void showsTheDialogAndReportsCloseAndClick() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader(activity, "kj_zone_1", rec(KjInterstitialADListener.class), rec(AdStateListener.class), "inScreen", "", 1, 0);
        awaitEvent("onAdLoadComplete");
        // The load sent a report of kind inScreen to an /api/ path.
        assertTrue(received().contains("inScreen /api/"));

        loader.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof interstitial && dialog.isShowing());
        // The root holds the ad image first and the close control second.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) root.getChildAt(0);
        assertNotNull(image.getDrawable());
        root.getChildAt(1).performClick();
        idle();
        // Closing sends no click report; only onAdDismiss follows.
        assertFalse(dialog.isShowing());

        // The second show() reports onAdShow and a show report again; the image click then reports
        // the click and dismisses.
        loader.show();
        image.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("onAdLoadComplete", "onAdShow", "show kj kj_zone_1 inScreen 1001", "onAdDismiss",
                "onAdShow", "show kj kj_zone_1 inScreen 1001", "onAdClick", "click kj kj_zone_1 inScreen 1001", "onAdDismiss"), events);
        assertEquals("/landing/kj_1001", openedPage());
    }

    /** An empty ad list on code 200 is a load failure. */
    @Test
    public void emptyListIsALoadFailure() throws Exception {
        serve("kj", KJ_EMPTY);
        // An empty ad list from a 200 answer gives only onFailed and the error report, with no
        // onAdLoadComplete.
        new InterstitialAdLoader(activity, "kj_empty", rec(KjInterstitialADListener.class), rec(AdStateListener.class), "inScreen", "", 1, 0);
        awaitEvent("error getAD ad is null  kj_empty 200 1");
        assertEquals(Arrays.asList("onFailed ad is null", "error getAD ad is null  kj_empty 200 1"), events);
    }
}
