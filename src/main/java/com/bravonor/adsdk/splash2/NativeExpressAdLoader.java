/*
 * Requests a batch of template-rendered native ads of a given pixel size and count and renders
 * every returned view. The views that rendered successfully are delivered to NativeModelListener
 * in one reqSuccess call once each view has either rendered or failed. expectedCount and
 * adResponses track that progress together: a successful render adds to the list, a failed render
 * lowers the expected total, and delivery happens when the two meet. Exposures and clicks are
 * counted through ModelListener with an id taken from the view's string form, and the constructor
 * starts the whole flow.
 */
package com.bravonor.adsdk.splash2;

import android.content.Context;
import android.util.Log;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.ModelAdResponse;
import com.bravonor.adsdk.bean.NativeModelData;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdLoader {
    private NativeModelListener modelListener;
    private String posId;
    private Context context;
    /**
     * width and height go unchanged into the ADSize of the request.
     */
    private int width;
    private int height;
    private Integer adCount;
    /**
     * The chained assignment sets both adCount and expectedCount to 0 during field setup. The
     * constructor then overwrites adCount, and expectedCount stays 0 until onADLoaded.
     */
    private Integer expectedCount = this.adCount = 0;
    private String fallbackId;
    private ModelListener statListener;
    private int position;
    private NativeExpressAD expressAd;
    private long requestTime;


    /**
     * Holds NativeModelData wrappers of the views that rendered successfully. The same list object
     * is passed to reqSuccess.
     */
    private List<ModelAdResponse> adResponses = new ArrayList<>();

    public NativeExpressAdLoader(Context context, NativeModelListener listener, ModelListener statListener,
                                 String tag, String posId, int width, int height, Integer count, String fallbackId, int position) {
        this.context = context;
        this.modelListener = listener;
        this.statListener = statListener;
        this.posId = posId;
        this.width = width;
        this.height = height;
        this.adCount = count;
        this.fallbackId = fallbackId;
        this.position = position;
        loadAd();
    }

    private void loadAd() {
        requestTime = System.currentTimeMillis();
        adResponses.clear();
        expressAd = new NativeExpressAD(context, new ADSize(width, height), posId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // When fallbackId is non-empty or null, the caller's listener is not told.
                        // The error still goes to statListener together with fallbackId.
                        if ("".equals(fallbackId)) {
                            modelListener.reqError(adError.getErrorMsg());
                        }
                        statListener.error("tx", adError.getErrorMsg(), fallbackId, posId, adError.getErrorCode() + "", position);
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
                        // An empty or null result is treated like no ad: nothing is rendered and
                        // expectedCount stays 0.
                        if (nativeExpressADViews == null || nativeExpressADViews.isEmpty()) {
                            if ("".equals(fallbackId)) {
                                modelListener.reqError("ad is null!");
                            }
                            statListener.error("tx", "ad is null!", fallbackId, posId, "", position);
                            return;
                        }
                        // Set before any render starts, so the render callbacks compare against
                        // the real batch size; 3 returned views set it to 3.
                        expectedCount = nativeExpressADViews.size();
                        for (int i = 0; i < nativeExpressADViews.size(); i++) {
                            nativeExpressADViews.get(i).render();
                        }
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                        // Take 3 views where two renders succeed first, giving a list size of 2.
                        // This failure drops expectedCount from 3 to 2, the sizes match, and the 2
                        // views are delivered. If all 3 fail, expectedCount reaches 0 with an
                        // empty list and reqError is sent instead.
                        expectedCount--;
                        // all remaining views have finished rendering
                        if (expectedCount == adResponses.size()) {
                            if (adResponses.size() == 0) {
                                modelListener.reqError("广告样式渲染失败");
                            } else {
                                modelListener.reqSuccess(adResponses);
                            }
                        }

                        // Each render failure is reported with an empty fallbackId and an empty
                        // code, and the message includes the view's string form. It is sent
                        // whether or not delivery just happened.
                        statListener.error("tx", "广告样式渲染失败:" + nativeExpressADView.toString(), "", posId, "", position);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        // pattern type 2 is a video ad
                        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                            // Only video views get mediaListener, and all of its callbacks are
                            // empty.
                            nativeExpressADView.setMediaListener(mediaListener);
                        }
                        // Wrapped with a null second argument and the tag "tx1", unlike the "tx"
                        // used in the statistics calls.
                        adResponses.add(new NativeModelData(nativeExpressADView, null, "tx1"));
                        Log.i("interface_time", "Native_Model_AD_TX_get：" + (System.currentTimeMillis() - requestTime));

                        // Delivery happens here when the last pending render succeeds; if a
                        // failure comes last, onRenderFail delivers instead. With one render
                        // callback per view, reqSuccess is therefore sent once.
                        if (adResponses.size() == expectedCount) {
                            modelListener.reqSuccess(adResponses);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        Log.i("interface_time", "Native_Model_AD_TX_show：" + (System.currentTimeMillis() - requestTime));
                        String viewText = nativeExpressADView.toString().replace("com.qq.e.ads.nativ.NativeExpressADView","");
                        // Removes the class name, then every character in the listed set of ASCII
                        // and full-width punctuation, and uses the remaining text as the id.
                        // onADClicked derives its id the same way, so show and click of one view
                        // report the same id while the view's string form is unchanged.
                        String viewId = viewText.replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]", "");
                        statListener.show("tx", 0, "", "", posId, "xxl", viewId);
                        modelListener.onAdShow(nativeExpressADView);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        String viewText = nativeExpressADView.toString().replace("com.qq.e.ads.nativ.NativeExpressADView","");
                        String viewId = viewText.replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]", "");
                        statListener.click("tx", 0, "", "", posId, "xxl", viewId);
                        modelListener.onAdClick(nativeExpressADView);
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        modelListener.onAdClose(nativeExpressADView);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                    }
                });
        // All options are set on expressAd before loadAD(adCount) issues the request.
        expressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());

        expressAd.setBrowserType(BrowserType.Inner);
        expressAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        expressAd.setVideoPlayPolicy(1);
        expressAd.loadAD(adCount);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor calls loadAd, even though it is declared further down.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {

        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }
    };
}
