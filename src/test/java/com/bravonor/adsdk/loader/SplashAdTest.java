/*
 * Drives SplashAd against the served KJ answers. Each test builds a splash through the splash
 * helper, waits for the recorded listener calls, and then checks the container's views, the skip
 * countdown text, the report lines, and any started activity or service. Each helper call replaces
 * skipView, so assertions on it always refer to the latest splash.
 */
package com.bravonor.adsdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.service.DownloadService;
import com.bravonor.adsdk.view.roundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends KjServerTestBase {

    private roundView skipView;

    /**
     * Builds a SplashAd for the given slot, spare, splash style and shake style, with fresh
     * recording listeners and a new skip view; the other int arguments stay fixed at 1, 0 and 0.
     */
    private SplashAd splash(String posId, String spare, int splashStyle, int shakeStyle) {
        skipView = new roundView(activity);
        return new SplashAd(activity, container, posId, rec(AdStateListener.class), rec(KjSplashAdListener.class), skipView,
                spare, 1, splashStyle, 0, 0, shakeStyle);
    }

    /** The splash (type 0) is shown with its image and the skip countdown; a click reports, dismisses and opens the page. */
    @Test
    public void showsCountsDownAndOpensThePageOnClick() throws Exception {
        SplashAd ad = splash("kj_zone_1", "", 0, 0);
        awaitEvent("onAdShow");
        assertTrue(received().contains("splash /api/"));
        assertTrue(ad.isImageLoaded());
        assertEquals(Arrays.asList("onADLoaded", "onAdShow", "onADExposure", "show kj_Present kj_zone_1 splash 1001",
                "show kj kj_zone_1 splash 1001"), events);
        // After 2000 ms of looper time the text reads 3, and the next test reads 0 after 5000 ms;
        // both fit a count of one per second down from 5.
        idleFor(2000);
        assertEquals("跳过 3", skipView.getText());

        events.clear();
        // The click lands on the container itself, and within the next 5000 ms the click, its
        // report and the dismissal are recorded in that order.
        container.performClick();
        idleFor(5000);
        assertEquals(Arrays.asList("onAdClick", "click kj kj_zone_1 splash 1001", "onAdDismiss"), events);
        assertEquals("/landing/kj_1001", openedPage());
    }

    /** The hotspot and shake styles show their layouts, the countdown ends in onAdDismiss; a download ad's click starts the download. */
    @Test
    public void hotspotShakeAndDownload() throws Exception {
        splash("kj_zone_1", "", 1, 0);
        awaitEvent("onAdShow");
        assertNotNull(container.findViewById(R.id.tv_hotspot));
        idleFor(5000);
        assertEquals("跳过 0", skipView.getText());
        assertEquals("onAdDismiss", events.get(events.size() - 1));

        events.clear();
        // The kj_download slot with shake style 1 shows the shake layout; the click is sent only
        // once the shake image has a drawable.
        splash("kj_download", "", 0, 1);
        awaitEvent("onAdShow");
        assertNotNull(container.findViewById(R.id.rl_shake));
        ImageView shakeImage = container.findViewById(R.id.iv_shake);
        await(() -> shakeImage.getDrawable() != null);
        container.performClick();
        assertTrue(events.contains("click kj kj_download splash 1002"));
        // A download ad's click starts DownloadService instead of a page, and the service gets a
        // FileInfo extra whose target package comes from the served ad.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.kj.demo", ((FileInfo) service.getSerializableExtra("fileInfo")).getTargetPack());
    }

    /** A server error reaches onFailed only when no spare is set; the state listener always hears it. */
    @Test
    public void serverErrorReachesOnFailedOnlyWithoutSpare() throws Exception {
        // With spare "tt" only the state listener's error line appears, and it includes the spare.
        // The second splash has no spare, so onFailed falls between the two error lines.
        splash("kj_error", "tt", 0, 0);
        awaitEvent("error getAD no fill tt kj_error 500 1");
        splash("kj_error", "", 0, 0);
        awaitEvent("error getAD no fill  kj_error 500 1");
        assertEquals(Arrays.asList("error getAD no fill tt kj_error 500 1", "onFailed no fill", "error getAD no fill  kj_error 500 1"), events);
    }

    /** A skip view taken from the host's layout leaves its sibling there. */
    @Test
    public void hostSkipViewLeavesItsSibling() throws Exception {
        splash("kj_zone_1", "", 0, 0);
        FrameLayout host = new FrameLayout(activity);
        View sibling = new View(activity);
        host.addView(sibling);
        host.addView(skipView);
        awaitEvent("onAdShow");
        assertEquals(1, host.getChildCount());
        assertEquals(sibling, host.getChildAt(0));
    }

    /** A shake while the image fails to load opens nothing; an empty ad list is a failure. */
    @Test
    public void shakeBeforeShowAndEmptyListEndInOnFailed() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // The served ad has an empty picUrl, so its image cannot load; KJ_EMPTY minus its first
        // character is appended, so its entries join this answer.
        serve("kj", "{'kj_nopic': {'code': '200', 'msg': 'ok', 'beanList': [{'adId': 1003, 'picUrl': '', 'clickUrl': '{base}landing/kj_1003'}]}, "
                + KJ_EMPTY.substring(1));
        splash("kj_nopic", "", 0, 1);
        await(() -> events.stream().anyMatch(e -> e.startsWith("error kj")));
        // An x reading of 30 is sent as the shake after the load error; no dismissal follows and
        // no activity is started.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30, 0, 0}).build());
        idle();
        assertFalse(events.toString(), events.contains("onAdDismiss"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        events.clear();
        // kj_empty answers with an empty list, which ends in onFailed with the no-match message.
        splash("kj_empty", "", 0, 0);
        awaitEvent("onFailed 未匹配到合适广告,请稍后重试");
    }
}
