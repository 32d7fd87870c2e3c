/*
 * Requests a batch of full-screen draw express ads as soon as the object is constructed and hands
 * them to the caller wrapped as DrawModelAd items. The slot size is the whole screen in dp, and
 * the ad count comes from the DrawSlot. Each returned ad becomes a KsDrawAdItem with source type
 * 0, its own random request id and the shared NativeListener, so later show and click reports can
 * be matched to that item. Load errors reach DrawModelListener.onError only when sourceId is
 * empty, while NativeListener.error receives them every time.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.DisplayUtils;
import com.bravonor.adsdk.Utils.VersionUtils;
import com.bravonor.adsdk.bean.DrawSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DrawAdLoader {
    private Activity activity;
    private String codeId;
    private DrawModelListener listener;
    private DrawSlot drawSlot;
    private NativeListener nativeListener;
    private int attempt;
    private String sourceId;
    private int downloadMode = 0;

    private TTAdNative adNative;
    private AdSlot adSlot;


    /**
     * Starts the request immediately; drawSlot must be non-null here because loadAd reads its ad
     * count.
     */
    public DrawAdLoader(Activity activity, String codeId, DrawSlot drawSlot, DrawModelListener listener, NativeListener nativeListener, int attempt, String sourceId, int downloadMode) {
        this.activity = activity;
        this.codeId = codeId;;
        this.drawSlot=drawSlot;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.attempt = attempt;
        this.sourceId = sourceId;
        this.downloadMode = downloadMode;

        loadAd();


    }


    /**
     * Public, so calling it again sends a new request with the same settings through a new
     * adNative.
     */
    public void loadAd() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            if ("".equals(sourceId)) {
                listener.onError("TTAdManager IS NULL");
            }
             nativeListener.error("tt", "TTAdManager IS NULL", sourceId, codeId, "", attempt);
            return;
        }
        adNative = ttAdManager.createAdNative(activity);


        float expressViewWidth = DisplayUtils.getScreenWidthDp(activity);//单位为dp
        float expressViewHeight = DisplayUtils.getScreenHeightDp(activity);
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
        // Number of ads asked for in one request; the load callback wraps however many actually
        // arrive.
        builder.setAdCount(drawSlot.getAdNum());
        builder.setExpressViewAcceptedSize(expressViewWidth, expressViewHeight); // 模版
        adSlot = builder.build();

        adNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(sourceId)) {
                    // The caller gets code and message joined as "code:message", while the state
                    // report receives them as separate fields.
                    listener.onError(code + ":" + message);
                }
                nativeListener.error("tt", message, sourceId, codeId, code + "", attempt);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result goes straight to listener.onError, and the method returns
                // without building a list.
                if (ads == null || ads.isEmpty()) {
                    listener.onError("未匹配到合适的广告，请稍后再试");
                    return;
                }
                List<DrawModelAd> drawModelAdList = new ArrayList<>();
                for (int i =0;i<ads.size();i++) {

                    // No KsDrawAd is passed and sourceType is 0, so the item uses only the TT
                    // express ad.
                    KsDrawAdItem drawAdItem = new KsDrawAdItem(activity, ads.get(i), null, codeId, 0);
                    // A UUID with its hyphens removed gives a 32-character hex id unique to this
                    // item.
                    drawAdItem.setRequestId(UUID.randomUUID().toString().replaceAll("-", ""));
                    drawAdItem.setNativeListener(nativeListener);
                    drawModelAdList.add(drawAdItem);
                }
                // The whole list is delivered in one call, after every item has its request id and
                // listener.
                listener.onNativeDrawAdLoad(drawModelAdList);
            }
        });

    }

}
