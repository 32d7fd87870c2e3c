/*
 * Loads a TTAdSdk splash ad and places it, with an optional skip view, into the caller's
 * container. Either constructor stores its settings and calls loadAd, which creates a full-screen
 * RelativeLayout and requests the ad with a timeout; the load callback either shows the ad right
 * away or, when GlobalConstants.IS_LOADSHOW_SPLIT or isSerialParallel is set, leaves it ready for
 * a later showAd call, which isReady reports. Failures and timeouts clear the container, lower
 * GlobalConstants.collectionNum and notify the listeners and any KpState, using ErrorReporter
 * instead of the caller in silent mode. showAd binds interaction callbacks and assembles the
 * views.
 */
package com.bravonor.adsdk.loader2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.VersionUtils;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

public class TtSplashLoader {


    private Context context;

    private KjSplashAdListener splashListener;

    private TTAdNative adNative;
    private RelativeLayout splashContainer;
    private ViewGroup container;
    private TTSplashAd splashAd;
    private roundView skipView;
    private String codeId;
    private AdStateListener stateListener;
    private int timeoutSeconds;
    private int attempt;
    private String placementId;
    private long startTime;
    private String  sizeType;
    private KpState kpState;
    private String requestId;
    /**
     * Set true only when an ad has loaded; isReady exposes it for deferred showAd calls.
     */
    private boolean adReady =false;
    /**
     * When true, failures go to ErrorReporter instead of splashListener.
     */
    private boolean silentMode =false;//是否静默请求广告
    private int splashButtonType;
    private int downloadType;
    public boolean isReady() {
        return this.adReady;
    }
    public TtSplashLoader(Context context, String codeId, String placementId, KjSplashAdListener splashListener, ViewGroup container, AdStateListener stateListener, roundView skipView, int timeoutSeconds, int attempt, String sizeType, int splashButtonType, int downloadType) {
        this.context = context;
        this.placementId = placementId;
        this.codeId = codeId;
        this.splashListener = splashListener;
        this.container = container;
        this.stateListener = stateListener;
        this.skipView = skipView;
        this.timeoutSeconds = timeoutSeconds;
        this.attempt = attempt;
        this.sizeType = sizeType;
        this.splashButtonType = splashButtonType;
        this.downloadType = downloadType;
        loadAd();



    }

    private void loadAd() {

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            if ("".equals(placementId)) {
                splashListener.onFailed("TTAdManager IS NULL!");
            }
            stateListener.error("tt",  "TTAdManager IS NULL!", placementId, codeId, "", attempt);
            return;
        }
        // Clears any earlier ad so showAd cannot display a stale one if this request fails.
        splashAd = null;
        startTime = System.currentTimeMillis();
        splashContainer = new RelativeLayout(context);
        splashContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adNative = ttAdManager.createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);
        if (VersionUtils.compareVersion("",TTAdSdk.getAdManager().getSDKVersion())!=1) {
            // Both options are set only when compareVersion does not return 1; splashButtonType 0
            // maps to 1 and anything else to 2, and any nonzero downloadType maps to 1.
            builder.setSplashButtonType(splashButtonType == 0 ? 1 : 2).setDownloadType(downloadType == 0 ? 0 : 1);

        }
        AdSlot adSlot= null;
        // sizeType "1" sets only the express view size; any other value, including null, also sets
        // the image size, both 1080x1920.
        if ("1".equals(sizeType)){
            adSlot = builder.setExpressViewAcceptedSize(1080,1920).build();
        }else {
            adSlot = builder.setImageAcceptedSize(1080,1920).setExpressViewAcceptedSize(1080,1920).build();
        }
        // The timeout is passed in milliseconds, so timeoutSeconds 3 becomes 3000.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // In serial-parallel mode the container is left untouched on failure.
                if(container!=null&&!GlobalConstants.isSerialParallel) {
                    container.removeAllViews();
                }
                GlobalConstants.collectionNum--;
                if (silentMode){
                    ErrorReporter.report(context, "splashError", code + ":" + message);
                }else {
                    if ("".equals(placementId)) {
                        splashListener.onFailed(message);
                    }
                }
                stateListener.error("tt",  message, placementId, codeId, "" + code, attempt);
                if(kpState!=null){
                    kpState.onAdLoaded("error",requestId,"");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                TtSplashLoader.this.splashAd = splashAd;
                // In serial-parallel mode onADLoaded is not sent from here.
                if(!GlobalConstants.isSerialParallel) {
                    splashListener.onADLoaded();
                }
                adReady =true;
                if(kpState!=null){
                    kpState.onAdLoaded("success",requestId,"");
                }
                // Either flag defers display; the caller must then call showAd, and isReady
                // returns true by this point.
                if (GlobalConstants.IS_LOADSHOW_SPLIT||GlobalConstants.isSerialParallel){
                    return;
                }
                showAd();

            }

            @Override
            public void onTimeout() {
                if(container!=null&&!GlobalConstants.isSerialParallel) {
                    container.removeAllViews();
                }
                GlobalConstants.collectionNum--;
                if (silentMode){
                    ErrorReporter.report(context, "splashError", "Timeout");
                }else {
                    if ("".equals(placementId)) {
                        splashListener.onFailed("Timeout");
                    }
                }
                stateListener.error("tt",  "Timeout", placementId, codeId, "", attempt);
                if(kpState!=null){
                    kpState.onAdLoaded("error",requestId,"");
                }
            }
        },timeoutSeconds*1000);
    }

    public void showAd() {
        // Called before a successful load, this reports a failure with an empty message instead of
        // showing anything.
        if (splashAd == null){
            splashListener.onFailed("");
            return;
        }
        // Logs the milliseconds from request start to display.
        Log.i("interface_time","Splash_getAD_TT："+(System.currentTimeMillis()-startTime));
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // A click stops the skip countdown and ends the splash, reporting both click and
                // dismiss.
                AdUtils.cancelCountdown();
                splashListener.onAdClick();
                splashListener.onAdDismiss();
                splashAd.getInteractionType();
                stateListener.click("tt",  codeId, "splash",0);
            }

            @Override
            public void onAdShow(View view, int type) {
                splashListener.onADExposure();
                stateListener.show("tt",  codeId,"splash",0);
            }

            @Override
            public void onAdSkip() {
                splashListener.onAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                splashListener.onAdDismiss();

            }
        });
        View view = splashAd.getSplashView();
        if(container!=null){
            container.removeAllViews();
        }
        // The SDK countdown is turned off; when skipView is given, AdUtils.startCountdown runs the
        // countdown on it instead.
        splashAd.setNotAllowSdkCountdown();
        // A view can have only one parent, so each view is detached from any earlier parent before
        // being added; this clears all of that old parent's children.
        if(view.getParent()!=null){
            ((ViewGroup)view.getParent()).removeAllViews();
        }
        splashContainer.addView(view);
        if(skipView!=null){
            if(skipView.getParent()!=null){((ViewGroup)skipView.getParent()).removeView(skipView);}
            splashContainer.addView(skipView);
            AdUtils.startCountdown(5,splashListener,context,skipView);
        }
        if(splashContainer.getParent()!=null){((ViewGroup)splashContainer.getParent()).removeAllViews();}
        // container must be non-null here, unlike the checked removal above.
        container.addView(splashContainer);
        splashListener.onAdShow();
        stateListener.show("tt_Present",  codeId,"splash",0);
    }



    /**
     * Variant for requests tracked by a KpState with requestId; silentMode routes failures to
     * ErrorReporter, and kpState.onAdLoaded is told success or error for every outcome.
     */
    public TtSplashLoader(Context context, String codeId, KjSplashAdListener splashListener, ViewGroup container, AdStateListener stateListener, roundView skipView, int timeoutSeconds, int attempt, String sizeType, KpState kpState, boolean silentMode, String requestId, int splashButtonType, int downloadType) {
        this.context = context;
        this.placementId = placementId;
        this.codeId = codeId;
        this.splashListener = splashListener;
        this.container = container;
        this.stateListener = stateListener;
        this.skipView = skipView;
        this.timeoutSeconds = timeoutSeconds;
        this.attempt = attempt;
        this.sizeType = sizeType;
        this.kpState = kpState;
        this.silentMode = silentMode;
        this.requestId = requestId;
        this.splashButtonType = splashButtonType;
        this.downloadType = downloadType;
        loadAd();
    }

}
