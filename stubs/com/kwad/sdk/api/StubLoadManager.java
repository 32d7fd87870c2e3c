// Stand-in for the Kuaishou ad SDK's load manager behind KsAdSDK.getLoadManager(): each load answers
// later on the main looper, posId 0 with onError, a negative posId with an empty list, any other posId
// with the scene's ad count of ads made from the posId (see KsStub).
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load in this stub builds its ads locally from the scene's posId and answers with one post
 * to the main looper, without any network request, unlike the Kuaishou SDK, which fetches its ads
 * from its ad server.
 */
final class StubLoadManager implements KsLoadManager {

    private interface Factory<T> {
        T make(long posId, int index);
    }

    private static <T> List<T> ads(KsScene scene, Factory<T> factory) {
        List<T> list = new ArrayList<>();
        for (int i = 0; scene.posId > 0 && i < scene.adNum; i++) {
            list.add(factory.make(scene.posId, i));
        }
        return list;
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        KsStub.post(() -> {
            if (scene.posId == 0) {
                listener.onError(KsStub.NO_AD_CODE, KsStub.NO_AD_MSG);
            } else {
                listener.onDrawAdLoad(ads(scene, KsDrawAd::new));
            }
        });
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        KsStub.post(() -> {
            if (scene.posId == 0) {
                listener.onError(KsStub.NO_AD_CODE, KsStub.NO_AD_MSG);
            } else {
                listener.onFeedAdLoad(ads(scene, KsFeedAd::new));
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        KsStub.post(() -> {
            if (scene.posId == 0) {
                listener.onError(KsStub.NO_AD_CODE, KsStub.NO_AD_MSG);
            } else {
                listener.onRequestResult(scene.adNum);
                listener.onFullScreenVideoAdLoad(ads(scene, KsFullScreenVideoAd::new));
            }
        });
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        KsStub.post(() -> {
            if (scene.posId == 0) {
                listener.onError(KsStub.NO_AD_CODE, KsStub.NO_AD_MSG);
            } else {
                listener.onRequestResult(scene.adNum);
                listener.onInterstitialAdLoad(ads(scene, KsInterstitialAd::new));
            }
        });
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        KsStub.post(() -> {
            if (scene.posId == 0) {
                listener.onError(KsStub.NO_AD_CODE, KsStub.NO_AD_MSG);
            } else {
                listener.onNativeAdLoad(ads(scene, KsNativeAd::new));
            }
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        KsStub.post(() -> {
            if (scene.posId == 0) {
                listener.onError(KsStub.NO_AD_CODE, KsStub.NO_AD_MSG);
            } else {
                listener.onRequestResult(scene.adNum);
                listener.onRewardVideoAdLoad(ads(scene, KsRewardVideoAd::new));
            }
        });
    }

    /** A splash load answers with one ad. */
    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        KsStub.post(() -> {
            if (scene.posId == 0) {
                listener.onError(KsStub.NO_AD_CODE, KsStub.NO_AD_MSG);
            } else {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
            }
        });
    }
}
