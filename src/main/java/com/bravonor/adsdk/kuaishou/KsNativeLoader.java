/*
 * Requests a batch of Kuaishou native ads and gives them to the caller as NativeAdResponse2 items
 * for self-rendering. The constructor stores its arguments and starts the request. Each returned
 * KsNativeAd is wrapped in a NativeElementData2 that carries the activity, the source tag "ks",
 * both listeners, the slot id and a random id. The whole batch goes to adListener.reqSuccess in
 * one call. Failures reach adListener only when spareType is empty, and they always reach
 * nativeListener.error.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KsNativeLoader {

    private Activity activity;

    private String slotId;

    private NativeAdListener2 adListener;

    private NativeListener nativeListener;

    /**
     * Number of ads requested in the scene; the constructor always overwrites the default 0.
     */
    private int adNum = 0;

    private String spareType;

    private int attempt;

    public KsNativeLoader(Activity activity, NativeAdListener2 adListener, NativeListener nativeListener, String userid, String slotId, String appid, int adNum, String spareType, int attempt) {
        this.activity = activity;
        this.adListener = adListener;
        this.nativeListener = nativeListener;
        this.slotId = slotId;
        this.adNum = adNum;
        this.attempt = attempt;
        this.spareType = spareType;
        loadAd();

    }

    private void loadAd() {
        // Long.parseLong throws NumberFormatException for a null or non-numeric slotId, so the
        // exception leaves the constructor before any request is sent.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .adNum(adNum)
                .build();

        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
               if("".equals(spareType)) {
                   // The caller sees "code:message" only when spareType is empty; nativeListener always
                   // gets the error.
                   adListener.reqError(i+":"+s);
               }
                nativeListener.error("ks",s,spareType,slotId,i+"",attempt);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                if (list != null && !list.isEmpty()) {
                    List<NativeAdResponse2> adDataList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        KsNativeAd ksNativeAd = list.get(i);
                        NativeElementData2 elementData = new NativeElementData2(activity, ksNativeAd, "ks");
                        // Both listeners travel with each element, so later events from that ad
                        // can reach the caller and the state reporting.
                        elementData.setNativeAdListener2(adListener);
                        elementData.setNativeElementListener(nativeListener);
                        elementData.setUnionAdZoneId(slotId);
                        // Removing the four hyphens from a 36-character UUID leaves 32 hex
                        // characters, and each ad in the batch gets its own id.
                        elementData.setNative_uuid(UUID.randomUUID().toString().replaceAll("-", ""));
                        adDataList.add(elementData);
                    }
                    adListener.reqSuccess(adDataList);
                }else {
                    if("".equals(spareType)) {
                        adListener.reqError("无广告返回");
                    }
                    // An empty result is reported to nativeListener with the fixed code "0" and
                    // the same message the caller gets.
                    nativeListener.error("ks","无广告返回",spareType,slotId,"0",attempt);

                }
            }
        });
    }

}
