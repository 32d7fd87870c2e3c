/*
 * Requests Baidu feed ads for one ad zone as soon as it is constructed and turns the result into
 * the SDK's own callbacks. The constructor stores the listeners and identifiers, then loadAd hands
 * the shared feedAdListener to a BaiduNativeManager. On success every returned NativeResponse is
 * wrapped in a NativeElementData2 and the whole list goes to the NativeAdListener2. On failure the
 * NativeListener is always told, and the NativeAdListener2 only when spareType is empty.
 */
package com.bravonor.adsdk.BDAd;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BdNativeAd {
    private Activity mActivity;
    private NativeAdListener2 listener;
    private NativeListener nativeListener;
    private String bdAppId;
    private String adZoneId;
    private String spareType;
    private int attempt;

    public BdNativeAd(Activity mActivity, NativeAdListener2 listener, NativeListener nativeListener, String bdAppId, String adZoneId, String spareType, int attempt) {
        this.mActivity = mActivity;
        this.listener = listener;
        this.nativeListener = nativeListener;
        this.bdAppId = bdAppId;
        this.adZoneId = adZoneId;
        this.spareType = spareType;
        this.attempt = attempt;
        // loadAd runs last so every field the callbacks read is already set; feedAdListener is a
        // field initializer, so it already exists before this body runs.
        loadAd();
    }

    private void loadAd() {
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(mActivity, adZoneId, true, 5 * 1000);
        baiduNativeManager.loadFeedAd(new RequestParameters.Builder().build(), feedAdListener);
    }

    public BaiduNativeManager.FeedAdListener feedAdListener= new BaiduNativeManager.FeedAdListener() {
        @Override
        public void onNativeFail(int errorCode, String message) {
            // Only with an empty spareType does the caller's listener hear of the failure; the
            // NativeListener is told in every case, with the numeric code turned into text, e.g.
            // 40003 becomes "40003".
            if ("".equals(spareType)){
                listener.reqError(message);
            }
            nativeListener.error("bd",message,spareType,adZoneId,errorCode+"",attempt);
        }

        @Override
        public void onNoAd(int errorCode, String message) {
            // Reported exactly like onNativeFail, through both listeners under the same spareType
            // rule.
            if ("".equals(spareType)){
                listener.reqError(message);
            }
            nativeListener.error("bd",message,spareType,adZoneId,errorCode+"",attempt);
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
            List<NativeAdResponse2> nativeAdResponseList=new ArrayList<>();
            // An empty list is not treated as a failure here: it still reaches reqSuccess as an
            // empty list.
            for(int i=0;i<list.size();i++) {
                NativeResponse nativeResponse=list.get(i);

                NativeElementData2 nativeElementData = new NativeElementData2(mActivity,nativeResponse,"bd");
                // A random UUID with its hyphens removed gives each element its own 32-character
                // hex id.
                nativeElementData.setNative_uuid(UUID.randomUUID().toString().replaceAll("-", ""));
                nativeElementData.setNativeAdListener2(listener);
                nativeElementData.setNativeElementListener(nativeListener);
                nativeElementData.setUnionAdZoneId(adZoneId);
                nativeAdResponseList.add(nativeElementData);
            }
            listener.reqSuccess(nativeAdResponseList);

        }
    };


}
