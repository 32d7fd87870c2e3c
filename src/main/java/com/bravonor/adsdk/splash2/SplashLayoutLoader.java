/*
 * Fetches a splash ad with the com.qq.e SplashAD SDK on construction without displaying it. The ad
 * is later shown inside a new RelativeLayout added to the caller's container. onADLoaded marks the
 * loader loaded, informs KpState, and calls showAd itself unless GlobalConstants says load and
 * show are split or serial/parallel mode is on. onADPresent attaches the skip view and roundLayout
 * and starts the AdUtils countdown. A click, or the first dismiss while the countdown is still
 * running, sends onAdDismiss and cancels the countdown. SDK load failures decrement
 * GlobalConstants.collectionNum and are reported to statistics and KpState, and to either
 * ErrorReporter or the app listener.
 */
package com.bravonor.adsdk.splash2;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Like SplashLoader, but it shows the ad inside its own RelativeLayout, adds a skip view and a
 * countdown view, and uses the AdUtils countdown to decide when to dismiss.
 */
public class SplashLayoutLoader {
    private Context context;
    private ViewGroup container;
    private KjSplashAdListener splashListener;
    private String posId;
    private String adKey;
    private AdStateListener stateListener;
    private SplashAD splashAD;
    /**
     * Set only by the second constructor; with the first it stays null and every use is skipped by
     * a null check.
     */
    private KpState kpState;
    private roundView roundLayout;
    private int timeoutSec;
    /**
     * Becomes true only in onADLoaded and is never reset.
     */
    private boolean loaded = false;
    /**
     * When true, SDK load failures go to ErrorReporter and the app listener is not told.
     */
    private boolean logErrors = false;
    private RelativeLayout containerLayout;
    private TextView skipView;
    private String reqTag;
    private int slotId;
    /**
     * Wall-clock milliseconds when the fetch began, used to log the delay until onADPresent.
     */
    private long loadStartTime;

    // appId is accepted but not used
    public SplashLayoutLoader(Context context, String appId, String posId, String reqTag, KjSplashAdListener splashListener, ViewGroup container, AdStateListener stateListener, roundView roundLayout, int timeoutSec, int slotId) {
        this.context = context;
        this.posId = posId;
        this.reqTag = reqTag;
        this.splashListener = splashListener;
        this.container = container;
        this.stateListener = stateListener;
        this.roundLayout = roundLayout;
        this.timeoutSec = timeoutSec;
        this.slotId = slotId;
        this.loadAd();
    }

    private void loadAd() {
        // A null container fails before any SplashAD exists, so splashAD stays null; this path
        // does not touch collectionNum.
        if (container == null) {
            if ("".equals(reqTag)) {
                splashListener.onFailed("开屏广告容器viewGroup为空");
            }
            stateListener.error("tx", "开屏广告容器viewGroup为空", reqTag, posId, "", slotId);
            return;
        }
        loadStartTime = System.currentTimeMillis();
        TextView unusedView = new TextView(context);
        RelativeLayout.LayoutParams unusedViewParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));

        unusedView.setLayoutParams(unusedViewParams);


        // The skip view passed to SplashAD below is 60×20 dp.
        RelativeLayout.LayoutParams skipViewParams = new RelativeLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics()));

        skipView = new TextView(context);
        skipView.setLayoutParams(skipViewParams);
        // skipView is handed to SplashAD here and later attached to containerLayout in onADPresent.
        splashAD = new SplashAD(context, skipView, posId, adListener, timeoutSec * 1000);
        splashAD.fetchAdOnly();
    }

    public void showAd() {
        if (container == null) {
            if ("".equals(reqTag)) {
                splashListener.onFailed("开屏广告容器viewGroup不能为空");
            }
            stateListener.error("tx", "开屏广告容器viewGroup不能为空", reqTag, posId, "", slotId);
            return;
        }
        // A new layout is created on each call, GlobalConstants.Width wide and as tall as the
        // container's measured height, which is 0 if the container has not been measured yet.
        containerLayout = new RelativeLayout(context);
        containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(GlobalConstants.Width, container.getMeasuredHeight()));
        if (containerLayout.getParent() != null) {
            ((ViewGroup) containerLayout.getParent()).removeAllViews();
        }
        container.addView(containerLayout);
        if (splashAD != null) {
            splashAD.showAd(containerLayout);
        }

    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Being a field initializer, this runs before any constructor body, so the listener exists by
     * the time loadAd hands it to SplashAD.
     */
    SplashADListener adListener = new SplashADListener() {

        @Override
        public void onADClicked() {
            //广告点击回调过来,关闭广告
            splashListener.onAdClick();
            // A click ends the splash at once with onAdClick then onAdDismiss; cancelling the
            // countdown makes the later onADDismissed skip a second onAdDismiss.
            splashListener.onAdDismiss();
            AdUtils.cancelCountdown();
            stateListener.click("tx", posId, "splash", 0);
        }

        @Override
        public void onADDismissed() {
            //广告消失回调过来,关闭广告
            if (!AdUtils.isCountdownCancelled()) {
                splashListener.onAdDismiss();
                AdUtils.cancelCountdown();
            }
        }

        @Override
        public void onADExposure() {
            //广告曝光回调过来,记录曝光
            splashListener.onADExposure();
            stateListener.show("tx", posId, "splash", 0);
        }

        @Override
        public void onADLoaded(long expireTimestamp) {

            // In serial/parallel mode the app's onADLoaded is suppressed, but the loaded flag and
            // KpState are still updated.
            if (!GlobalConstants.isSerialParallel){
                splashListener.onADLoaded();
            }

            loaded = true;
            if (kpState != null) {
                kpState.onAdLoaded("success", adKey, "");
            }
            // Shows automatically only when load and show are not split and serial/parallel mode
            // is off; otherwise the caller must call showAd.
            if (!GlobalConstants.IS_LOADSHOW_SPLIT && !GlobalConstants.isSerialParallel) {
                showAd();
            }
        }

        @Override
        public void onADPresent() {
            Log.i("interface_time","Splash_getAD_TX："+(System.currentTimeMillis()-loadStartTime));
            //广告展示回调过来
            splashListener.onAdShow();
            stateListener.show("tx_Present", posId, "splash", 0);
            // roundLayout and skipView are detached from any previous parent before being added.
            if (roundLayout.getParent() != null) {
                ((ViewGroup) roundLayout.getParent()).removeView(roundLayout);

            }
            if (skipView.getParent() != null) {
                ((ViewGroup) skipView.getParent()).removeView(skipView);

            }
            containerLayout.addView(skipView);
            containerLayout.addView(roundLayout);

            // Starts the AdUtils countdown over roundLayout with a value of 5; its cancelled state
            // is what onADDismissed and onADClicked check.
            AdUtils.startCountdown(5, null, context, roundLayout);

        }

        @Override
        public void onNoAD(AdError adError) {

            // In serial/parallel mode the container's views are left untouched on failure.
            if (container != null && containerLayout != null) {
                if (!GlobalConstants.isSerialParallel){
                    container.removeView(containerLayout);
                }
            }
            if (container != null) {
                if (!GlobalConstants.isSerialParallel){
                    container.removeAllViews();
                }
            }
            // Decremented once for each failure the SDK reports, whichever reporting branch
            // follows.
            GlobalConstants.collectionNum--;
            if (logErrors) {
                ErrorReporter.report(context, "splashError", adError.getErrorMsg());
            } else {
                if ("".equals(reqTag)) {
                    splashListener.onFailed(adError.getErrorMsg());
                }
            }
            stateListener.error("tx", adError.getErrorMsg(), reqTag, posId, "" + adError.getErrorCode(), slotId);

            if (kpState != null) {
                kpState.onAdLoaded("error", adKey, "");
            }
        }

        @Override
        public void onADTick(long millisUntilFinished) {

        }
    };


    // appId is accepted but not used; reqTag is not set by this constructor
    public SplashLayoutLoader(Context context, String appId, String posId, KjSplashAdListener splashListener, ViewGroup container, AdStateListener stateListener, roundView roundLayout, int timeoutSec, int slotId, KpState kpState, boolean logErrors, String adKey) {
        this.context = context;
        this.posId = posId;
        this.splashListener = splashListener;
        this.container = container;
        this.stateListener = stateListener;
        this.roundLayout = roundLayout;
        this.timeoutSec = timeoutSec;
        this.slotId = slotId;
        this.kpState = kpState;
        this.logErrors = logErrors;
        this.adKey = adKey;
        this.loadAd();
    }
}
