// Stand-in for the Kuaishou ad SDK's self-render native ad com.kwad.sdk.api.KsNativeAd. Binding it with
// registerViewForInteraction posts onAdShow; a click on a registered view calls onAdClicked. An odd
// posId is video material (getMaterialType() 1): getVideoView gives a view that, once on screen, plays
// to onVideoPlayStart and onVideoPlayComplete. An even posId is single-image material (2, no video
// view). The ad is not an app-download ad: the app fields are empty.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {

    private final long posId;
    private final int index;
    private VideoPlayListener videoPlayListener;

    KsNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        KsStub.post(() -> listener.onAdShow(this));
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    /** A view for video material, null for image material. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        if (!KsStub.isVideo(posId)) {
            return null;
        }
        View view = KsStub.label(context, "\u25B6 " + KsStub.text(posId, index));
        KsStub.onShown(view, () -> {
            if (videoPlayListener != null) {
                videoPlayListener.onVideoPlayStart();
                KsStub.post(() -> videoPlayListener.onVideoPlayComplete());
            }
        });
        return view;
    }

    /** 1 = video (odd posId), 2 = single image (even posId). */
    public int getMaterialType() {
        return KsStub.isVideo(posId) ? 1 : 2;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(KsStub.imageUrl(posId, String.valueOf(index + 1))));
    }

    public String getAdDescription() {
        return KsStub.text(posId, index);
    }

    public String getAppIconUrl() {
        return KsStub.imageUrl(posId, "icon");
    }

    public String getAppName() {
        return "";
    }

    public String getAppVersion() {
        return "";
    }

    public String getAppPrivacyUrl() {
        return "";
    }

    public String getPermissionInfoUrl() {
        return "";
    }

    public String getCorporationName() {
        return "";
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayComplete();
    }
}
