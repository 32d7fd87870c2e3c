/*
 * Checks NativeElementData2, the element handed to the app through NativeAdListener2.reqSuccess,
 * both from network loaders and from its direct constructors. Each loader test idles the main
 * looper until the loader delivers one element. The element is bound into a KjNativeAdContainer
 * set as the activity's content, and the container is clicked. The test then expects exposure and
 * click on the app listener, plus show and click reports on NativeListener that carry the zone
 * type xxl and the element's 32-character uuid. The last test builds elements from a PengTai
 * AdmResponse, a KJ API item and a NativeElementData, and checks that exposure and click reach
 * whatever their setters installed, in a fixed order.
 */
package com.bravonor.adsdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.adsdk.BDAd.BdNativeAd;
import com.bravonor.adsdk.Interface.KjApiNativeListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.kuaishou.KsNativeLoader;
import com.bravonor.adsdk.loader2.TtFeedLoader;
import com.bravonor.adsdk.nativead.AdmResponse;
import com.bravonor.adsdk.nativead.PengTaiNativeResponse;
import com.bravonor.adsdk.splash2.NativeFeedAdLoader;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bravonor.adsdk.view.KjNativeAdContainer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeElementData2Test {

    private Activity activity;
    private final List<String> events = new ArrayList<>();
    /**
     * Every element delivered through reqSuccess is collected here; the loader tests expect
     * exactly one.
     */
    private final List<NativeAdResponse2> ads = new ArrayList<>();

    private final NativeAdListener2 listener2 = new NativeAdListener2() {
        @Override
        public void reqSuccess(List<? extends NativeAdResponse2> list) {
            ads.addAll(list);
        }

        @Override
        public void reqError(String msg) {
            events.add("reqError " + msg);
        }

        @Override
        public void onADExposed() {
            events.add("exposed");
        }

        @Override
        public void onADClicked() {
            events.add("clicked");
        }
    };

    private final NativeListener nativeListener = new NativeListener() {
        @Override
        public void show(String adType, int adId, String s1, String s2, String slotId, String zoneType, String uuid) {
            // Slot id, zone type and uuid are logged so assertFeed can match them against the
            // bound element.
            events.add("show " + adType + " " + slotId + " " + zoneType + " " + uuid);
        }

        @Override
        public void click(String adType, int adId, String s1, String s2, String slotId, String zoneType, String uuid) {
            events.add("click " + adType + " " + slotId + " " + zoneType + " " + uuid);
        }

        @Override
        public void error(String adType, String msg, String spareType, String slotId, String code, int attempt) {
            events.add("error " + adType + " " + msg);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the element in a container on screen, then clicks the container. */
    private KjNativeAdContainer bindAndClick(NativeAdResponse2 ad) {
        KjNativeAdContainer container = new KjNativeAdContainer(activity);
        // The container goes on screen first, so binding and the click happen on a view attached
        // to the activity's window.
        activity.setContentView(container);
        // -2 is WRAP_CONTENT for both sizes, and the container itself is the only view registered
        // for clicks.
        ad.bindAdToView(container, new FrameLayout.LayoutParams(-2, -2), Collections.<View>singletonList(container));
        // Idling between binding and clicking lets any posted exposure work run before the click.
        idle();
        container.performClick();
        idle();
        return container;
    }

    /** The loader's ad, bound and clicked, reports to both listeners with its uuid; its texts come from the network's ad. */
    private void assertFeed(String type, String zone) {
        idle();
        assertEquals(1, ads.size());
        NativeElementData2 ad = (NativeElementData2) ads.get(0);
        bindAndClick(ad);
        // The uuid is read after bind and click, and must match the one both reports carried.
        String uuid = ad.getNative_uuid();
        assertEquals(32, uuid.length());
        // Compared as sets, so the order between the two listeners is not checked; the size check
        // below then rules out repeated events.
        assertEquals(new HashSet<>(Arrays.asList("exposed", "clicked",
                "show " + type + " " + zone + " xxl " + uuid, "click " + type + " " + zone + " xxl " + uuid)), new HashSet<>(events));
        assertEquals(4, events.size());
        // The loaders' texts carry the zone id, for example ttfeed, so each assertion ties the
        // element to its own network's ad.
        assertTrue(ad.getTitle().contains(zone));
        assertTrue(ad.getDesc().contains(zone));
        assertTrue(ad.getImgUrl().contains(zone));
    }

    @Test
    public void pangleFeed() {
        // The Pangle SDK is initialised with app id 1 before TtFeedLoader is built.
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("1").build(), null);
        new TtFeedLoader(activity, "ttfeed", listener2, nativeListener, 1, "", 1, 0);
        assertFeed("tt", "ttfeed");
    }

    @Test
    public void kuaishouFeed() {
        new KsNativeLoader(activity, listener2, nativeListener, "", "2002", "", 1, "", 1);
        assertFeed("ks", "2002");
    }

    @Test
    public void baiduFeed() {
        new BdNativeAd(activity, listener2, nativeListener, "", "bdfeed", "", 1);
        assertFeed("bd", "bdfeed");
    }

    private static AdmResponse pengTai(String adm) {
        // adm holds a JSON document as a string; Gson maps this object's adm property into
        // AdmResponse.
        JsonObject json = new JsonObject();
        json.addProperty("adm", adm);
        return new Gson().fromJson(json, AdmResponse.class);
    }

    /** PengTai, KJ API and KJ own elements hand exposure and click to what their loaders set up (which reports with the uuid). */
    @Test
    public void pengTaiApiAndKjFeedsCallWhatTheirLoadersSetUp() {
        // One title asset and one img asset; below, the title text becomes the description and the
        // img url becomes the icon url.
        AdmResponse pt = pengTai("{\"assets\":[{\"title\":{\"text\":\"pt text\"}},{\"img\":{\"url\":\"http://127.0.0.1/pt_icon.png\"}}]}");
        NativeElementData2 ptData = new NativeElementData2(activity, pt, "pt");
        ptData.setPengTaiNativeResponse(new PengTaiNativeResponse() {
            @Override
            public void onClicked() {
                events.add("pt clicked");
            }

            @Override
            public void onExposed() {
                events.add("pt exposed");
            }
        });
        bindAndClick(ptData);
        assertEquals("pt text", ptData.getDesc());
        assertEquals("http://127.0.0.1/pt_icon.png", ptData.getIconUrl());
        // without an icon asset there is no icon
        assertEquals("", new NativeElementData2(activity, pengTai("{\"assets\":[{\"title\":{\"text\":\"t\"}}]}"), "pt").getIconUrl());

        // Only adName is set, and it becomes the element's title.
        AdKjApiData.AdKjApiItemData item = new Gson().fromJson("{\"adName\":\"api title\"}", AdKjApiData.AdKjApiItemData.class);
        NativeElementData2 apiData = new NativeElementData2(activity, item, "i_1");
        apiData.setOnKjApiNativeListener(new KjApiNativeListener() {
            @Override
            public void onShowKjApiListener(Object data) {
                // data == item checks that the listener receives the same item object that was
                // passed to the constructor.
                events.add("api shown " + (data == item));
            }

            @Override
            public void onClickKjApiListener(Object data) {
                events.add("api clicked " + (data == item));
            }
        });
        bindAndClick(apiData);
        assertEquals("api title", apiData.getTitle());

        // The plain element gets its listeners and uuid set before it is wrapped, since the
        // wrapper's reports go through them.
        NativeElementData kj = new Gson().fromJson("{\"adId\":7,\"title\":\"kj title\"}", NativeElementData.class);
        kj.setNativeListener(nativeListener);
        kj.setNativeAdListener2(listener2);
        kj.setNativeUuid("kjuuid");
        kj.setSwitch_xxl("kj");
        NativeElementData2 kjData = new NativeElementData2(activity, kj, "kj");
        bindAndClick(kjData);
        assertEquals("kj title", kjData.getTitle());
        // Each element reports exposure before click. For the kj element, the NativeListener
        // report comes before the app listener call; its slot id is empty, which leaves the double
        // space.
        assertEquals(Arrays.asList("pt exposed", "pt clicked", "api shown true", "api clicked true",
                "show kj  xxl kjuuid", "exposed", "click kj  xxl kjuuid", "clicked"), events);
    }
}
