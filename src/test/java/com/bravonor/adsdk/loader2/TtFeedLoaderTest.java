package com.bravonor.adsdk.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeElementData2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TtFeedLoaderTest extends LoaderTestBase {

    /** The asked number of Pangle feed ads come as NativeElementData2, each with its own uuid. */
    @Test
    public void deliversAskedNumberWithUuids() {
        new TtFeedLoader(activity, "feed1", rec(NativeAdListener2.class), rec(NativeListener.class), 3, "", 1, 0);
        idle();
        assertEquals(Arrays.asList("reqSuccess"), events);
        List<?> ads = (List<?>) args.get("reqSuccess")[0];
        assertEquals(3, ads.size());
        Set<String> uuids = new HashSet<>();
        for (Object ad : ads) {
            NativeElementData2 data = (NativeElementData2) ad;
            assertTrue(data.getTitle().contains("feed1"));
            assertTrue(data.getNative_uuid().matches("[0-9a-f]{32}"));
            uuids.add(data.getNative_uuid());
        }
        assertEquals(3, uuids.size());
    }
}
