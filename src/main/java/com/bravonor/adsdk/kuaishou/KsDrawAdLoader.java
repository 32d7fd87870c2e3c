/*
 * Requests draw ads from the Kuaishou SDK for a numeric slot id and gives them to the caller as
 * DrawModelAd items. The constructor stores its arguments and sends the request at once. The SDK
 * then calls back either onDrawAdLoad or onError. onDrawAdLoad wraps each returned KsDrawAd in a
 * KsDrawAdItem with its own request id and the shared NativeListener. spareType decides whether
 * SDK errors reach the caller's DrawModelListener, while nativeListener hears every SDK error.
 */
package com.bravonor.adsdk.kuaishou;

import android.content.Context;

import com.bravonor.adsdk.Interface.DrawModelAd;
import com.bravonor.adsdk.Interface.DrawModelListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.DrawSlot;
import com.bravonor.adsdk.loader2.KsDrawAdItem;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Wraps one Kuaishou draw-ad request. The request starts inside the constructor, so all fields
 * must be set before loadDrawAd runs.
 */
public class KsDrawAdLoader {

    private String slotId;

    private DrawSlot drawSlot;

    private Context context;

    private DrawModelListener drawListener;

    private NativeListener nativeListener;

    /**
     * Read only in onError, where an empty value lets drawListener hear SDK errors; it is also
     * passed through to nativeListener.error.
     */
    private String spareType;

    /**
     * Not used here except to pass unchanged to nativeListener.error.
     */
    private int attempt;

    public KsDrawAdLoader(Context context, String slotId, DrawSlot drawSlot, DrawModelListener drawListener, NativeListener nativeListener, int attempt, String spareType) {
        this.context = context;
        this.slotId = slotId;
        this.drawSlot = drawSlot;
        this.drawListener = drawListener;
        this.nativeListener = nativeListener;
        this.attempt = attempt;
        this.spareType = spareType;
        loadDrawAd();
    }

    private void loadDrawAd() {
        // Long.parseLong throws NumberFormatException for a null or non-numeric slotId, so the
        // exception leaves the constructor before any request is sent or any listener is told.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .adNum(drawSlot.getAdNum()) // 请求广告数量
                .build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                if (list!=null && !list.isEmpty()){
                    List<DrawModelAd> adDataList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Every item is built with a null second argument and the fixed value 1;
                        // only the KsDrawAd differs between items.
                        KsDrawAdItem drawAdItem = new KsDrawAdItem(context,null, list.get(i), slotId, 1);
                        // A random UUID has 36 characters, and removing its four hyphens leaves a
                        // 32-character hex id, so each ad in the batch gets a distinct id.
                        drawAdItem.setRequestId(UUID.randomUUID().toString().replaceAll("-", ""));
                        drawAdItem.setNativeListener(nativeListener);
                        adDataList.add(drawAdItem);
                    }
                    // The whole batch is delivered in one call, after every ad has been wrapped.
                    drawListener.onNativeDrawAdLoad(adDataList);
                }else {
                    // An empty or null result reaches drawListener whatever spareType holds, and
                    // nativeListener is not called on this path.
                    drawListener.onError("未匹配到合适的广告，请稍后再试");
                }
            }

            @Override
            public void onError(int i, String s) {
                // The caller's listener hears the error only when spareType is empty;
                // nativeListener.error is always called, with the code turned into a string.
                if ("".equals(spareType)) {
                    drawListener.onError(i + ":" + s);
                }
                nativeListener.error("ks",s,spareType,slotId,i+"",attempt);
            }
        });
    }

}
