/*
 * Loads one model-view native ad from a KJ slot, attaches its view to the on-screen container and
 * clicks it. It then checks the exact order of the show and click calls, that both reports carry
 * the uuid the data object exposes, and which landing page is opened.
 */
package com.bravonor.adsdk.loader;

import static org.junit.Assert.assertEquals;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.view.BravonorNativeModelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeModelAdLoaderTest extends KjServerTestBase {

    /** Each ad arrives as NativeModelData holding a BravonorNativeModelView, which reports show and click with the ad's uuid. */
    @Test
    public void deliversModelViewsThatReportShowAndClick() throws Exception {
        new NativeModelAdLoader(activity, "kj_native", 300, 200, 0, rec(NativeModelListener.class), rec(ModelListener.class), "", 1, 0);
        awaitEvent("reqSuccess");
        List<?> list = (List<?>) args.get("reqSuccess")[0];
        assertEquals(1, list.size());
        NativeModelData data = (NativeModelData) list.get(0);
        BravonorNativeModelView view = (BravonorNativeModelView) data.getView();
        String uuid = data.getNativeUuid();

        // Clearing drops the load-time calls, so the list below holds only what attaching and
        // clicking produce.
        events.clear();
        container.addView(view);
        view.performClick();
        assertEquals(Arrays.asList("onAdShow", "show kj 0    xxl " + uuid,
                "onAdClick", "click kj 0    xxl " + uuid), events);
        assertEquals("/landing/kjn_2001", openedPage());
    }
}
