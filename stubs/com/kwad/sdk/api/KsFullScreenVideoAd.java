// Stand-in for the Kuaishou ad SDK's full-screen video ad com.kwad.sdk.api.KsFullScreenVideoAd. A loaded
// ad is playable at once (isAdEnable). showFullScreenVideoAd shows the ad in a full-screen dialog (see
// KsStub.showVideo) and tells the listener set at that time: once on screen, onVideoPlayStart then
// onVideoPlayEnd; a click on the ad onAdClicked; the skip mark onSkippedVideo; closing onPageDismiss.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd {

    private final long posId;
    private final int index;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return true;
    }

    /**
     * The play config is ignored here.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        KsStub.showVideo(activity, posId, index, l::onAdClicked, l::onSkippedVideo, () -> {
            l.onVideoPlayStart();
            KsStub.post(l::onVideoPlayEnd);
        }, l::onPageDismiss);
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
