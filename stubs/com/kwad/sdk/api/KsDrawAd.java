// Stand-in for the Kuaishou ad SDK's draw (full-screen vertical video feed) ad com.kwad.sdk.api.KsDrawAd.
// getDrawView gives one real View per ad (the same instance on every call): once it is on screen
// onAdShow, onVideoPlayStart and onVideoPlayEnd follow in order; a click on it calls onAdClicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd {

    private final long posId;
    private final int index;
    private AdInteractionListener listener;
    private View drawView;

    KsDrawAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = KsStub.label(context, "\u25B6 " + KsStub.text(posId, index));
            drawView.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            KsStub.onShown(drawView, () -> {
                if (listener != null) {
                    listener.onAdShow();
                    KsStub.post(() -> listener.onVideoPlayStart());
                    KsStub.post(() -> listener.onVideoPlayEnd());
                }
            });
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
