/*
 * Loads TTAdSdk native express ads, renders each one, and reports the batch to NativeModelListener
 * once every ad has either rendered or failed. loadAd builds the slot with the requested express
 * size and count; on load it sets pendingCount to the number of ads and, for each ad, starts
 * rendering and binds a dislike callback and an interaction listener carrying a fresh id. Render
 * results then meet in bindInteraction, where nativeAdList and pendingCount together decide when
 * the batch is complete. Clicks and shows are forwarded to both listeners along with the ad's id.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.VersionUtils;
import com.bravonor.adsdk.bean.NativeModelData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TtNativeExpressLoader {

    private Context context;
    private NativeModelListener nativeModelListener;
    private ModelListener modelListener;
    private TTAdNative adNative;
    private int expressWidth = 0;
    private int expressHeight = 0;
    /**
     * Collects successfully rendered ads; its size is compared with pendingCount to detect a
     * finished batch.
     */
    private ArrayList nativeAdList = new ArrayList();
    private String codeId;
    private int adCount;
    private String unionId;
    private int attempt;
    /**
     * Number of ads still expected to render successfully: starts at the batch size and drops by
     * one for each render failure.
     */
    private Integer pendingCount = 0;
    private int downloadType;

    public TtNativeExpressLoader(Context context, String codeId, NativeModelListener nativeModelListener, ModelListener modelListener, int expressWidth, int expressHeight, int adCount, String unionId, int attempt, int downloadType) {
        this.context = context;
        this.codeId = codeId;
        this.nativeModelListener = nativeModelListener;
        this.modelListener = modelListener;
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
        this.adCount = adCount;
        this.unionId = unionId;
        this.attempt = attempt;
        this.downloadType = downloadType;
        loadAd();
    }

    private void loadAd() {
        // Clearing first keeps results of an earlier load from counting toward this batch.
        nativeAdList.clear();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (ttAdManager == null) {
            if ("".equals(unionId)) {
                nativeModelListener.reqError("TTAdManager IS NULL!");
            }
            modelListener.error("tt", "TTAdManager IS NULL!", unionId, codeId, "", attempt);
            return;
        }
        adNative = ttAdManager.createAdNative(context);
        AdSlot.Builder builder = new AdSlot.Builder();

        builder.setCodeId(codeId);

        if (VersionUtils.compareVersion("", TTAdSdk.getAdManager().getSDKVersion()) != 1) {
            builder.setDownloadType(downloadType == 0 ? 0 : 1);
        }
        AdSlot adSlot = builder.setSupportDeepLink(true).setExpressViewAcceptedSize(expressWidth, expressHeight).setAdCount(adCount)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if ("".equals(unionId)) {
                    nativeModelListener.reqError(message);
                }
                modelListener.error("tt", message, unionId, codeId, code + "", attempt);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    if ("".equals(unionId)) {
                        nativeModelListener.reqError("ad is null!");
                    }
                    modelListener.error("tt", "ad is null!", unionId, codeId, "", attempt);
                    return;
                }
                // Example: 3 loaded ads set pendingCount to 3, so reqSuccess waits for three
                // successful renders unless failures lower the target.
                pendingCount = list.size();
                for(int x=0;x<list.size();x++){
                    list.get(x).render();
                    // A 32-character id (UUID without hyphens) ties this ad's click and show
                    // reports to its NativeModelData.
                    final String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    bindDislike( list.get(x));
                    bindInteraction(list.get(x),uuid);
                }

            }
        });

    }
    /**
     * The context must be an Activity here because it is cast for the dislike callback; choosing a
     * dislike reason reports the ad's view as closed.
     */
    private void bindDislike(final TTNativeExpressAd ad) {
        ad.setDislikeCallback((Activity) context,  new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                nativeModelListener.onAdClose(ad.getExpressAdView());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }
    private void bindInteraction(final TTNativeExpressAd ad, final String uuid) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                nativeModelListener.onAdClick(view);
                modelListener.click("tt", 0, "", "", codeId, "xxl", uuid);
            }

            @Override
            public void onAdShow(View view, int type) {
                nativeModelListener.onAdShow(view);
                modelListener.show("tt", 0, "", "", codeId, "xxl", uuid);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

                // Example: of 3 ads, 2 render and then 1 fails; pendingCount drops to 2, which
                // equals the list size, so the batch is reported from here. If all 3 fail, both
                // reach 0 and reqError is sent with an empty message.
                pendingCount--;
                if (pendingCount == nativeAdList.size()) {
                    if(nativeAdList.size()==0){
                        nativeModelListener.reqError("");
                    }else {
                        nativeModelListener.reqSuccess(nativeAdList);
                    }
                }
                // Each render failure is also reported to the model listener, with an empty
                // unionId.
                modelListener.error("tt", "" + msg, "", codeId, "" + code, attempt);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                NativeModelData data = new NativeModelData(view, ad,"tt");
                data.setNativeUuid(uuid);
                nativeAdList.add(data);
                // Fires once successes catch up with the expected count; with no failures, 3 ads
                // trigger it on the third success.
                if (nativeAdList.size() == pendingCount) {
                    nativeModelListener.reqSuccess(nativeAdList);
                }
            }
        });

    }
}
