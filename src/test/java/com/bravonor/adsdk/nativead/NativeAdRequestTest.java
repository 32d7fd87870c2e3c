/*
 * Runs NativeAdRequest against the served PengTai answers. One test checks for a single request
 * and a single delivery, then binds the ad to an on-screen container and checks the exposure and
 * click reports and the tracker notices. The other checks how an error reaches the caller
 * depending on the spare.
 */
package com.bravonor.adsdk.nativead;

import static org.junit.Assert.assertEquals;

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
public class NativeAdRequestTest extends KjServerTestBase {

    /**
     * Counts the received lines that equal the given one exactly, so a duplicated request would
     * give 2.
     */
    private long count(String line) {
        return received().stream().filter(line::equals).count();
    }

    /** The PengTai ads (type 11) arrive once as NativeElementData2; exposure and click post their trackers (type 12). */
    @Test
    public void adsArriveOnceAndPostTheirTrackers() throws Exception {
        new NativeAdRequest(activity, rec(NativeAdListener2.class), rec(NativeListener.class), "pt_slot", "pt_app", "pt_tag", 3, "", 1);
        awaitEvent("reqSuccess");
        // time for a second answer, were the request sent twice
        Thread.sleep(300);
        idle();
        // Exactly one API request line, even after the extra wait, shows the loader asked once.
        assertEquals(1, count("cptadm /api/"));
        assertEquals(Collections.singletonList("reqSuccess"), events);
        List<?> list = (List<?>) args.get("reqSuccess")[0];
        assertEquals(1, list.size());
        NativeElementData2 ad = (NativeElementData2) list.get(0);

        events.clear();
        KjNativeAdContainer adView = new KjNativeAdContainer(activity);
        container.addView(adView);
        // The container itself is the only clickable view, and it is already attached, so exposure
        // is recorded during the idle.
        ad.bindAdToView(adView, new FrameLayout.LayoutParams(-2, -2), Collections.<View>singletonList(adView));
        idle();
        adView.performClick();
        String uuid = ad.getNative_uuid();
        assertEquals(Arrays.asList("onADExposed", "show pt 4001   pt_tag xxl " + uuid,
                "onADClicked", "click pt 4001   pt_tag xxl " + uuid), events);
        // The tracker notices are awaited rather than checked at once, as they may arrive after
        // the listener calls.
        awaitReceived("notice /notice/pt/imp?id=4001");
        awaitReceived("notice /notice/pt/click?id=4001");
    }

    /** An error reaches reqError only when no spare is set, and is reported with the spare and the ad type. */
    @Test
    public void errorReachesTheCallerOnlyWithoutSpare() throws Exception {
        new NativeAdRequest(activity, rec(NativeAdListener2.class), rec(NativeListener.class), "pt_error", "pt_app", "pt_tag", 3, "tt", 4);
        awaitEvent("error pt no fill tt  500 4");
        new NativeAdRequest(activity, rec(NativeAdListener2.class), rec(NativeListener.class), "pt_error", "pt_app", "pt_tag", 3, "", 4);
        awaitEvent("error pt no fill   500 4");
        // With spare "tt", the error line carries the spare and reqError is not called; without a
        // spare, reqError "500:no fill" is recorded before the error line.
        assertEquals(Arrays.asList("error pt no fill tt  500 4", "reqError 500:no fill", "error pt no fill   500 4"), events);
    }
}
