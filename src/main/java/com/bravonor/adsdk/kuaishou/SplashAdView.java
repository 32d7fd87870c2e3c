/*
 * Loads a Kuaishou splash ad for a numeric position id and, once it arrives, puts the ad view and
 * an optional logo/countdown view into the caller's container. Each constructor stores its
 * arguments and then starts the load at once, so the container and listeners must be ready before
 * construction. The success callback builds the ad's view and shows it straight away unless
 * GlobalConstants says load and show are split or serial mode is on; in those modes the caller
 * calls showAd later, after isLoaded returns true. Every failure path tells stateListener, while
 * splashListener hears of failures only when spareType is empty, and only the second constructor
 * reports load results to a KpState under loadKey.
 */
package com.bravonor.adsdk.kuaishou;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAdView {
    private Context context;
    private String posId;
    private KjSplashAdListener splashListener;
    /**
     * Set only in the success callback; showAd dereferences it, so it must not run before a load
     * succeeds.
     */
    private View splashView;
    private AdStateListener stateListener;
    private ViewGroup adContainer;
    /**
     * Wrapper layout created on each load; it holds the ad view and logo and is what gets added to
     * adContainer.
     */
    private RelativeLayout container;
    /**
     * Not used for layout; it is only passed through to stateListener.error.
     */
    private int sequence;
    private roundView logoView;
    private KpState stateCallback;
    /**
     * Becomes true at the end of the success callback and never goes back to false.
     */
    private boolean loaded = false;
    /**
     * Echoed back to stateCallback with "success" or "error" so the receiver can match the result
     * to its request.
     */
    private String loadKey;
    private boolean errorLogEnabled = false;
    /**
     * An empty string makes splashListener receive failures; any other value, or null, leaves
     * failures to stateListener only.
     */
    private String spareType;
    /**
     * This form leaves stateCallback null and errorLogEnabled false, so load results are not sent
     * to a KpState.
     */
    public SplashAdView(Context context, String posId, KjSplashAdListener splashListener, AdStateListener stateListener, ViewGroup adContainer, String spareType,int sequence, roundView logoView){
        this.context = context;
        this.posId = posId;
        this.splashListener = splashListener;
        this.stateListener = stateListener;
        this.adContainer = adContainer;
        this.spareType=spareType;
        this.sequence=sequence;
        this.logoView=logoView;
        loadSplashAd();
    }

    /**
     * This form leaves spareType null. "".equals(spareType) is then false, so splashListener.onFailed is
     * never called from the load paths.
     */
    public SplashAdView(Context context, String posId, final KjSplashAdListener splashListener, AdStateListener stateListener, ViewGroup adContainer, int sequence, roundView logoView, KpState stateCallback, boolean errorLogEnabled, String loadKey){
        this.context = context;
        this.posId = posId;
        this.splashListener = splashListener;
        this.stateListener = stateListener;
        this.adContainer = adContainer;
        this.sequence = sequence;
        this.logoView = logoView;
        this.stateCallback = stateCallback;
        this.errorLogEnabled = errorLogEnabled;
        this.loadKey = loadKey;
        loadSplashAd();
    }
    /**
     * 初始化Splash广告
     */
    private void loadSplashAd(){
        // Created before the request so that showAd, which may run inside the success callback,
        // has a parent to fill.
        container = new RelativeLayout(context);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));
        // Long.parseLong throws NumberFormatException for a non-numeric posId, and nothing here
        // catches it, so it leaves the constructor.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build(); //构造广告请求参数对象
        if(scene==null){
            // The caller's listener hears about the failure only when spareType is empty.
            // stateListener is always told.
            if("".equals(spareType)){
                splashListener.onFailed("快手广告位id生成对象为空");
            }
            stateListener.error("ks","快手广告位id生成对象为空",spareType,posId,"",sequence);
            return;
        }
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Outside serial mode the container is emptied on error; in serial mode its
                // current content is left untouched.
                if(adContainer!=null){
                    if(!GlobalConstants.isSerialParallel) {//不是串行
                        adContainer.removeAllViews();
                    }
                }
                // Shared global counter, lowered once for each load error.
                GlobalConstants.collectionNum--;
                // With errorLogEnabled set, the error is reported through ErrorReporter instead of
                // onFailed.
                if(errorLogEnabled){
                    ErrorReporter.report(context,"splashError",code+":"+msg);
                }else if("".equals(spareType)){
                    splashListener.onFailed(code+msg);
                }
                // Code and message are joined with no separator, so code 40003 with message "no
                // fill" reports "40003no fill", while "40003" alone goes in as the code string.
                stateListener.error("ks",code+msg,spareType,posId,""+code,sequence);
                // Null when the first constructor was used.
                if(stateCallback!=null){
                    stateCallback.onAdLoaded("error",loadKey,"");
                }
            }
            @Override
            public void onRequestResult(int adNumber) {
            }
            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                // The returned view is kept for showAd; the listener below receives the ad's later
                // click and display events.
                splashView = ksSplashScreenAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        // A click counts as both a click and a dismiss for the caller, and it
                        // stops any countdown started in showAd.
                        splashListener.onAdClick();
                        splashListener.onAdDismiss();
                        AdUtils.cancelCountdown();
                        stateListener.click("ks",posId,"splash",0);
                    }
                    @Override
                    public void onAdShowError(int i, String s) {
                        if(adContainer!=null){
                            adContainer.removeAllViews();
                        }
                        if("".equals(spareType)){
                            splashListener.onFailed(s);
                        }
                        stateListener.error("ks",s,spareType,posId,""+i,sequence);
                    }
                    @Override
                    public void onAdShowStart() {
                        // Two show reports are sent: "ks_Present" at once when display starts, and
                        // "ks" together with onADExposure 400 ms later.
                        stateListener.show("ks_Present",posId,"splash",0);
                        splashListener.onAdShow();
                        // A Handler built with no arguments binds to the looper of the thread
                        // running this callback, so the delayed exposure runs on that thread.
                        Handler handler = new Handler() {
                        };
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                stateListener.show("ks",posId,"splash",0);
                                splashListener.onADExposure();
                            }
                        },400);
                    }
                    @Override
                    public void onAdShowEnd() {

                    }
                    @Override
                    public void onSkippedAd() {

                    }
                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                    @Override
                    public void onDownloadTipsDialogShow() {

                    }
                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }
                });
                // In serial mode the caller is not told here that the ad loaded.
                if(!GlobalConstants.isSerialParallel) {//不是串行
                    splashListener.onADLoaded();
                }
                // Auto-show happens only when both flags are false; otherwise showAd is left to
                // the caller.
                if(!GlobalConstants.IS_LOADSHOW_SPLIT&&!GlobalConstants.isSerialParallel){//不分开加载与展示且不是串行
                    showAd();
                }
                // Set after any auto-show, so isLoaded is still false while showAd runs inside
                // this callback.
                loaded = true;
                if(stateCallback!=null){
                    stateCallback.onAdLoaded("success",loadKey,"");
                }
            }
        });
    }
    /**
     * 展示开屏广告
     */
    public void showAd(){
        // Clears the caller's container first, so the splash replaces whatever was shown before.
        adContainer.removeAllViews();//移除之前容器中的所有view
        splashView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A view can have only one parent; note that this empties the old parent completely, not
        // just this view.
        if(splashView.getParent() != null){
            ((ViewGroup)splashView.getParent()).removeAllViews();
        }
        container.addView(splashView);
        // The logo is added after the ad view, so the RelativeLayout draws it on top, and a 5-step
        // countdown is tied to it.
        if(logoView != null){
            if(logoView.getParent() != null){
                ((ViewGroup)logoView.getParent()).removeView(logoView);
            }
            container.addView(logoView);
            AdUtils.startCountdown(5,splashListener,context,logoView);
        }
        // Same single-parent rule for the wrapper, which a previous showAd call may already have
        // placed somewhere.
        if(container.getParent() != null){
            ((ViewGroup)container.getParent()).removeAllViews();
        }
        //添加广告
        adContainer.addView(container);
    }
    /**
     * True only once a load succeeded; a failed load leaves it false.
     */
    public boolean isLoaded(){
        return loaded;
    }
}
