/*
 * Covers three Pangle express loaders: banner, template interstitial and native express. Each test
 * builds its loader with recording listeners and idles the main looper so loading and rendering
 * finish. It then puts the result on screen and checks the exact sequence of listener calls and
 * show and click reports.
 */
package com.bravonor.adsdk.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.view.KjNativeAdContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressLoadersTest extends LoaderTestBase {

    /** The rendered banner goes to AdView, then onAdReady; on screen it reports show, clicked click, and dislike closes it. */
    @Test
    public void bannerRendersShowsClicksAndCloses() {
        new BannerAdLoader(activity, "banner1", "", rec(BannerAdListener.class), rec(AdStateListener.class), 1, 0);
        idle();
        // Before the banner is attached, only the view hand-over and onAdReady are recorded;
        // onAdShow follows setContentView.
        assertEquals(Arrays.asList("AdView", "onAdReady"), events);
        View banner = (View) args.get("AdView")[0];
        activity.setContentView(banner);
        idle();
        banner.performClick();
        // The close control is found by its dislike tag; its click gives onAdClose, the last call
        // in the list.
        banner.findViewWithTag("dislike").performClick();
        assertEquals(Arrays.asList("AdView", "onAdReady", "onAdShow", "show tt banner1 banner 0",
                "onAdClick", "click tt banner1 banner 0", "onAdClose"), events);
    }

    /** The template interstitial is ready once rendered; show() shows it; click and close are reported. */
    @Test
    public void interstitialShowsAfterRenderAndReportsClickAndDismiss() {
        InterstitialAdLoader loader = new InterstitialAdLoader(activity, rec(KjInterstitialADListener.class), "inter1", "", rec(AdStateListener.class), 1, 0);
        idle();
        assertEquals(Arrays.asList("onAdLoadComplete"), events);
        // show() is called only after onAdLoadComplete is recorded; the dialog it opens is the
        // latest dialog, searched below for the dislike view.
        loader.show();
        idle();
        View close = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("dislike");
        ((View) close.getParent()).performClick();
        close.performClick();
        idle();
        assertEquals(Arrays.asList("onAdLoadComplete", "onAdShow", "show tt inter1 inScreen 0",
                "onAdClick", "click tt inter1 inScreen 0", "onAdDismiss"), events);
    }

    /** All ads render, then come once as NativeModelData; show and click are reported with the ad's uuid. */
    @SuppressWarnings("unchecked")
    @Test
    public void nativeExpressDeliversRenderedAdsOnce() {
        new TtNativeExpressLoader(activity, "express1", rec(NativeModelListener.class), rec(ModelListener.class), 300, 200, 2, "", 1, 0);
        idle();
        // Two ads are requested, yet reqSuccess is recorded once, carrying both rendered ads in
        // one list.
        assertEquals(Arrays.asList("reqSuccess"), events);
        List<NativeModelData> ads = (List<NativeModelData>) args.get("reqSuccess")[0];
        assertEquals(2, ads.size());
        LinearLayout list = new LinearLayout(activity);
        list.addView(ads.get(0).getView());
        activity.setContentView(list);
        idle();
        ads.get(0).getView().performClick();
        String uuid = ads.get(0).getNativeUuid();
        // A uuid of 32 characters is expected; it is reused in the show and click report lines.
        assertEquals(32, uuid.length());
        assertEquals(Arrays.asList("reqSuccess", "onAdShow", "show tt 0   express1 xxl " + uuid,
                "onAdClick", "click tt 0   express1 xxl " + uuid), events);
    }
}
