/*
 * Loads one TTAdSdk feed ad at construction time and presents it as an interstitial through
 * InterstitialSkipDialog. loadAd requests a single ad; on success the ad is wrapped in
 * NativeElementData3 with both listeners and the dialog is built from it, after which show
 * displays the dialog and destroy releases the ad. Every failure reaches AdStateListener.error,
 * and also KjInterstitialADListener.onFailed when unionId is empty.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Utils.VersionUtils;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.bravonor.adsdk.view.InterstitialSkipDialog;

import java.util.List;

public class TtInterstitialLoader {

    private Activity activity;
    private KjInterstitialADListener adListener;
    private AdStateListener stateListener;
    private TTAdNative adNative;
    private InterstitialSkipDialog interstitialDialog;
    private String codeId;
    private String unionId;
    private int attempt;
    private TTFeedAd feedAd;
    private int downloadType;

    /**
     * Loading starts here; calling show before the asynchronous load has succeeded does nothing,
     * because interstitialDialog is still null.
     */
    public TtInterstitialLoader(Activity activity, String codeId, KjInterstitialADListener adListener, AdStateListener stateListener, String unionId, int attempt, int downloadType) {
        this.activity = activity;
        this.codeId = codeId;
        this.adListener = adListener;
        this.stateListener = stateListener;
        this.unionId = unionId;
        this.attempt = attempt;
        this.downloadType = downloadType;
        loadAd();
    }

    private void loadAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            if ("".equals(unionId)) {
                adListener.onFailed("TTAdManager IS NULL!");
            }
            stateListener.error("tt",  "TTAdManager IS NULL!", unionId, codeId, "", attempt);
            return;
        }
        adNative = ttAdManager.createAdNative(activity);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);
        // The download type is set only when compareVersion does not return 1 for the running SDK
        // version; any nonzero downloadType becomes 1.
        if (VersionUtils.compareVersion("", TTAdSdk.getAdManager().getSDKVersion()) != 1) {
            builder.setDownloadType(downloadType == 0 ? 0 : 1);
        }
        AdSlot adSlot = builder.setCodeId(codeId)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        //调用feed广告异步请求接口
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(unionId)) {
                    adListener.onFailed(message);
                }
                stateListener.error("tt",  message, unionId, codeId, code + "", attempt);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if ("".equals(unionId)) {
                        adListener.onFailed("ad is null!");
                    }
                    stateListener.error("tt",  "ad is null!", unionId, codeId, "0", attempt);
                    return;
                }
                TTFeedAd feedAd = ads.get(0);
                // The local variable shadows the field, so this qualified assignment is what lets
                // destroy reach the loaded ad.
                TtInterstitialLoader.this.feedAd = feedAd;
                NativeElementData3 data = new NativeElementData3(activity, feedAd,"tt");
                data.setKjInterstitialADListener(adListener);
                data.setAdStateListener(stateListener);
                data.setUnionAdZoneId(codeId);
                // The dialog is created here but not shown; the caller must call show afterwards.
                interstitialDialog = new InterstitialSkipDialog(activity, data, codeId ,"tt", unionId,attempt, stateListener,adListener);
            }
        });
    }

    public void show() {
        if (interstitialDialog != null) {
            interstitialDialog.show();
        }
    }
    /**
     * Frees the SDK ad if one was loaded; the dialog reference is left in place.
     */
    public void destroy() {
        if(feedAd!=null){
            feedAd.destroy();
        }
    }
}
