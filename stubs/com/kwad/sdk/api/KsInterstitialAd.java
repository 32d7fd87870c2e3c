// Stand-in for the Kuaishou ad SDK's interstitial ad com.kwad.sdk.api.KsInterstitialAd.
// showInterstitialAd shows the ad in a dialog over the activity: once its view is on screen it posts,
// in order, onAdShow, then for video material (odd posId) onVideoPlayStart and onVideoPlayEnd; a click
// on the view calls onAdClicked; closing the dialog calls onPageDismiss (to the listener set at show time).
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class KsInterstitialAd {

    private final long posId;
    private final int index;
    private AdInteractionListener listener;

    KsInterstitialAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config is ignored in this stub, while the SDK applies its sound and landscape settings.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        View view = KsStub.label(activity, KsStub.text(posId, index));
        view.setOnClickListener(v -> l.onAdClicked());
        KsStub.onShown(view, () -> {
            l.onAdShow();
            if (KsStub.isVideo(posId)) {
                KsStub.post(l::onVideoPlayStart);
                KsStub.post(l::onVideoPlayEnd);
            }
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> l.onPageDismiss());
        dialog.show();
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
