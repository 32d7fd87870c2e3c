// Stand-in for the Kuaishou ad SDK's full-screen video ad com.kwad.sdk.api.KsFullScreenVideoAd. A loaded
// ad is playable at once (isAdEnable). showFullScreenVideoAd posts, in order, onVideoPlayStart,
// onVideoPlayEnd and onPageDismiss to the listener set at that time.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId, int index) {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        KsStub.post(l::onVideoPlayStart);
        KsStub.post(l::onVideoPlayEnd);
        KsStub.post(l::onPageDismiss);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int what, int extra);

        void onSkippedVideo();
    }
}
