// Stand-in for the Kuaishou ad SDK's interstitial ad com.kwad.sdk.api.KsInterstitialAd.
// showInterstitialAd posts, in order, onAdShow, then for video material (odd posId) onVideoPlayStart
// and onVideoPlayEnd, then onPageDismiss, to the listener set at that time.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd {

    private final long posId;
    private AdInteractionListener listener;

    KsInterstitialAd(long posId, int index) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        KsStub.post(l::onAdShow);
        if (KsStub.isVideo(posId)) {
            KsStub.post(l::onVideoPlayStart);
            KsStub.post(l::onVideoPlayEnd);
        }
        KsStub.post(l::onPageDismiss);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onVideoPlayEnd();

        void onPageDismiss();

        void onVideoPlayError(int what, int extra);

        void onSkippedAd();

        void onVideoPlayStart();
    }
}
