/*
 * Loads a batch of feed ads through TTAdSdk as soon as it is constructed and hands them to the
 * caller wrapped as NativeElementData2 objects. The constructor stores the request settings and
 * calls loadAd, which builds an AdSlot and issues the asynchronous feed request; results arrive on
 * the anonymous FeedAdListener. Every failure goes to NativeListener.error, and also to
 * NativeAdListener2.reqError when unionId is empty. Each instance issues one request, and feedAds
 * collects its results.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.VersionUtils;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TtFeedLoader {


    private Activity activity;
    private NativeAdListener2 nativeAdListener;
    private NativeListener nativeListener;
    private TTAdNative adNative;
    private int adCount = 0;
    List<NativeAdResponse2> feedAds = new ArrayList<>();
    private String codeId;
    private String unionId;
    private int attempt;
    private int downloadType;

    /**
     * Starts the request immediately, so every listener and field must be ready before
     * construction; adCount is passed straight to the slot as the number of ads wanted.
     */
    public TtFeedLoader(Activity activity, String codeId, NativeAdListener2 nativeAdListener, NativeListener nativeListener, int adCount, String unionId, int attempt, int downloadType) {
        this.activity = activity;
        this.codeId = codeId;
        this.nativeAdListener = nativeAdListener;
        this.nativeListener = nativeListener;
        this.adCount = adCount;
        this.unionId = unionId;
        this.attempt = attempt;
        this.downloadType = downloadType;
        loadAd();
    }

    private void loadAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Without an ad manager no request can be made; the failure is reported with an empty
        // error code and loading stops.
        if (ttAdManager == null) {
            if ("".equals(unionId)) {
                nativeAdListener.reqError("TTAdManager IS NULL!");
            }
            nativeListener.error("tt",  "TTAdManager IS NULL!", unionId, codeId, "", attempt);
            return;
        }
        adNative = ttAdManager.createAdNative(activity);
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId);
        // The download type is set only when VersionUtils.compareVersion does not return 1 for the
        // running SDK version; any nonzero downloadType maps to 1, so 2 becomes 1 while 0 stays 0.
        if (VersionUtils.compareVersion("",TTAdSdk.getAdManager().getSDKVersion())!=1) {
            builder.setDownloadType(downloadType == 0 ? 0 : 1);
        }
        AdSlot adSlot = builder.setCodeId(codeId)
                .setImageAcceptedSize(640, 320)
                .setAdCount(adCount)
                .build();
        //调用feed广告异步请求接口
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(unionId)) {
                    nativeAdListener.reqError(message);
                }
                nativeListener.error("tt",  message, unionId, codeId, code+"", attempt);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty result is reported as a failure with code "0" rather than as an
                // empty success.
                if (ads == null || ads.size() == 0) {
                    if ("".equals(unionId)) {
                        nativeAdListener.reqError("ad is null!");
                    }
                    nativeListener.error("tt",  "ad is null!", unionId, codeId, "0", attempt);
                    return;
                }
                for (TTFeedAd item : ads) {
                    NativeElementData2 data = new NativeElementData2(activity, item ,"tt");
                    data.setNativeAdListener2(nativeAdListener);
                    data.setNativeElementListener(nativeListener);
                    data.setUnionAdZoneId(codeId);
                    // Each wrapper gets its own id: a random UUID with its four hyphens removed,
                    // leaving 32 hex characters.
                    data.setNative_uuid(UUID.randomUUID().toString().replaceAll("-", ""));
                    feedAds.add(data);
                }
                if(feedAds!=null) {
                    nativeAdListener.reqSuccess(feedAds);
                }
            }
        });

    }

}
