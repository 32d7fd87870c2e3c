/*
 * Wraps one draw ad from either of two ad libraries behind the DrawModelAd interface and picks its
 * behaviour by sourceType. Type 0 uses the TTNativeExpressAd and type 1 uses the KsDrawAd. Types 2
 * and 3 are accepted by the switches but do nothing, and getExpressAdView returns null for them.
 * Setting the interaction listener binds the matching library's callbacks, which forward clicks
 * and shows to NativeListener with the slot id and request id; for type 0 it also starts
 * rendering. setNativeListener and setRequestId must be called before any click or show fires,
 * because those callbacks use both values.
 */
package com.bravonor.adsdk.loader2;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.NativeListener;
import com.kwad.sdk.api.KsDrawAd;

public class KsDrawAdItem implements DrawModelAd {


    /**
     * Used only to build the KsDrawAd view.
     */
    private Context context;
    private TTNativeExpressAd expressAd;
    private KsDrawAd ksDrawAd;
    private String slotId;
    private int sourceType;//0 穿山甲, 1 快手
    private String requestId;
    private NativeListener nativeListener;


    public KsDrawAdItem(Context context, TTNativeExpressAd expressAd, KsDrawAd ksDrawAd, String slotId, int sourceType) {
        this.context = context;
        this.expressAd = expressAd;
        this.ksDrawAd = ksDrawAd;
        this.slotId = slotId;
        this.sourceType = sourceType;
    }

    @Override
    public void destroy() {
        // Only the express ad is destroyed; a type 1 item releases nothing here.
        if (sourceType == 0) {
            if (expressAd != null) {
                expressAd.destroy();
            }
        }
    }

    @Override
    public View getExpressAdView() {
        switch (sourceType) {
            case 0:
                // For type 0, expressAd must be non-null, and for type 1, ksDrawAd must be
                // non-null, or the call throws NullPointerException.
                return expressAd.getExpressAdView();

            case 1:
                return ksDrawAd.getDrawView(context);

            case 2:
                break;

            case 3:
                break;

        }
        // Reached for types 2 and 3 and for any other value.
        return null;
    }

    @Override
    public void setDrawAdInteractionListener(DrawAdInteractionListener drawAdInteractionListener) {
        switch (sourceType) {
            case 0:
                bindTtListener(drawAdInteractionListener);
                break;

            case 1:
                bindKsListener(drawAdInteractionListener);
                break;

            case 2:
                break;

            case 3:
                break;

        }
    }

    /**
     * Sent with every click and show report so that each report can be tied to this item.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 绑定穿山甲广告的监听器
     *
     * @param drawAdInteractionListener
     */
    public void bindTtListener(DrawAdInteractionListener drawAdInteractionListener) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                drawAdInteractionListener.onAdClicked();
                // Reported with source "tt", 0, two empty strings and the "NativeDraw" type; the
                // type 1 path sends the same fields with "ks".
                nativeListener.click("tt",0,"","",slotId,"NativeDraw",requestId);
            }

            @Override
            public void onAdShow(View view, int type) {
                drawAdInteractionListener.onAdShow();
                nativeListener.show("tt",0,"","",slotId,"NativeDraw",requestId);
            }

            // Render results are ignored, so the caller gets no notice of a failed render.
            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });

        expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                drawAdInteractionListener.onVideoPlayError();
            }

            @Override
            public void onVideoAdStartPlay() {
                drawAdInteractionListener.onVideoPlayStart();
            }

            @Override
            public void onVideoAdPaused() {
                drawAdInteractionListener.onVideoPlayPause();
            }

            @Override
            public void onVideoAdContinuePlay() {
                drawAdInteractionListener.onVideoAdContinuePlay();
            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete() {
                drawAdInteractionListener.onVideoAdComplete();
            }

            @Override
            public void onClickRetry() {

            }
        });

        // Called only after both listeners are set, so render and playback events reach them.
        expressAd.setCanInterruptVideoPlay(false);
        // Rendering starts here, so a type 0 view is rendered only once a
        // DrawAdInteractionListener has been set.
        expressAd.render();
    }


    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    /**
     * 绑定快手广告的监听器
     *
     * @param drawAdInteractionListener
     */
    public void bindKsListener(DrawAdInteractionListener drawAdInteractionListener) {
        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                drawAdInteractionListener.onAdClicked();
                nativeListener.click("ks",0,"","",slotId,"NativeDraw",requestId);
            }

            @Override
            public void onAdShow() {
                drawAdInteractionListener.onAdShow();
                nativeListener.show("ks",0,"","",slotId,"NativeDraw",requestId);
            }

            @Override
            public void onVideoPlayStart() {
                drawAdInteractionListener.onVideoPlayStart();
            }

            @Override
            public void onVideoPlayPause() {
                drawAdInteractionListener.onVideoPlayPause();
            }

            @Override
            public void onVideoPlayResume() {
                // The resume and end events are mapped onto the same continue and complete calls
                // that the type 0 path uses.
                drawAdInteractionListener.onVideoAdContinuePlay();
            }

            @Override
            public void onVideoPlayEnd() {
                drawAdInteractionListener.onVideoAdComplete();
            }

            @Override
            public void onVideoPlayError() {
                drawAdInteractionListener.onVideoPlayError();
            }
        });
    }


}
