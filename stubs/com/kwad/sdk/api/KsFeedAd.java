// Stand-in for the Kuaishou ad SDK's template feed ad com.kwad.sdk.api.KsFeedAd. getFeedView gives one
// real View per ad (the same instance on every call): once it is on screen onAdShow follows, a click
// on it calls onAdClicked, a click on its close mark calls onDislikeClicked.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KsFeedAd {

    private final long posId;
    private final int index;
    private AdInteractionListener listener;
    private View feedView;

    KsFeedAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            TextView text = KsStub.label(context, KsStub.text(posId, index));
            layout.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView close = KsStub.label(context, "\u00D7");
            layout.addView(close);
            text.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
            close.setOnClickListener(v -> {
                if (listener != null) listener.onDislikeClicked();
            });
            KsStub.onShown(layout, () -> {
                if (listener != null) listener.onAdShow();
            });
            feedView = layout;
        }
        return feedView;
    }

    /**
     * Empty here, so sound and autoplay settings change nothing, unlike the real feed ad.
     */
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
