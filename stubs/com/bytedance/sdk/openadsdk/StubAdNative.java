// Stand-in for Pangle/CSJ (ByteDance)'s ad loader behind TTAdManager.createAdNative: each load answers
// later on the main looper, an empty code id with onError, any other with the AdSlot's ad count of ads
// made from the code id (see TtStub).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

final class StubAdNative implements TTAdNative {

    private interface Factory<T> {
        T make(int index);
    }

    private final Context context;

    StubAdNative(Context context) {
        this.context = context;
    }

    private static <T> List<T> ads(AdSlot slot, Factory<T> factory) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            list.add(factory.make(i));
        }
        return list;
    }

    /**
     * All four express loads share this path and build the same kind of view, while the real SDK
     * fetches banner, draw, interstitial and feed templates from its servers; an empty code id is
     * the only failure here.
     */
    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        TtStub.post(() -> {
            if (TtStub.isEmpty(slot.codeId)) {
                listener.onError(TtStub.NO_AD_CODE, TtStub.NO_AD_MSG);
            } else {
                listener.onNativeExpressAdLoad(ads(slot, i -> new StubExpressAd(context, slot, i)));
            }
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        TtStub.post(() -> {
            if (TtStub.isEmpty(adSlot.codeId)) {
                listener.onError(TtStub.NO_AD_CODE, TtStub.NO_AD_MSG);
                return;
            }
            TTFullScreenVideoAd ad = new StubFullScreenVideoAd(adSlot.codeId);
            listener.onFullScreenVideoAdLoad(ad);
            TtStub.post(() -> {
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        });
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        TtStub.post(() -> {
            if (TtStub.isEmpty(adSlot.codeId)) {
                listener.onError(TtStub.NO_AD_CODE, TtStub.NO_AD_MSG);
            } else {
                listener.onFeedAdLoad(ads(adSlot, i -> new StubFeedAd(context, adSlot.codeId, i)));
            }
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        TtStub.post(() -> {
            if (TtStub.isEmpty(adSlot.codeId)) {
                listener.onError(TtStub.NO_AD_CODE, TtStub.NO_AD_MSG);
                return;
            }
            TTRewardVideoAd ad = new StubRewardVideoAd(adSlot);
            listener.onRewardVideoAdLoad(ad);
            TtStub.post(() -> {
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        });
    }

    /**
     * The timeout argument is ignored, so SplashAdListener.onTimeout is never called, while the
     * real SDK calls it when the load outlasts the timeout.
     */
    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        TtStub.post(() -> {
            if (TtStub.isEmpty(adSlot.codeId)) {
                listener.onError(TtStub.NO_AD_CODE, TtStub.NO_AD_MSG);
            } else {
                listener.onSplashAdLoad(new StubSplashAd(context, adSlot.codeId));
            }
        });
    }
}
