/*
 * Loads and renders one interstitial express ad of 300 by 300 dp when the object is constructed,
 * then shows it on request. The load callback keeps the first returned ad, binds the interaction
 * listener and renders it. A successful render is what tells KjInterstitialADListener the ad is
 * ready, through onAdLoadComplete, after which show displays it in the stored activity. Failures
 * from loading, from an empty result or from rendering go to AdStateListener.error every time, and
 * to onFailed only when sourceId is empty.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Utils.VersionUtils;

import java.util.List;

public class InterstitialAdLoader {
    private Activity activity;
    private KjInterstitialADListener listener;
    private String codeId;
    private String sourceId;
    private AdStateListener stateListener;
    private int attempt;
    private int downloadMode = 0;

    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    /**
     * Set at the start of loadAd and read in onRenderSuccess to log how long it took to get a
     * rendered ad.
     */
    private long startTime;


    public InterstitialAdLoader(Activity activity, KjInterstitialADListener listener, String codeId, String sourceId, AdStateListener stateListener, int attempt, int downloadMode) {
        this.activity = activity;
        this.listener = listener;
        this.codeId = codeId;
        this.sourceId = sourceId;
        this.stateListener = stateListener;
        this.attempt = attempt;
        this.downloadMode = downloadMode;
        loadAd();
    }


    private void loadAd() {
        startTime = System.currentTimeMillis();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            if ("".equals(sourceId)) {
                listener.onFailed("TTAdManager IS NULL!");
            }
            stateListener.error("tt", "TTAdManager IS NULL!", sourceId, codeId, "",attempt);
            return;
        }
        adNative = ttAdManager.createAdNative(activity);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);
        if (1 != VersionUtils.compareVersion("", TTAdSdk.getAdManager().getSDKVersion())) {
            if (downloadMode == 0) {
                builder.setDownloadType(0);
            } else {
                builder.setDownloadType(1);
            }
        }
        builder.setSupportDeepLink(true);
        float expressViewWidth = 300;//单位为dp
        float expressViewHeight = 300;
        builder.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight);
        AdSlot adSlot = builder.build();

        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(sourceId)) {
                    listener.onFailed(message);
                }
                stateListener.error("tt", message, sourceId, codeId, code + "", attempt);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if ("".equals(sourceId)) {
                        listener.onFailed("广告数据为空，请稍后再试");
                    }
                    stateListener.error("tt", "广告数据为空，请稍后再试", sourceId, codeId, "",attempt);
                    return;
                }
                // Only the first ad is kept; any extra ads in the list are ignored.
                expressAd = ads.get(0);

                bindAdListener(expressAd);
                // The render result arrives in the listener bound on the line above, which is why
                // binding comes first.
                expressAd.render();
            }

        });
    }


    /**
     * Does nothing while expressAd is null, that is, before a load result arrives or after a
     * failed or empty load.
     */
    public void show() {
        if (expressAd != null) {

            expressAd.showInteractionExpressAd(activity);
        }
    }

    public void bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClick();
                // Reported with the "inScreen" ad type and 0, the same labels that the show report
                // below uses.
                stateListener.click("tt",codeId,"inScreen",0);
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdShow();
                stateListener.show("tt",codeId,"inScreen",0);

            }


            @Override
            public void onRenderFail(View view, String msg, int code) {
                if ("".equals(sourceId)) {
                    listener.onFailed(msg);
                }
                stateListener.error("tt", msg, sourceId, codeId, code + "", attempt);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Logs the milliseconds elapsed since loadAd began, which covers both the request
                // and the render.
                Log.i("interface_time","interstitial_getAD_TT："+(System.currentTimeMillis()-startTime));
                listener.onAdLoadComplete();
            }

            @Override
            public void onAdDismiss() {
                // Dismissal is forwarded only to the caller's listener; the state listener gets no
                // close event.
                listener.onAdDismiss();
            }
        });

    }

    /**
     * 释放广告
     */
    public void destroy(){
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
