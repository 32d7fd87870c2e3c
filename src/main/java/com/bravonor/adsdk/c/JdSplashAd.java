/*
 * Loads one splash ad from the Jad SDK in the constructor and shows it in the caller's container,
 * either straight after render or later through showAd. Two GlobalConstants flags decide which.
 * With isSerialParallel set, render success only marks the ad rendered and tells the KpState
 * listener, leaving the loaded and show steps to the caller. With IS_LOADSHOW_SPLIT set,
 * onADLoaded still fires but showing waits for showAd. Failures decrement
 * GlobalConstants.collectionNum, clear the container unless in serial-parallel mode, and go either
 * to ErrorReporter or to onFailed depending on errorLogEnabled.
 */
package com.bravonor.adsdk.c;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.global.GlobalConstants;

public class JdSplashAd {
    /**
     * Set only after a non-null view renders, and read through isRendered.
     */
    private boolean rendered = false;
    private boolean errorLogEnabled = false;
    private Activity activity;
    private KjSplashAdListener splashListener;
    private ViewGroup adContainer;
    private RelativeLayout container;
    private String placementId;
    private String backupId;
    private AdStateListener stateListener;
    private JadSplash splash;
    private int tolerateTime;
    private int sequence;
    /**
     * Only set by the first constructor. When it is null, no load result is reported.
     */
    private KpState loadListener;
    private View adView;
    /**
     * Echoed back unchanged in every onAdLoaded call to loadListener.
     */
    private String loadKey;

    /**
     * Used with a KpState listener and optional error logging. backupId stays null here, so the
     * failure callbacks never call onFailed through this constructor.
     */
    public JdSplashAd(Activity activity, String placementId, KjSplashAdListener splashListener, ViewGroup adContainer, AdStateListener stateListener, int tolerateTime, int sequence, KpState loadListener,boolean errorLogEnabled,String loadKey) {
        this.activity = activity;
        this.placementId = placementId;
        this.splashListener = splashListener;
        this.adContainer = adContainer;
        this.stateListener = stateListener;
        this.tolerateTime = tolerateTime;
        this.sequence = sequence;
        this.loadListener = loadListener;
        this.errorLogEnabled = errorLogEnabled;
        this.loadKey = loadKey;
        loadAd();
    }

    /**
     * Leaves loadListener null and errorLogEnabled false. Failures therefore call onFailed when
     * backupId is "", and no load result is reported.
     */
    public JdSplashAd(Activity activity, String placementId, String backupId, KjSplashAdListener splashListener, ViewGroup adContainer, AdStateListener stateListener, int tolerateTime, int sequence) {
        this.activity = activity;
        this.placementId = placementId;
        this.backupId = backupId;
        this.splashListener = splashListener;
        this.adContainer = adContainer;
        this.stateListener = stateListener;
        this.tolerateTime = tolerateTime;
        this.sequence = sequence;
        loadAd();
    }

    private void loadAd() {
        container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(rlParams);

        // A stored value of 0 falls back to 5 before it is passed to setSkipTime.
        int skipTime = ErrorReporter.getInt(activity.getApplicationContext(), "skipTime");
        if (skipTime == 0) {
            skipTime = 5;
        }


        JadPlacementParams placementParams = new JadPlacementParams.Builder()
                .setPlacementId(placementId)
                .setSize(800, 1200)// 设置广告物料的尺寸
                .setSupportDeepLink(true)
                .setTolerateTime(tolerateTime)  // 最大超时时间
                .setSkipTime(skipTime)// 允许跳过的时间
                .build();

        splash = new JadSplash(activity, placementParams, new JadListener() {

            @Override
            public void onAdDismissed() {
                splashListener.onAdDismiss();
            }

            @Override
            public void onAdLoadSuccess() {

            }

            @Override
            public void onAdLoadFailed(int i, String s) {
                // Shared by both failure callbacks. The container is cleared unless in
                // serial-parallel mode, and then the failure is either logged through
                // ErrorReporter as "code:message" or sent to onFailed when backupId is "". For
                // example, code 3 with message "timeout" is logged as "3:timeout". The state
                // listener and the KpState listener are told last.
                if (adContainer != null && !GlobalConstants.isSerialParallel) {
                    adContainer.removeAllViews();
                }
                // Shared global counter, decremented once for each failed load or render.
                GlobalConstants.collectionNum--;
                if (errorLogEnabled){
                    ErrorReporter.report(activity,"splashError",i+":"+s);
                }else {
                    if ("".equals(backupId)) {
                        splashListener.onFailed(s);
                    }
                }
                stateListener.error("jd", s, backupId, placementId, i + "", sequence);
                if (loadListener != null) {
                    loadListener.onAdLoaded("error", loadKey,"");
                }
            }

            @Override
            public void onAdRenderSuccess(View view) {
                // A null view is dropped without any callback, so rendered stays false and
                // loadListener hears nothing.
                if (view == null) {
                    return;
                }
                adView = view;
                if (!GlobalConstants.isSerialParallel) {
                    splashListener.onADLoaded();
                }
                // Marked before the KpState callback, so a receiver that calls isRendered from
                // inside that callback sees true.
                rendered = true;
                if (loadListener != null) {
                    loadListener.onAdLoaded("success", loadKey,"");
                }
                // Shows automatically only when neither split mode nor serial-parallel mode is on.
                // Otherwise the caller must call showAd.
                if (!GlobalConstants.IS_LOADSHOW_SPLIT && !GlobalConstants.isSerialParallel) {
                    showAd();
                }
            }

            @Override
            public void onAdRenderFailed(final int i, final String s) {
                if (adContainer != null && !GlobalConstants.isSerialParallel) {
                    adContainer.removeAllViews();
                }
                GlobalConstants.collectionNum--;
                if (errorLogEnabled){
                    ErrorReporter.report(activity,"splashError",i+":"+s);
                }else {
                    if ("".equals(backupId)) {
                        splashListener.onFailed(s);
                    }
                }
                stateListener.error("jd", s, backupId, placementId, i + "", sequence);
                if (loadListener != null) {
                    loadListener.onAdLoaded("error", loadKey,"");
                }
            }

            @Override
            public void onAdExposure() {
                splashListener.onADExposure();
                stateListener.show("jd", placementId, "splash", 0);

            }

            @Override
            public void onAdClicked() {
                splashListener.onAdClick();
                // A click is also treated as the end of the splash.
                splashListener.onAdDismiss();
                stateListener.click("jd", placementId, "splash", 0);
            }
        });
        splash.loadAd();
    }

    /**
     * Lets a caller in split or serial-parallel mode check whether showAd has a view to show.
     */
    public boolean isRendered() {
        return rendered;
    }

    public void showAd() {
        // Returns without any callback until a view has rendered.
        if (adView == null) return;
        if (adView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) adView.getParent();
            // Empties the old parent entirely rather than removing just the ad view. If that
            // parent is container, this also clears it.
            viewGroup.removeAllViews();
        }
        // Clearing adContainer removes any earlier content, including the wrapper from a previous
        // showAd, before the wrapper is added again.
        adContainer.removeAllViews();
        container.addView(adView);

        adContainer.addView(container);
        splashListener.onAdShow();
        // Reported under "jd_Present". The plain "jd" show report comes from onAdExposure.
        stateListener.show("jd_Present", placementId, "splash", 0);
    }
}
