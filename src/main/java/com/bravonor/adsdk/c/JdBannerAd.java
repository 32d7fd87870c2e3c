/*
 * Loads one banner from the Jad SDK as soon as it is constructed and reports back only through
 * listeners. The rendered view goes to BannerAdListener.AdView, followed by onAdReady, and the
 * caller is left to place it. Load and render failures share one path. Exposure and clicks are
 * also logged to the AdStateListener under "jd" and "banner", and destroy releases the SDK banner.
 */
package com.bravonor.adsdk.c;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.banner.JadBanner;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Utils.DisplayUtils;

public class JdBannerAd {
    private String placementId;
    private String backupId;
    private Activity activity;
    private BannerAdListener bannerListener;
    private JadBanner banner;
    private AdStateListener stateListener;
    private int sequence;

    public JdBannerAd(Activity activity, String placementId, String backupId, BannerAdListener bannerListener, AdStateListener stateListener,int sequence) {
        this.activity = activity;
        this.placementId = placementId;
        this.backupId = backupId;
        this.bannerListener = bannerListener;
        this.stateListener = stateListener;
        this.sequence=sequence;
        // Loading starts inside the constructor, so both listeners are used as soon as the SDK
        // calls back.
        loadAd();

    }

    private void loadAd() {

        // Full screen width with a fixed aspect ratio. For example, a width of 1080 gives a height
        // of 1080 / 5.66 ≈ 190.8.
        float bannerWidth = DisplayUtils.getScreenWidth(activity);
        double bannerHeight = bannerWidth/5.66;
        JadPlacementParams placementParams = new JadPlacementParams.Builder()
                .setPlacementId(placementId)
                .setSupportDeepLink(true)
                .setSize(bannerWidth, (float) bannerHeight)// 设置广告物料的尺寸
                .setCloseHide(true)
                .build();

        banner = new JadBanner(activity, placementParams, new JadListener() {


            @Override
            public void onAdLoadSuccess() {

            }

            @Override
            public void onAdLoadFailed(int i, String s) {
                // onFailed fires only when backupId is exactly "". With any other value, including
                // null, the failure goes to the state listener alone, together with the numeric
                // code as a string.
                if ("".equals(backupId)) {
                    bannerListener.onFailed(s);
                }
                stateListener.error("jd",s,backupId,placementId,i+"",sequence);

            }

            @Override
            public void onAdRenderSuccess(View view) {
                // The view is handed over before onAdReady, so the listener already holds it when
                // told the ad is ready.
                bannerListener.AdView(view);
                bannerListener.onAdReady();

            }

            @Override
            public void onAdRenderFailed(int i, String s) {
                if ("".equals(backupId)) {
                    bannerListener.onFailed(s);
                }
                stateListener.error("jd",s,backupId,placementId,i+"",sequence);
            }

            @Override
            public void onAdExposure() {
                bannerListener.onAdShow();
                stateListener.show("jd",placementId,"banner",0);

            }

            @Override
            public void onAdDismissed() {
                bannerListener.onAdClose();

            }

            @Override
            public void onAdClicked() {
                bannerListener.onAdClick();
                stateListener.click("jd",placementId,"banner",0);
            }
        });
        banner.loadAd();
    }


    public void destroy() {
        // Does nothing if no banner exists. The reference is kept after destroy.
        if (banner != null ) {
            banner.destroy();
        }
    }
}
