/*
 * Runs KjSplashAd and KjNativeInterstitialAd end to end under Robolectric against a local
 * KjServer. The zone id each test passes selects the server's behaviour. setUp points
 * GlobalConstants.HOSTNAME at the server before initialising AdCenter. The listeners append
 * callback names to calls, and await keeps idling the main looper until a condition on calls or on
 * the server's reports holds. reported scans the reports by kind and a substring of their content.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.AdCustomController;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.loader.KjServerTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kjserver.KjServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KjEntryPointsTest {

    private KjServer server;
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new KjServer();
        server.start(0);
        // Set before AdCenter init and before any ad is created, since the static host is read
        // from then on.
        GlobalConstants.HOSTNAME = server.baseUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdCenter.getInstance(activity).init(activity, "APP_1", new AdCustomController());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 250 rounds of 20 ms, about 5 seconds. The failure message shows the calls collected so
     * far.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(calls.toString(), condition.getAsBoolean());
    }

    /**
     * The kind must match exactly and the text is a plain substring of the report, such as
     * "\"adType\":\"kj\"".
     */
    private boolean reported(String kind, String text) {
        for (KjServer.Report r : server.reports()) {
            if (r.kind.equals(kind) && r.content.contains(text)) return true;
        }
        return false;
    }

    private KjSplashAdListener splashListener() {
        return new KjSplashAdListener() {
            public void onADExposure() { calls.add("exposure"); }
            public void onADLoaded() { calls.add("loaded"); }
            public void onAdShow() { calls.add("show"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onFailed(String s) { calls.add("failed:" + s); }
            public void onAdClick() { calls.add("click"); }
            public void onAdReWard(int i) { calls.add("reward"); }
        };
    }

    private KjInterstitialADListener interstitialListener() {
        return new KjInterstitialADListener() {
            public void onAdLoadComplete() { calls.add("loaded"); }
            public void onAdShow() { calls.add("show"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onAdClick() { calls.add("click"); }
            public void onFailed(String s) { calls.add("failed:" + s); }
        };
    }

    @Test
    public void splashFailingSourceLoadsTheSpare() throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new KjSplashAd(activity, "tx_falls_back_to_kj", container, splashListener()).loadAndShowAd();
        await(() -> calls.contains("show"));
        // The spare's ad view must have been added to the container given to the splash.
        assertTrue(container.getChildCount() > 0);
        // The failed tx source is reported to the server but never to the caller, because the kj
        // spare shows.
        assertFalse(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("failed")));
        assertTrue(reported("exception", "\"adType\":\"tx\""));
        assertTrue(reported("show", "\"adType\":\"kj\""));
    }

    @Test
    public void splashWithoutSpareTellsTheCaller() throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        new KjSplashAd(activity, "tx_without_spare", container, splashListener()).loadAndShowAd();
        // "failed:" is 7 characters, so a length over 7 means the failure carries a non-empty
        // message.
        await(() -> calls.stream().anyMatch(c -> c.startsWith("failed:") && c.length() > 7));
        assertFalse(calls.contains("show"));
    }

    @Test
    public void interstitialLoadsShowsAndFallsBack() throws Exception {
        KjNativeInterstitialAd ad = new KjNativeInterstitialAd(activity, "tx_interstitial", interstitialListener());
        ad.loadAd();
        await(() -> calls.contains("loaded"));
        ad.showAd();
        await(() -> calls.contains("show"));
        assertTrue(reported("switch", "tx_interstitial"));

        // Cleared so the second ad's awaits cannot match callbacks from the first.
        calls.clear();
        KjNativeInterstitialAd spare = new KjNativeInterstitialAd(activity, "tx_falls_back_to_kj", interstitialListener());
        spare.loadAd();
        await(() -> calls.contains("loaded"));
        spare.showAd();
        await(() -> calls.contains("show") && reported("show", "\"adType\":\"kj\""));
        // The failed first source is reported with attempt 1.
        assertTrue(reported("exception", "\"attempt\":1"));
    }

    /** With no spareType in the config, a failing source tells the caller, and the ad can be shown and loaded again. */
    @Test
    public void failingSourceWithoutSpareTypeTellsTheCaller() throws Exception {
        // The default server is replaced by one whose switch entry for this zone has no spareType
        // key.
        server.stop();
        server = new KjServer(KjServerTestBase.settingsWith("switch",
                "{'tx_no_spare_type': {'code': '200', 'msg': 'ok', 'uuid': '', 'source': 'tx', 'appID': 'tx_app', 'codeZoneId': ''}}"));
        server.start(0);
        GlobalConstants.HOSTNAME = server.baseUrl();
        KjNativeInterstitialAd ad = new KjNativeInterstitialAd(activity, "tx_no_spare_type", interstitialListener());
        ad.loadAd();
        await(() -> calls.stream().anyMatch(c -> c.startsWith("failed:")));
        // showAd after a failed load, a second loadAd and a splash on the same zone must not
        // throw. The await stops once exactly three failures have been counted across all of these
        // calls.
        ad.showAd();
        ad.loadAd();
        new KjSplashAd(activity, "tx_no_spare_type", new RelativeLayout(activity), splashListener()).loadAndShowAd();
        await(() -> calls.stream().filter(c -> c.startsWith("failed:")).count() == 3);
    }

    @Test
    public void interstitialInsideAdFreeWindowSendsNothing() throws Exception {
        // Storing the current time as lastVideoShowTime puts the load inside the ad-free window.
        activity.getApplicationContext().getSharedPreferences("bravonor_adsdk", Context.MODE_PRIVATE).edit()
                .putLong("lastVideoShowTime", System.currentTimeMillis()).commit();
        new KjNativeInterstitialAd(activity, "tx_interstitial", interstitialListener()).loadAd();
        // The failure is checked without idling the looper, so it must arrive synchronously from
        // loadAd.
        assertEquals("[failed:您已获得30分钟免广告权益]", calls.toString());
        Thread.sleep(100);
        // After 100 ms the server still has no reports, so the window stops the load before any
        // request is sent.
        assertTrue(server.reports().isEmpty());
    }
}
