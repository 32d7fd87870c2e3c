// Stand-in for the Kuaishou ad SDK's splash ad com.kwad.sdk.api.KsSplashScreenAd. getView gives a real
// View: once it is on screen onAdShowStart follows, and onAdShowEnd 5 s later; a click on it calls
// onAdClicked, a click on its skip mark calls onSkippedAd (either one ends the ad without onAdShowEnd).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class KsSplashScreenAd {

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        boolean[] ended = {false};
        FrameLayout layout = new FrameLayout(context);
        TextView text = KsStub.label(context, KsStub.text(posId, 0));
        layout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = KsStub.label(context, "跳过");
        layout.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        text.setOnClickListener(v -> {
            ended[0] = true;
            listener.onAdClicked();
        });
        skip.setOnClickListener(v -> {
            ended[0] = true;
            listener.onSkippedAd();
        });
        KsStub.onShown(layout, () -> {
            listener.onAdShowStart();
            KsStub.postDelayed(() -> {
                if (!ended[0]) {
                    ended[0] = true;
                    listener.onAdShowEnd();
                }
            }, KsStub.SPLASH_MS);
        });
        return layout;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
