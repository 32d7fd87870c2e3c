package com.bravonor.adsdk.nativeapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class NativeApiAdLoaderTest extends KjServerTestBase {

    /** The API items arrive as NativeElementData2; exposure and click report with the uuid and send their notices. */
    @Test
    public void deliversApiElementsThatSendTheirNotices() throws Exception {
        new NativeApiAdLoader(activity, rec(NativeAdListener2.class), rec(NativeListener.class), "api_placement", "api_slot", "i_1", 2, "", 1, 0);
        awaitEvent("reqSuccess");
        assertTrue(received().contains("apiAd /api/"));
        List<?> list = (List<?>) args.get("reqSuccess")[0];
        assertEquals(1, list.size());
        NativeElementData2 ad = (NativeElementData2) list.get(0);
        assertEquals("API 广告", ad.getTitle());

        events.clear();
        KjNativeAdContainer adView = new KjNativeAdContainer(activity);
        container.addView(adView);
        ad.bindAdToView(adView, new FrameLayout.LayoutParams(-2, -2), Collections.<View>singletonList(adView));
        idle();
        adView.performClick();
        String uuid = ad.getNative_uuid();
        assertEquals(Arrays.asList("onADExposed", "show i_1 3001   api_slot xxl " + uuid,
                "onADClicked", "click i_1 3001   api_slot xxl " + uuid), events);
        assertEquals("/landing/api_3001", openedPage());
        awaitReceived("notice /notice/api/show?id=3001");
        awaitReceived("notice /notice/api/click?id=3001");
    }
}
