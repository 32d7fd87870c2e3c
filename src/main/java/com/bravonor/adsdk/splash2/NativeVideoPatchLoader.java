/*
 * Requests native video ads from the com.qq.e NativeUnifiedAD SDK as soon as the loader is
 * constructed. Each returned item starts preloading its video, is wrapped in a
 * NativeVideoPatchData tagged "tx", and gets an event listener. That listener sends exposures and
 * clicks to the statistics listener under a per-item random id, then forwards them to the request
 * listener. All wrapped items go to the request listener in one call. A failed request is always
 * reported to the statistics listener, and to the request listener only when reqTag is empty.
 */
package com.bravonor.adsdk.splash2;

import android.content.Context;

import com.bravonor.adsdk.Interface.NativeAdVideoPatchListener;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;
import com.bravonor.adsdk.bean.NativeVideoPatchData;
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

public class NativeVideoPatchLoader {

    private Context context;

    /**
     * 主要请求结果回调
     */
    private NativeAdVideoPatchListener patchListener;

    /**
     * 统计数据回调
     */
    private NativeListener statListener;

    /**
     * 广告位id
     */
    private String posId;
    /**
     * 广告类型
     */
    private String adType = "videoPatch";

    /**
     * An empty string means the caller wants load failures on patchListener; any other value sends
     * them only to statListener, which receives the tag itself.
     */
    private String reqTag;

    private int slotId;
    /**
     * 视频的最短和最长时长，默认0 0
     */
    private int minVideoDuration = 0;
    private int maxVideoDuration = 0;

    /**
     * 一次请求的广告个数
     */
    private int loadCount;

    private NativeUnifiedAD nativeAD;

    /**
     * Loading starts inside the constructor, so every setting must already be in the fields by
     * then; loadCount is passed unchanged to loadData as the number of ads to request.
     */
    public NativeVideoPatchLoader(Context context, NativeAdVideoPatchListener patchListener, NativeListener statListener, String posId, int loadCount, String reqTag, int slotId) {
        this.context = context;
        this.patchListener = patchListener;
        this.statListener = statListener;
        this.posId = posId;
        this.loadCount = loadCount;
        this.slotId = slotId;
        this.reqTag = reqTag;
        this.loadAd();
    }

    private void loadAd() {
        nativeAD = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(final List<NativeUnifiedADData> adList) {
                List<NativeVideoPatchAdResponse> nativeADResponses = new ArrayList<>();
                for (int i = 0; i < adList.size(); i++) {
                    NativeUnifiedADData adData = adList.get(i);

                    // vide预加载
                    adData.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onVideoCacheFailed(int errCode, String msg) {
                        }
                    });
                    NativeVideoPatchData nativeVideoPatchData = new NativeVideoPatchData(NativeVideoPatchLoader.this.context, adData, "tx");
                    // A random UUID string has 36 characters, 4 of them hyphens, so the stored id
                    // is 32 hex characters; the show and click statistics for this item carry it
                    // so they can be matched.
                    nativeVideoPatchData.setNative_uuid(UUID.randomUUID().toString().replaceAll("-", ""));

                    adData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            statListener.show("tx",0, "", "", posId, adType, nativeVideoPatchData.getNative_uuid());

                            patchListener.onADExposed();
                        }

                        @Override
                        public void onADStatusChanged() {
                        }

                        @Override
                        public void onADClicked() {
                            statListener.click("tx",0, "", "", posId, adType, nativeVideoPatchData.getNative_uuid());
                            patchListener.onADClicked();
                        }

                        @Override
                        public void onADError(AdError adError) {
                            // Rendering errors go only to statListener, with an empty tag in the
                            // reqTag position, and are not forwarded to patchListener.
                            statListener.error("tx", adError.getErrorMsg(), "", posId, "" + adError.getErrorCode(), slotId);

                        }

                    });

                    nativeADResponses.add(nativeVideoPatchData);
                }
                patchListener.reqSuccess(nativeADResponses);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Only an untagged request reports the failure to the app, as "code:message"; the
                // statistics call below runs in both cases.
                if ("".equals(reqTag)) {
                    patchListener.reqError(adError.getErrorCode() + ":" + adError.getErrorMsg());
                }
                statListener.error("tx", adError.getErrorMsg(), reqTag, posId, "" + adError.getErrorCode(), slotId);

            }

        });
        // Durations are read from the fields here, so they take whatever values the fields hold
        // when loadAd runs, 0 by default.
        nativeAD.setMinVideoDuration(minVideoDuration);
        nativeAD.setMaxVideoDuration(maxVideoDuration);
        nativeAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        this.nativeAD.setVideoPlayPolicy(1);
        this.nativeAD.setVideoADContainerRender(1);


        // Issued last so the listener and all options are in place before any result can arrive
        // through the callbacks above.
        nativeAD.loadData(loadCount);
    }

    public void setMinVideoDuration(int minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;

    }
}
