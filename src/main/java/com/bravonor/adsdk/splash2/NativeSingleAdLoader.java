/*
 * Loads one self-rendered native ad and prepares an InterstitialSkipDialog to present it as an
 * interstitial, starting the request in the constructor. Exposures and clicks go to
 * AdStateListener with the kind "inScreen" and also to the caller's KjInterstitialADListener. Load
 * failures reach the caller only when fallbackId is empty. show does nothing until a load has
 * succeeded, and destroy releases the loaded ad data.
 */
package com.bravonor.adsdk.splash2;

import android.content.Context;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.bravonor.adsdk.view.InterstitialSkipDialog;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeSingleAdLoader {
    private KjInterstitialADListener adListener;
    private AdStateListener stateListener;
    private NativeUnifiedAD nativeAd;
    private String posId;
    private Context context;
    private int position;
    private String fallbackId;

    /**
     * Stays null until onADLoaded receives a non-empty list, which is why show checks it.
     */
    private InterstitialSkipDialog dialog;
    /**
     * Only the first returned ad is kept here.
     */
    private NativeUnifiedADData adData;

    public NativeSingleAdLoader(Context context, KjInterstitialADListener listener, AdStateListener stateListener,
                                String posId, String fallbackId, int position) {
        this.context = context;
        this.adListener = listener;
        this.stateListener = stateListener;
        this.posId = posId;
        this.position = position;
        this.fallbackId = fallbackId;
        loadAd();
    }

    private void loadAd() {
        nativeAd = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                if (ads == null || ads.size() == 0) {
                    if ("".equals(fallbackId)) {
                        adListener.onFailed("广告数据为空");
                    }
                    // An empty list has no SDK error object, so it is reported with the code "0".
                    stateListener.error("tx", "广告数据为空", fallbackId, posId, "0", position);
                    return;
                }
                adData = ads.get(0);

                adData.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onVideoCacheFailed(int errCode, String errMsg) {

                    }
                });

                // Video preloading has already started when the ad is wrapped for the dialog.
                NativeElementData3 elementData = new NativeElementData3(context,adData,"tx");

                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        stateListener.show("tx", posId, "inScreen", 0);
                        adListener.onAdShow();
                    }

                    @Override
                    public void onADClicked() {
                        stateListener.click("tx", posId, "inScreen", 0);
                        adListener.onAdClick();
                    }

                    @Override
                    public void onADError(AdError adError) {
                        stateListener.error("tx", adError.getErrorMsg(), "", posId, adError.getErrorCode() + "", position);
                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });

                // The dialog gets both listeners, fallbackId and position. It is built last, after
                // the event listener has been attached to adData.
                dialog = new InterstitialSkipDialog(context,elementData,posId,"tx",fallbackId,position,stateListener,adListener);
            }

            @Override
            public void onNoAD(AdError adError) {
                if ("".equals(fallbackId)) {
                    adListener.onFailed(adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                stateListener.error("tx", adError.getErrorMsg(), fallbackId, posId, adError.getErrorCode() + "", position);
            }
        });
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeAd.setVideoPlayPolicy(1);
        nativeAd.setVideoADContainerRender(1);
        // Exactly one ad is requested, matching the use of ads.get(0) above.
        nativeAd.loadData(1);
    }

    public void show() {
        if (dialog!= null) {
            dialog.show();
        }
    }

    public void destroy() {
        if (adData != null) {
            // Releases the loaded ad; before a successful load this does nothing.
            adData.destroy();
        }
    }
}
