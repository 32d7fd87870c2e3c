/*
 * Checks that a NativeAdLoader for a KJ feed slot sends one request, then hands the listener a
 * list holding a single NativeElementData2 whose title matches the served answer and whose uuid is
 * 32 lowercase hex characters.
 */
package com.bravonor.adsdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeElementData2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest extends KjServerTestBase {

    /** KJ's own feed ads (type 0, "xxl") arrive as NativeElementData2 of type "kj", each with its uuid. */
    @Test
    public void deliversKjElementsWithUuids() throws Exception {
        // The instance is not kept, so the loader must start its request from the constructor; the
        // recording listeners capture reqSuccess and its arguments.
        new NativeAdLoader(activity, "kj_native", 0, rec(NativeAdListener2.class), rec(NativeListener.class), "", 1, 0);
        awaitEvent("reqSuccess");
        assertTrue(received().contains("xxl /api/"));
        List<?> list = (List<?>) args.get("reqSuccess")[0];
        assertEquals(1, list.size());
        NativeElementData2 ad = (NativeElementData2) list.get(0);
        assertEquals("KJ 信息流广告", ad.getTitle());
        assertTrue(ad.getNative_uuid().matches("[0-9a-f]{32}"));
    }
}
