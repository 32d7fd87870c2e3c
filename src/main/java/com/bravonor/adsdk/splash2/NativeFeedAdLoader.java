/*
 * Requests count self-rendered native ads, wraps each in NativeElementData2 with its own random
 * id, and hands the whole list to NativeAdListener2 in a single reqSuccess call. Per-ad exposure,
 * click and error events are reported to NativeListener under that id. Exposure and click are also
 * forwarded to the caller, and the request starts in the constructor.
 */
package com.bravonor.adsdk.splash2;

import android.content.Context;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeFeedAdLoader {
    private NativeAdListener2 adListener;
    private NativeListener statListener;
    private NativeUnifiedAD nativeAd;
    private String posId;
    private Context context;
    /**
     * Passed unchanged to loadData; the constructor overwrites the initial 0.
     */
    private int loadCount = 0;
    private int position;
    private String fallbackId;

    public NativeFeedAdLoader(Context context, NativeAdListener2 listener, NativeListener stateListener,
                              String tag, String posId, int count, String fallbackId, int position) {
        this.context = context;
        this.adListener = listener;
        this.statListener = stateListener;
        this.posId = posId;
        this.loadCount = count;
        this.position = position;
        this.fallbackId = fallbackId;
        loadAd();
    }

    private void loadAd() {
        nativeAd = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {

                List<NativeAdResponse2> nativeDataList = new ArrayList<>();
                for (int i = 0; i < ads.size(); i++) {
                    NativeUnifiedADData ad = ads.get(i);

                    // Video preloading starts for every ad, with empty cache callbacks, before the
                    // ad is wrapped.
                    ad.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onVideoCacheFailed(int errCode, String errMsg) {

                        }
                    });

                    NativeElementData2 elementData = new NativeElementData2(context, ad, "tx");

                    // A UUID with its hyphens removed, leaving 32 hex characters, identifies this
                    // ad in both the show and click statistics, so the two events of one ad carry
                    // the same id.
                    elementData.setNative_uuid(UUID.randomUUID().toString().replaceAll("-",""));

                    ad.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            // Each event listener captures its own elementData, so the reported id
                            // belongs to the ad that fired the event.
                            statListener.show("tx", 0, "", "",
                                    posId, "xxl", elementData.getNative_uuid());
                            adListener.onADExposed();
                        }

                        @Override
                        public void onADClicked() {
                            statListener.click("tx", 0, "", "", posId, "xxl", elementData.getNative_uuid());
                            adListener.onADClicked();
                        }

                        @Override
                        public void onADError(AdError adError) {
                            // Per-ad errors go only to statistics, with an empty fallbackId, and
                            // are not passed to adListener.
                            statListener.error("tx", adError.getErrorMsg(), "", posId, adError.getErrorCode() + "", position);
                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });
                    nativeDataList.add(elementData);
                }

                // Called once with every ad of the batch. An empty batch yields an empty list
                // rather than reqError.
                adListener.reqSuccess(nativeDataList);
            }

            @Override
            public void onNoAD(AdError adError) {
                if ("".equals(fallbackId)) {
                    // The caller gets the code and message joined as "code:msg", while
                    // statListener gets them separately along with fallbackId.
                    adListener.reqError(adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                statListener.error("tx", adError.getErrorMsg(), fallbackId, posId, adError.getErrorCode() + "", position);
            }
        });
        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        nativeAd.setVideoPlayPolicy(1);
        nativeAd.setVideoADContainerRender(1);
        nativeAd.loadData(loadCount);
    }
}
