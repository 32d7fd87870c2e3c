/*
 * Builds an interstitial from a single Kuaishou native ad shown inside an InterstitialSkipDialog.
 * The constructor starts the request. On success the ad is wrapped in a NativeElementData3 that
 * carries the caller's listener, the state listener and the slot id, and a dialog is created
 * around it. For video material the dialog is marked ready and onAdLoadComplete fires one second
 * later. showView displays the dialog once it exists. Errors reach the caller only when spareType
 * is empty, and they always reach stateListener.
 */
package com.bravonor.adsdk.kuaishou;

import android.app.Activity;
import android.os.Handler;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.bravonor.adsdk.view.InterstitialSkipDialog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsNativeInterstitialLoader {

    private Activity activity;

    private String slotId;

    private KjInterstitialADListener listener;

    private AdStateListener stateListener;

    /**
     * Null until a load succeeds; showView checks it, so a call made before then does nothing.
     */
    private InterstitialSkipDialog skipDialog;

    private String spareType;

    private int attempt;

    public KsNativeInterstitialLoader(Activity activity, KjInterstitialADListener listener, AdStateListener stateListener, String slotId, String spareType, int attempt) {
        this.activity = activity;
        this.listener = listener;
        this.stateListener = stateListener;
        this.slotId = slotId;
        this.attempt = attempt;
        this.spareType = spareType;
        loadAd();
    }

    public void showView(){
        if(skipDialog != null) {
            skipDialog.show();
        }
    }

    private void loadAd() {
        // The scene asks for one ad, and only the first list entry is used.
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .adNum(1)
                .build();

        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
               if("".equals(spareType)) {
                   // The caller gets "code:message" as one string, while stateListener gets the
                   // message and the code separately.
                   listener.onFailed(i+":"+s);
               }
                stateListener.error("ks",s,spareType,slotId,i+"",attempt);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                if (list != null && !list.isEmpty()) {
                    KsNativeAd ksNativeAd = list.get(0);
                    NativeElementData3 elementData = new NativeElementData3(activity, ksNativeAd, "ks");
                    elementData.setKjInterstitialADListener(listener);
                    elementData.setAdStateListener(stateListener);
                    elementData.setUnionAdZoneId(slotId);
                    skipDialog = new InterstitialSkipDialog(activity,elementData,slotId,"ks",spareType,attempt,stateListener,listener);
                    // setVideoReady and onAdLoadComplete are called here only when the material
                    // type is "video".
                    if("video".equals(elementData.getMaterialType())) {
                        // A Handler built with no arguments binds to the Looper of the thread
                        // running this callback, so the Runnable runs on that thread about 1000 ms
                        // later. For example, a load at t=0 marks the dialog ready at about t=1 s.
                        Handler handler = new Handler(){};
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                skipDialog.setVideoReady(true);
                                listener.onAdLoadComplete();
                            }
                        },1000);
                    }

                }else {
                    if("".equals(spareType)) {
                        listener.onFailed("无广告返回");
                    }
                    // An empty result is reported with the fixed code "0".
                    stateListener.error("ks","无广告返回",spareType,slotId,"0",attempt);
                }
            }
        });
    }

}
