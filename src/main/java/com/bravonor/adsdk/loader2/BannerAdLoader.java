/*
 * Loads one banner express ad through TTAdSdk as soon as the object is constructed, sizes it to
 * the screen width, and forwards its events to two listeners. The constructor calls loadAd. Its
 * load callback keeps the first returned ad, attaches the interaction and dislike callbacks, then
 * renders it. The rendered view reaches the BannerAdListener only in onRenderSuccess. Every
 * failure goes to AdStateListener.error, tagged "tt" with the attempt count, while
 * BannerAdListener.onFailed is called only when sourceId is empty.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Utils.VersionUtils;
import com.bravonor.adsdk.global.GlobalConstants;

import java.util.List;

public class BannerAdLoader {

    private Activity activity;
    private String codeId;
    private String sourceId;
    private BannerAdListener listener;
    private AdStateListener stateListener;
    private int attempt;
    /**
     * Zero selects download type 0 and any other value selects type 1; loadAd applies it only when
     * its version check allows.
     */
    private int downloadMode = 0;

    private TTAdNative adNative;
    /**
     * Set only after a non-empty load result and null until then, so destroy does nothing before
     * that.
     */
    private TTNativeExpressAd expressAd;


    public BannerAdLoader(Activity activity, String codeId, String sourceId, BannerAdListener listener, AdStateListener stateListener, int attempt, int downloadMode) {
        this.activity = activity;
        this.codeId = codeId;
        this.sourceId = sourceId;
        this.listener = listener;
        this.stateListener = stateListener;
        this.attempt = attempt;
        this.downloadMode = downloadMode;

        // Loading starts inside the constructor, so both listeners must be ready before the object
        // is created, and callbacks may arrive after it returns.
        loadAd();

    }


    /**
     * 聚合穿山甲广告
     */
    private void loadAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Without a manager no request is made: the method reports the problem and returns,
        // leaving adNative null.
        if (ttAdManager == null) {
            if ("".equals(sourceId)) {
                listener.onFailed("TTAdManager IS NULL");
            }
             stateListener.error("tt", "TTAdManager IS NULL", sourceId, codeId, "",attempt);
            return;
        }
        adNative = ttAdManager.createAdNative(activity);

        // Screen width in pixels is converted to dp and the side margin is subtracted, so the
        // banner fits between the margins.
        int width = pxToDp(activity, getScreenWidth(activity)) - GlobalConstants.LEFT_AND_RIGHT_SPASE_DP;
        // Height follows a 600:90 ratio plus 10 dp, using integer division; a width of 330 gives
        // 330*90/600 = 49 (49.5 truncated), plus 10 = 59.
        int height = (width * 90 / 600) + 10;
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);
        // The download type is set only when compareVersion does not return 1 for the manager's
        // SDK version; otherwise the builder keeps its default.
        if (1 != VersionUtils.compareVersion("", TTAdSdk.getAdManager().getSDKVersion())) {
            if (downloadMode == 0) {
                builder.setDownloadType(0);
            } else {
                builder.setDownloadType(1);
            }
        }
        builder.setSupportDeepLink(true);
        //bannerWidth, bannerHeight单位为dp
        builder.setExpressViewAcceptedSize(width, height);
        AdSlot adSlot = builder.build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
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
                    stateListener.error("tt", "广告数据为空，请稍后再试", sourceId, codeId, "", attempt);
                    return;
                }
                // Only the first ad is used, even when more come back.
                expressAd = ads.get(0);

                expressAd.setSlideIntervalTime(30 * 1000);
                //设置广告的交互监听回调
                if (expressAd != null) {
                    bindAdListener(expressAd);
                    bindDislikeCallback(expressAd);
                    // Rendering reports back through onRenderSuccess or onRenderFail, which is why
                    // the listeners are bound just above, before this call.
                    expressAd.render();
                }
            }
        });


    }

    public int pxToDp(Context context, float pxValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Uses the application context's density, so 1080 px at density 3.0 gives 360 dp; adding
        // 0.5 before the int cast rounds positive values to the nearest dp instead of truncating.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    public void bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClick();
                stateListener.click("tt",codeId,"banner",0);
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdShow();
                stateListener.show("tt",codeId,"banner",0);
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
                // The view is handed over before onAdReady, so the listener already holds it when
                // it learns the ad is ready.
                listener.AdView(view);
                listener.onAdReady();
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

    private void bindDislikeCallback(TTNativeExpressAd ad){
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing any dislike reason is reported to the listener as a close; showing or
                // cancelling the dislike dialog reports nothing.
                listener.onAdClose();
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
