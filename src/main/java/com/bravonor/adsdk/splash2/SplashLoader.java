/*
 * Fetches a splash ad with the com.qq.e SplashAD SDK on construction and shows it directly in the
 * caller's container. Display happens either from onADLoaded or when the caller invokes showAd,
 * depending on GlobalConstants flags. SDK callbacks go to the app listener and to a statistics
 * listener tagged "tx". A clicked flag keeps the later dismiss callback from sending a second
 * onAdDismiss. Both a null container and an SDK failure decrement GlobalConstants.collectionNum
 * and respect logErrors.
 */
package com.bravonor.adsdk.splash2;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashLoader {
    private Context context;
    private ViewGroup container;
    private KjSplashAdListener splashListener;
    private String posId;
    private String adKey;
    private AdStateListener stateListener;
    private SplashAD splashAD;
    private KpState kpState;
    private int timeoutSec;
    private boolean loaded = false;
    private boolean logErrors = false;
    /**
     * Only an empty string forwards failures to splashListener; the second constructor leaves it
     * null, and "".equals(null) is false, so there failures go only to stateListener and
     * ErrorReporter.
     */
    private String reqTag;
    private int slotId;
    private long loadStartTime;

    /**
     * Set in onADClicked and never reset, so each loader handles one ad.
     */
    private boolean clicked = false;

    public SplashLoader(Context context, String posId, String reqTag, KjSplashAdListener splashListener, ViewGroup container, AdStateListener stateListener, int timeoutSec, int slotId) {
        this.context = context;
        this.posId = posId;
        this.reqTag = reqTag;
        this.splashListener = splashListener;
        this.container = container;
        this.stateListener = stateListener;
        this.timeoutSec = timeoutSec;
        this.slotId = slotId;

        this.loadAd();
    }

    /**
     * Unlike the layout-based loader, the ad is shown straight into the caller's container with no
     * extra views.
     */
    public void showAd() {
        if (container == null) {
            if ("".equals(reqTag)) {
                splashListener.onFailed("开屏广告容器viewGroup为空");
            }
            stateListener.error("tx", "开屏广告容器viewGroup为空", reqTag, posId, "", slotId);
            return;
        }
        if (splashAD != null) {
            splashAD.showAd(container);
        }

    }
    private void loadAd() {
        // Runs at the end of each constructor, after logErrors is assigned, so the second
        // constructor's setting applies here.
        if (container == null) {
            GlobalConstants.collectionNum--;
            if (logErrors) {
                ErrorReporter.report(context, "splashError", "开屏广告容器viewGroup为空");
            } else {
                if ("".equals(reqTag)) {
                    splashListener.onFailed("开屏广告容器viewGroup为空");
                }
            }
            stateListener.error("tx", "开屏广告容器viewGroup为空", reqTag, posId, "", slotId);

            return;
        }
        loadStartTime = System.currentTimeMillis();
        // Seconds converted to milliseconds, for example 5 gives 5000; fetchAdOnly loads without
        // displaying.
        splashAD = new SplashAD(context, posId, adListener, timeoutSec * 1000);
        splashAD.fetchAdOnly();
    }
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A field initializer, so the listener exists before loadAd passes it to SplashAD.
     */
    SplashADListener adListener = new SplashADListener() {

    public void onADClicked() {
        //广告点击回调过来,关闭广告
            clicked = true;
            splashListener.onAdClick();
            // A click dismisses the splash immediately, and the clicked flag stops onADDismissed
            // from repeating it.
            splashListener.onAdDismiss();
            stateListener.click("tx", posId, "splash", 0);
    }

    public void onADDismissed() {
        //广告消失回调过来,关闭广告
            if (splashListener != null && !clicked) {
                splashListener.onAdDismiss();
            }

        }

        @Override
        public void onADExposure() {
        //广告曝光回调过来,记录曝光
            splashListener.onADExposure();
            stateListener.show("tx", posId, "splash", 0);
    }

    public void onADLoaded(long expireTimestamp) {

            // In serial/parallel mode the app's onADLoaded is suppressed, while loaded and KpState
            // are still updated.
            if (!GlobalConstants.isSerialParallel){
                splashListener.onADLoaded();
            }

            loaded = true;
            if (kpState != null) {
                kpState.onAdLoaded("success", adKey, "");
            }
            // Auto-shows only when load and show are not split and serial/parallel mode is off.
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
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    public void onNoAD(AdError adError) {

        // Clears every view in the container unless serial/parallel mode is on.
        if (container != null) {
            if (!GlobalConstants.isSerialParallel){
                container.removeAllViews();
            }
        }
        GlobalConstants.collectionNum--;
        if (logErrors) {
            // The report joins the error code and message with a colon, whereas the app listener
            // gets the message alone.
            ErrorReporter.report(context, "splashError", adError.getErrorCode() + ":" + adError.getErrorMsg());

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
};



    /**
     * With this constructor reqTag stays null; kpState, logErrors and adKey are set before loadAd
     * runs.
     */
    public SplashLoader(Context context, String posId, KjSplashAdListener splashListener, ViewGroup container, AdStateListener stateListener, int timeoutSec, int slotId, KpState kpState, boolean logErrors, String adKey) {
        this.context = context;
        this.posId = posId;
        this.splashListener = splashListener;
        this.container = container;
        this.stateListener = stateListener;
        this.timeoutSec = timeoutSec;
        this.slotId = slotId;
        this.kpState = kpState;
        this.logErrors = logErrors;
        this.adKey = adKey;
        this.loadAd();
    }
}
