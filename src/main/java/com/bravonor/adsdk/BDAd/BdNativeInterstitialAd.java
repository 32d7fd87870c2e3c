/*
 * Loads one Baidu feed ad for an ad zone at construction and prepares it to be shown as a
 * skippable interstitial dialog. loadAd passes feedAdListener to a BaiduNativeManager. On success
 * the first NativeResponse is wrapped in a NativeElementData3, an InterstitialSkipDialog is built
 * around it and kept, and showBDAd displays it later. Every failure, including a load that returns
 * no ads, goes to the AdStateListener, and only with an empty spareType also to the
 * KjInterstitialADListener.
 */
package com.bravonor.adsdk.BDAd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.bravonor.adsdk.view.InterstitialSkipDialog;

import java.util.List;

public class BdNativeInterstitialAd {
    private Activity mActivity;
    private KjInterstitialADListener kjInterstitialADListener;
    private AdStateListener adStateListener;
    private String adZoneId;
    private String spareType;
    private int attempt;
    /**
     * Stays null until onNativeLoad receives at least one ad, which is why showBDAd checks it
     * first.
     */
    private InterstitialSkipDialog interstitialSkipDialog;

    public BdNativeInterstitialAd(Activity mActivity, KjInterstitialADListener kjInterstitialADListener, AdStateListener adStateListener, String adZoneId, String spareType,int attempt) {
        this.mActivity = mActivity;
        this.kjInterstitialADListener = kjInterstitialADListener;
        this.adStateListener = adStateListener;
        this.adZoneId = adZoneId;
        this.spareType = spareType;
        this.attempt = attempt;
        // Called last so the listeners and ids read by the callbacks are set before the request
        // starts.
        loadAd();
    }

    private void loadAd() {
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(mActivity, adZoneId, true, 5 * 1000);
        baiduNativeManager.loadFeedAd(new RequestParameters.Builder().build(), feedAdListener);
    }

    public BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
        @Override
        public void onNativeFail(int errorCode, String message) {
            // The interstitial listener is told only when spareType is empty; the state listener
            // always gets the error, with the numeric code passed as a string.
            if ("".equals(spareType)){
                kjInterstitialADListener.onFailed(message);
            }
            adStateListener.error("bd",message,spareType,adZoneId,errorCode+"",attempt);
        }


        @Override
        public void onNoAd(int errorCode, String message) {
            // Reported the same way as onNativeFail.
            if ("".equals(spareType)){
                kjInterstitialADListener.onFailed(message);
            }
            adStateListener.error("bd",message,spareType,adZoneId,errorCode+"",attempt);
        }

        @Override
        public void onLpClosed() {

        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            // Only the first response is used; any others in the list are ignored, and a null or
            // empty list falls to the failure branch.
            if (list!=null && !list.isEmpty()) {
                NativeResponse nativeResponse = list.get(0);

                NativeElementData3 nativeElementData = new NativeElementData3(mActivity, nativeResponse, "bd");
                nativeElementData.setKjInterstitialADListener(kjInterstitialADListener);
                nativeElementData.setAdStateListener(adStateListener);
                nativeElementData.setUnionAdZoneId(adZoneId);
                // The dialog is built now and shown later by showBDAd()
                interstitialSkipDialog = new InterstitialSkipDialog(mActivity,nativeElementData,adZoneId,"bd",spareType,attempt,adStateListener,kjInterstitialADListener);
            }else {
                if ("".equals(spareType)){
                    kjInterstitialADListener.onFailed("无广告返回");
                }
                // There is no SDK error code in this case, so "0" is passed as the code.
                adStateListener.error("bd","无广告返回",spareType,adZoneId,0+"",attempt);
            }
        }
    };

    public void showBDAd() {
        // Calling this before a successful load, or after a failure, does nothing.
        if (interstitialSkipDialog != null) {
            interstitialSkipDialog.show();
        }
    }

}
