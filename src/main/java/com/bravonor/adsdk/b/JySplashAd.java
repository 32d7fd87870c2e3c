/*
 * Wraps one splash ad from the JyAd SDK. The constructor builds the ad view at once, and the SDK's
 * listener callbacks drive everything after that. When the SDK reports exposure, the splash
 * listener hears it as loaded. Unless load and show are split in GlobalConstants, showAd then puts
 * the ad on screen; otherwise the caller must call showAd itself. showAd stacks the ad view and an
 * optional roundView countdown in a private RelativeLayout and swaps that layout into the caller's
 * container, while clicks, closes and no-fill results go to both the splash listener and the
 * AdStateListener under "jt".
 */
package com.bravonor.adsdk.b;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.lanrozo.jsdk.jy.mob.JyAd;
import cn.lanrozo.jsdk.jy.mob.JyAdListener2;
import cn.lanrozo.jsdk.jy.mob.JyAdView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

public class JySplashAd {
    private Activity activity;
    private KjSplashAdListener splashListener;
    private ViewGroup adContainer;
    /**
     * Full-size wrapper built in initAdView. showAd fills it, and it is the only view showAd adds
     * to adContainer.
     */
    private RelativeLayout container;
    private String placementId;
    private String backupId;
    private JyAdView adView;
    private AdStateListener stateListener;
    /**
     * Optional. When null, showAd adds no countdown view and starts no countdown.
     */
    private roundView roundAdView;
    /**
     * Passed through unchanged to every error report.
     */
    private int sequence;


    public JySplashAd(Activity activity, String placementId, String backupId, KjSplashAdListener splashListener, ViewGroup adContainer, AdStateListener stateListener, roundView roundAdView,int sequence) {
        this.activity = activity;
        this.backupId = backupId;
        this.placementId = placementId;
        this.splashListener = splashListener;
        this.adContainer = adContainer;
        this.stateListener = stateListener;
        this.roundAdView = roundAdView;
        this.sequence=sequence;

        // Runs during construction, so container and adView exist before any callback or showAd
        // call can use them.
        initAdView();
    }

    private void initAdView() {
        container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(rlParams);

        JyAdListener2 normalListener = new JyAdListener2() {
            @Override
            public void onADClicked() {
                splashListener.onAdClick();
                // A click ends the splash. Dismiss is sent right after the click, and the
                // countdown started in showAd is cancelled.
                splashListener.onAdDismiss();
                AdUtils.cancelCountdown();
                stateListener.click("jt",placementId,"splash",0);
            }

            @Override
            public void onADExposure() {
                // Exposure is the signal used as "loaded". showAd then also reports onAdShow and
                // onADExposure to the same listener.
                splashListener.onADLoaded();
                if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                    showAd();
                }
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onClosed() {
                AdUtils.cancelCountdown();
                splashListener.onAdDismiss();

            }

            @Override
            public void onNoAD(final String msg) {
                // Handled on the UI thread because it removes views. onFailed is sent only when
                // backupId is exactly the empty string, so a null or non-empty id skips it. The
                // state listener gets the error every time.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                        }
                        if ("".equals(backupId)) {
                            splashListener.onFailed(msg);
                        }
                        stateListener.error("jt",msg,backupId,placementId,"",sequence);

                    }
                });

            }
        };

        adView = JyAd.initNormalAdView(activity, placementId, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, normalListener, false);
        adView.setOpen(false);
    }

    public void showAd() {
        // Sized from the container's laid-out width and height at the moment of the call, before
        // anything is posted to the UI thread.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = adContainer.getWidth();
        layoutParams.height = adContainer.getHeight();
        layoutParams.gravity = Gravity.BOTTOM;

        // The view changes are posted to the UI thread, but the reports below run straight away on
        // the calling thread. They can therefore arrive before the ad is attached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detach from any earlier parent first, because addView throws if the view already
                // has one.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                container.addView(adView, layoutParams);
                adContainer.removeAllViews();

                // roundAdView is detached from any earlier parent, because a view can only have one
                // parent.
                if (roundAdView != null) {
                    if (roundAdView.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) roundAdView.getParent();
                        viewGroup.removeView(roundAdView);
                    }
                    container.addView(roundAdView);
                    // Starts AdUtils' countdown with 5 and the splash listener. It is cancelled
                    // again on click or close.
                    AdUtils.startCountdown(5, splashListener, activity, roundAdView);
                }

                // If the wrapper is still attached elsewhere, that whole parent is emptied before
                // the wrapper goes into adContainer, not just the wrapper removed.
                if (container.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) container.getParent();
                    viewGroup.removeAllViews();
                }
                adContainer.addView(container);
            }
        });
        // Two show reports are sent for the same placement, one under "jt_Present" and one under
        // "jt".
        stateListener.show("jt_Present",placementId,"splash",0);
        stateListener.show("jt",placementId,"splash",0);
        splashListener.onAdShow();
        splashListener.onADExposure();

    }
}
