/*
 * Collects every listener call from the ad loaders as strings in one ordered list, so tests can
 * compare exact sequences or count one event. A single instance implements the splash, banner,
 * interstitial, state and reward interfaces. The feed, patch and model factories return anonymous
 * listeners that write to the same list, so events from all of them interleave in call order.
 * Statistics calls keep only the parts tests check: the ad or zone type, plus the zone id, spare
 * type or uuid. idle and idleFor are static helpers that run the main looper's queue, the second
 * after moving its clock forward.
 */
package com.bravonor.adsdk.splash2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeAdVideoPatchListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;
import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;
import com.bravonor.adsdk.bean.ModelAdResponse;
import com.bravonor.adsdk.bean.NativeAdResponse2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records every callback of the splash2 loaders' listeners, in order, as short strings. */
class Rec implements KjSplashAdListener, AdStateListener, BannerAdListener, KjInterstitialADListener,
        KjInterstitialFullScreenVideoADListener, NativeListener, ModelListener, RewardStateListener,
        RewardVideoADListener {

    /**
     * Tests clear this list between phases so that they compare only later events.
     */
    final List<String> events = new ArrayList<>();
    /** The list a reqSuccess delivered, and the view AdView handed over. */
    List<?> items;
    View view;

    private void add(String event) {
        // Every callback passes through here, so the list order is the call order.
        events.add(event);
    }

    static void idle() {
        // Runs the tasks due at the main looper's current time without moving its clock, so
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due in
        // that span, in time order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    int count(String event) {
        // Counts only exact matches, so a longer string that starts with the event is not counted.
        return Collections.frequency(events, event);
    }

    NativeAdListener2 feed() {
        return new NativeAdListener2() {
            // The delivered list is kept as given so that a test can look inside it.
            public void reqSuccess(List<? extends NativeAdResponse2> list) { items = list; add("reqSuccess"); }
            public void reqError(String msg) { add("reqError:" + msg); }
            public void onADExposed() { add("onADExposed"); }
            public void onADClicked() { add("onADClicked"); }
        };
    }

    NativeAdVideoPatchListener patch() {
        return new NativeAdVideoPatchListener() {
            public void reqSuccess(List<NativeVideoPatchAdResponse> list) { items = list; add("reqSuccess"); }
            public void reqError(String msg) { add("reqError:" + msg); }
            public void onADExposed() { add("onADExposed"); }
            public void onADClicked() { add("onADClicked"); }
        };
    }

    NativeModelListener model() {
        return new NativeModelListener() {
            public void reqSuccess(List<ModelAdResponse> list) { items = list; add("reqSuccess"); }
            public void reqError(String msg) { add("reqError:" + msg); }
            // The model callbacks carry a view; the "(view)" marker keeps them apart from the
            // plain onAdShow and onAdClick.
            public void onAdShow(View v) { add("onAdShow(view)"); }
            public void onAdClick(View v) { add("onAdClick(view)"); }
            public void onAdClose(View v) { add("onAdClose(view)"); }
        };
    }

    // splash, banner, interstitial
    public void onADExposure() { add("onADExposure"); }
    public void onADLoaded() { add("onADLoaded"); }
    public void onAdShow() { add("onAdShow"); }
    public void onAdDismiss() { add("onAdDismiss"); }
    public void onFailed(String msg) { add("onFailed:" + msg); }
    public void onAdClick() { add("onAdClick"); }
    /**
     * The reward amount is dropped; only the call is recorded.
     */
    public void onAdReWard(int i) { add("onAdReWard"); }
    public void AdView(View v) { view = v; add("AdView"); }
    public void onAdReady() { add("onAdReady"); }
    public void onAdClose() { add("onAdClose"); }
    public void onAdLoadComplete() { add("onAdLoadComplete"); }
    public void onVideoComplete() { add("onVideoComplete"); }

    // state and statistics
    public void show(String adType, String slotId, String zoneId, int attempt) { add("show:" + adType + ":" + zoneId); }
    public void click(String adType, String slotId, String zoneId, int attempt) { add("click:" + adType + ":" + zoneId); }
    public void error(String adType, String msg, String spareType, String slotId, String code, int attempt) {
        // Only adType and spareType are kept; msg is not recorded, so tests match failures by
        // spare type.
        add("error:" + adType + ":" + spareType);
    }
    public void show(String adType, int adId, String s1, String s2, String slotId, String zoneType, String uuid) {
        add("show:" + zoneType + ":" + uuid);
    }
    public void click(String adType, int adId, String s1, String s2, String slotId, String zoneType, String uuid) {
        add("click:" + zoneType + ":" + uuid);
    }
    /**
     * readyShow's arguments are dropped.
     */
    public void readyShow(boolean ready, Object ad, String adType) { add("readyShow"); }

    // rewarded video
    public void videoLoadSuccess() { add("videoLoadSuccess"); }
    public void videoCached() { add("videoCached"); }
    public void videoADShow() { add("videoADShow"); }
    public void videoADClick() { add("videoADClick"); }
    public void videoRewardVerify() { add("videoRewardVerify"); }
    public void videoPlayComplete() { add("videoPlayComplete"); }
    public void videoAdClose() { add("videoAdClose"); }
    /**
     * Unlike error, this failure callback keeps its message.
     */
    public void videoAdFailed(String msg) { add("videoAdFailed:" + msg); }
}
