// Stand-in for Baidu Mobads' NativeResponse: one feed ad whose texts and URLs are made from its placement id
// (video material for an id containing "video").
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeResponse {
    private final String adPlaceId;
    private AdInteractionListener interactionListener;

    NativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    private String imageBase() {
        return System.getProperty("stub.ad.image.base", "http://127.0.0.1:8080/img/");
    }

    /** Reports the click to the listener given to registerViewForInteraction. */
    public void handleClick(View view, boolean useDownloadDialog) {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /** Exposure is reported once the view is on screen (attached to a window). */
    public void registerViewForInteraction(View view, final AdInteractionListener listener) {
        this.interactionListener = listener;
        if (view.isAttachedToWindow()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onADExposed();
                }
            });
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    listener.onADExposed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public String getTitle() {
        return "Baidu ad " + adPlaceId;
    }

    public String getDesc() {
        return "Baidu ad text for " + adPlaceId;
    }

    public String getIconUrl() {
        return imageBase() + "bd_" + adPlaceId + "_icon.png";
    }

    public String getImageUrl() {
        return imageBase() + "bd_" + adPlaceId + ".png";
    }

    /** 1: opens a page; the stand-in has no download (2) ads. */
    public int getAdActionType() {
        return 1;
    }

    public String getAppVersion() {
        return "";
    }

    public String getBrandName() {
        return "Baidu brand " + adPlaceId;
    }

    public String getAppPrivacyLink() {
        return "";
    }

    public String getAppPermissionLink() {
        return "";
    }

    public String getPublisher() {
        return "";
    }

    public String getAdLogoUrl() {
        return imageBase() + "bd_" + adPlaceId + "_logo.png";
    }

    public List<String> getMultiPicUrls() {
        return Collections.singletonList(getImageUrl());
    }

    /** "video" for a placement id containing "video", else "normal". */
    public String getAdMaterialType() {
        return adPlaceId.contains("video") ? "video" : "normal";
    }

    /**
     * A fixed size here; the real response gives its main image's own size.
     */
    public int getMainPicWidth() {
        return 1280;
    }

    public int getMainPicHeight() {
        return 720;
    }

    public interface AdInteractionListener {
        void onAdUnionClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();
    }
}
