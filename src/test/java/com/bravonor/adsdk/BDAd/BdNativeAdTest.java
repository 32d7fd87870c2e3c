/*
 * Creates two BdNativeAd instances under Robolectric and records every callback in one events
 * list. The caller listener adds reqError and the NativeListener adds its error report with
 * source, spare type, code and attempt. Because both write to the same list, the assertion checks
 * the order of caller and report callbacks as well as their content. Successful ads would go to
 * the ads list.
 */
package com.bravonor.adsdk.BDAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BdNativeAdTest {

    private Activity activity;
    /**
     * Shared by both listeners, so entries keep the order in which the callbacks ran.
     */
    private final List<String> events = new ArrayList<>();
    private final List<NativeAdResponse2> ads = new ArrayList<>();

    private final NativeAdListener2 listener = new NativeAdListener2() {
        @Override
        public void reqSuccess(List<? extends NativeAdResponse2> list) {
            ads.addAll(list);
        }

        @Override
        public void reqError(String msg) {
            events.add("reqError");
        }

        @Override
        public void onADExposed() {
        }

        @Override
        public void onADClicked() {
        }
    };

    private final NativeListener nativeListener = new NativeListener() {
        @Override
        public void show(String adType, int adId, String s1, String s2, String slotId, String zoneType, String uuid) {
        }

        @Override
        public void click(String adType, int adId, String s1, String s2, String slotId, String zoneType, String uuid) {
        }

        @Override
        public void error(String adType, String msg, String spareType, String slotId, String code, int attempt) {
            events.add("error " + adType + " spare=" + spareType + " " + code + " " + attempt);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** No ad for an empty zone: always reported, told to the caller only when no spare follows. */
    @Test
    public void emptyZoneFailsToTheCallerOnlyWithoutSpare() {
        // As the expected events show, the third string is the spare type, empty here and "tx" in
        // the next call, and the last argument is the attempt number.
        new BdNativeAd(activity, listener, nativeListener, "", "", "", 1);
        new BdNativeAd(activity, listener, nativeListener, "", "", "tx", 2);
        // Runs callbacks posted to the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // The caller's reqError comes before the first error report, both failures report code
        // 204, and the ad with a spare yields only the report.
        assertEquals(Arrays.asList("reqError", "error bd spare= 204 1", "error bd spare=tx 204 2"), events);
        assertTrue(ads.isEmpty());
    }
}
