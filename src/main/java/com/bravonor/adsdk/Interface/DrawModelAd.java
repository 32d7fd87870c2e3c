/*
 * A loaded draw ad: it exposes its view, takes a listener for click, show and video playback
 * events, and is released with destroy.
 */
package com.bravonor.adsdk.Interface;

import android.view.View;

public interface DrawModelAd {
    void destroy();

    View getExpressAdView();

    void setDrawAdInteractionListener(DrawAdInteractionListener listener);

    interface DrawAdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoPlayError();
    }
}
