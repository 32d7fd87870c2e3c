/*
 * Wraps one interstitial from the com.qq.e SDK in half-screen or full-screen form, starts the
 * request in the constructor and relays SDK callbacks to whichever caller listener was supplied.
 * Each constructor sets exactly one of interstitialListener or fullScreenListener, so every
 * callback null-checks both. Render and no-ad failures reach the caller at most once and only when
 * fallbackId is empty, while AdStateListener gets every error, exposure and click. The caller
 * waits for onAdLoadComplete, then calls show for half-screen or showFullScreen for full-screen.
 */
package com.bravonor.adsdk.splash2;

import android.app.Activity;
import android.util.Log;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Interface.KjInterstitialVideoADListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class InterstitialAd {
    private UnifiedInterstitialAD interstitialAd;
    private Activity activity;
    private String posId;
    private String fallbackId;
    private KjInterstitialADListener interstitialListener;
    private AdStateListener stateListener;
    private KjInterstitialFullScreenVideoADListener fullScreenListener;
    private KjInterstitialVideoADListener videoListener;
    private int position;
    private String style;
    /**
     * Shared by onRenderFail and onNoAD. The first of them to report clears it, so any later
     * failure from either goes only to stateListener. Nothing sets it back to true after
     * construction.
     */
    private boolean failureUnreported = true;
    /**
     * Stamped in init and read in onADExposure to log the milliseconds from request to exposure.
     */
    private long requestTime;

    public InterstitialAd(Activity activity, String tag, String posId, String fallbackId,
                          KjInterstitialADListener interstitialListener, AdStateListener stateListener, int position, String style) {
        this.activity = activity;
        this.posId = posId;
        this.fallbackId = fallbackId;
        this.interstitialListener = interstitialListener;
        this.stateListener = stateListener;
        this.position = position;
        this.style = style;
        failureUnreported = true;
        init();
    }

    public InterstitialAd(Activity activity, String tag, String posId, String fallbackId,
                          KjInterstitialFullScreenVideoADListener fullScreenListener, AdStateListener stateListener, int position, String style) {
        this.activity = activity;
        this.posId = posId;
        this.fallbackId = fallbackId;
        this.fullScreenListener = fullScreenListener;
        this.stateListener = stateListener;
        this.position = position;
        this.style = style;
        init();
    }

    private void init() {
        requestTime = System.currentTimeMillis();
        // All load, render, exposure and click events for this ad arrive through this one
        // listener. Video progress events come through a separate media listener that is set
        // later.
        interstitialAd = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
            }


            // Load completion is signalled on render success, not on onADReceive, which forwards
            // nothing.
            @Override
            public void onRenderSuccess() {
                if (interstitialListener!= null)
                interstitialListener.onAdLoadComplete();
                if (fullScreenListener != null) {
                    // The media listener is bound before onAdLoadComplete, so it is in place when
                    // the caller reacts by showing the ad. Binding it replaces any media listener
                    // that setVideoListener installed.
                    bindMediaListener();
                    fullScreenListener.onAdLoadComplete();
                }
            }

            @Override
            public void onRenderFail() {
                if ("".equals(fallbackId)) {
                    // Because of the flag check, at most one of the two listeners hears the
                    // failure, and an onNoAD that follows this report is kept from the caller too.
                    if (interstitialListener != null && failureUnreported){
                        interstitialListener.onFailed("广告渲染失败");
                        failureUnreported = false;
                    }
                    if (fullScreenListener != null && failureUnreported) {
                        fullScreenListener.onFailed("广告渲染失败");
                        failureUnreported = false;
                    }
                }
                // Render failures carry no SDK error code, so an empty code is reported.
                stateListener.error("tx", "广告渲染失败", fallbackId, posId, "", position);
            }

            @Override
            public void onADExposure() {
                // Logs the elapsed time since init; for example, a request stamped at 1000 and
                // exposed at 1850 logs 850.
                Log.i("interface_time", "interstitial_getAD_TX：" + (System.currentTimeMillis() - requestTime));
                if (interstitialListener != null)
                interstitialListener.onAdShow();
                if (fullScreenListener != null) {
                    fullScreenListener.onAdShow();
                }
                // Interstitial exposures and clicks are reported with the kind "inScreen".
                stateListener.show("tx", posId, "inScreen", 0);
            }

            @Override
            public void onADClosed() {
                if (interstitialListener != null)
                interstitialListener.onAdDismiss();
                if (fullScreenListener != null)
                    fullScreenListener.onAdDismiss();
            }

            @Override
            public void onADClicked() {
                if (interstitialListener != null)
                interstitialListener.onAdClick();
                if (fullScreenListener != null)
                fullScreenListener.onAdClick();
                stateListener.click("tx", posId, "inScreen", 0);
            }

            @Override
            public void onVideoCached() {
                // onVideoCached comes through the ad listener, not the media listener. It
                // therefore reaches videoListener even after bindMediaListener has replaced the
                // media listener.
                if (videoListener != null)
                videoListener.onVideoCache();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onNoAD(AdError error) {
                if ("".equals(fallbackId)) {
                    if (interstitialListener != null && failureUnreported){
                        interstitialListener.onFailed(error.getErrorMsg());
                        failureUnreported = false;
                    }
                    if (fullScreenListener != null && failureUnreported){
                        fullScreenListener.onFailed(error.getErrorMsg());
                        failureUnreported = false;
                    }

                }

                // The error code is turned into text with + "", so 4001 becomes "4001".
                stateListener.error("tx", error.getErrorMsg(), fallbackId, posId, error.getErrorCode() + "", position);
            }

            @Override
            public void onADOpened() {

            }
        });

        // The video option and the play policy are applied before the load request in the branch
        // below starts.
        interstitialAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .build());

        interstitialAd.setVideoPlayPolicy(1);

        // Only the exact string "halfScreen" selects the half-screen load. Any other value, null
        // included, loads the full-screen form, and the caller must then use the matching show
        // method.
        if ("halfScreen".equals(style))
            loadAd();
        else
            loadFullScreenAd();
    }

    /**
     * Can be called again to re-request on the same SDK object and listener. failureUnreported is
     * not reset, so once one failure has been reported, failures of a repeat request are not
     * passed to the caller.
     */
    public void loadAd() {
        if (interstitialAd != null)
            interstitialAd.loadAD();
    }

    public void loadFullScreenAd() {
        if (interstitialAd != null)
            interstitialAd.loadFullScreenAD();
    }

    public void show() {
        // isValid decides whether the SDK still considers the ad usable. On the invalid path, the
        // half-screen listener is told only when fallbackId is empty, regardless of
        // failureUnreported.
        if (interstitialAd != null && interstitialAd.isValid()) {
            interstitialAd.show();
        } else {
            if ("".equals(fallbackId)) {
                if (interstitialListener != null)
                    interstitialListener.onFailed("该条广告已经失效，请重新请求");
            }
        // On the invalid path this statistic is sent in every case, with an empty code.
        stateListener.error("tx", "该条广告已经失效，请重新请求", fallbackId, posId, "", position);
        }
    }

    public void showFullScreen() {
        if (interstitialAd != null && interstitialAd.isValid()) {
            // The full-screen form takes the activity again at show time. Its invalid path mirrors
            // show but notifies fullScreenListener.
            interstitialAd.showFullScreenAD(activity);
        } else {
            if ("".equals(fallbackId)) {
                if (fullScreenListener != null)
                    fullScreenListener.onFailed("该条广告已经失效，请重新请求");
            }
        stateListener.error("tx", "该条广告已经失效，请重新请求", fallbackId, posId, "", position);
        }
    }

    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Called only from onRenderSuccess. onVideoError forwards to onFailed without the failureUnreported
     * flag, so it can follow an earlier failure report.
     */
    private void bindMediaListener() {
        // Nothing is bound when fullScreenListener is null, so half-screen instances never receive
        // this listener.
        if (interstitialAd != null && fullScreenListener != null)
        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {
            }

            @Override
            public void onVideoReady(long videoDuration) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoComplete() {
                // Only completion and errors are forwarded; the other media events are dropped.
                fullScreenListener.onVideoComplete();
            }

            @Override
            public void onVideoError(AdError adError) {
                fullScreenListener.onFailed(adError.getErrorMsg());
            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });
    }

    /**
     * Replaces whatever media listener the SDK held. If onRenderSuccess binds the full-screen
     * listener later, this one is dropped, and the reverse also holds. With null, the field is
     * cleared and the previous SDK listener stays but forwards nothing.
     */
    public void setVideoListener(KjInterstitialVideoADListener videoListener) {
        this.videoListener = videoListener;
        if (interstitialAd != null && videoListener != null) {
            interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {
                    if (InterstitialAd.this.videoListener != null)
                        InterstitialAd.this.videoListener.onVideoInit();
                }

                @Override
                public void onVideoLoading() {
                    if (InterstitialAd.this.videoListener != null)
                        InterstitialAd.this.videoListener.onVideoLoading();
                }

                @Override
                public void onVideoReady(long videoDuration) {
                    if (InterstitialAd.this.videoListener != null)
                        InterstitialAd.this.videoListener.onVideoReady(videoDuration);
                }

                @Override
                public void onVideoStart() {
                    if (InterstitialAd.this.videoListener != null)
                        InterstitialAd.this.videoListener.onVideoStart();
                }

                @Override
                public void onVideoPause() {
                    if (InterstitialAd.this.videoListener != null)
                        InterstitialAd.this.videoListener.onVideoPause();
                }

                @Override
                public void onVideoComplete() {
                    if (InterstitialAd.this.videoListener != null)
                        InterstitialAd.this.videoListener.onVideoComplete();
                }

                @Override
                public void onVideoError(AdError adError) {
                    // The error is flattened into one string of code, colon and message; code 600
                    // with message "x" gives "600:x".
                    if (InterstitialAd.this.videoListener != null)
                        InterstitialAd.this.videoListener.onVideoError(adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoPageOpen() {

                }

                @Override
                public void onVideoPageClose() {

                }
            });
        }
    }
}
