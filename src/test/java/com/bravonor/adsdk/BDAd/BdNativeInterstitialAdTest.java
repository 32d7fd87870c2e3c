package com.bravonor.adsdk.BDAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.view.InterstitialSkipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BdNativeInterstitialAdTest {

    private final List<String> events = new ArrayList<>();

    private final KjInterstitialADListener listener = new KjInterstitialADListener() {
        @Override
        public void onAdLoadComplete() {
            events.add("onAdLoadComplete");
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
            events.add("onFailed");
        }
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
            events.add("error " + adType);
        }
    };

    @Test
    public void showsOneFeedAdInTheSkipDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BdNativeInterstitialAd ad = new BdNativeInterstitialAd(activity, listener, stateListener, "bdinter", "", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdLoadComplete"), events);
        ad.showBDAd();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InterstitialSkipDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Baidu ad bdinter", ((TextView) dialog.findViewById(R.id.bravonor_interstitial_title)).getText().toString());
        View skip = dialog.findViewById(R.id.bravonor_interstitial_skip);
        // the ad container holds the dialog's content
        ((View) skip.getParent().getParent()).performClick();
        skip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("onAdLoadComplete", "onAdShow", "show bd bdinter inScreen",
                "onAdClick", "click bd bdinter inScreen", "onAdDismiss"), events);
    }
}
