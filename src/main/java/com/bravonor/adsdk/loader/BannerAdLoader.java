/*
 * Loads a banner ad and keeps it refreshed. The constructor builds one BannerAd view, hands it to
 * the banner listener, and starts a timer that requests an ad at once and then every 30 seconds.
 * Each reply comes back to this object as callback. A good reply is decoded, parsed with Gson, and
 * its first bean is pushed into that same view. Taps on the view reach onClick, which starts a
 * download or opens the click URL in AppActivity, depending on the last response stored.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.Utils.ConfigReader;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.network.ApiRequester;
import com.bravonor.adsdk.view.BannerAd;

import java.util.Timer;
import java.util.TimerTask;

public class BannerAdLoader implements ReqCallBack, View.OnClickListener {
    private BannerAdListener bannerListener;
    private AdStateListener stateListener;
    private Activity activity;
    private String adZoneId;
    private AdResponse adResponse;
    private AdData adData;
    private BannerAd bannerAd;
    private String spareType;
    /**
     * Passed unchanged to the view and to every error report.
     */
    private int attempt;
    /**
     * Passed only to download.down when a click starts a download.
     */
    private int downMode;

    /**
     * Created with the loader and scheduled once by setupBanner. The task cancels the whole timer
     * when the activity is destroyed, which ends all refreshes.
     */
    private Timer refreshTimer = new Timer();

    public BannerAdLoader(Activity activity, String adZoneId, String spareType, BannerAdListener bannerListener, AdStateListener stateListener, int attempt, int downMode) {
        this.activity = activity;
        this.adZoneId = adZoneId;
        this.spareType = spareType;
        this.bannerListener = bannerListener;
        this.stateListener = stateListener;
        this.attempt = attempt;
        this.downMode = downMode;

        // Must run last, because the view and the first request read activity, adZoneId,
        // spareType, the listeners and attempt.
        setupBanner();
    }

    @Override
    public void onClick(View view) {
        // A click before any reply with a non-empty list has arrived does nothing, and no listener
        // hears about it.
        if (adResponse == null) {
            return;
        }

        //配置是否提示下载
        if ("1".equals(adResponse.isDownApp())) {
            FileInfo fileInfo = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(), 0, 0,
                    adResponse.getTargetPack(), adResponse.getBrandName(), adResponse.getIconUrl(), adResponse.getAppVersionName(), adResponse.getPermissions(), adResponse.getPrivacy());
            // Tags the download with the same "kj" source and "banner" type strings that the click
            // report below uses.
            fileInfo.setMsg(adZoneId, "kj", "banner");
            download.down(activity, fileInfo, downMode);
        } else {
            Intent intent = new Intent(activity, AppActivity.class);
            intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
            intent.putExtra("bravonor_adTitle", adResponse.getTitle());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

        // Both listeners are told of the click once either branch has started.
        bannerListener.onAdClick();
        stateListener.click("kj",adZoneId,"banner",adResponse.getAdId());
    }

    @Override
    public void onReqFailed(int type, String errMsg) {
        // Only request type 0, the ad fetch, is handled. Other types are ignored.
        switch (type) {
            case 0:
                // The banner listener is told about failures only when spareType is empty. The state
                // listener always gets the error.
                if ("".equals(spareType)) bannerListener.onFailed(errMsg);
                // adData holds this response when its list was empty, else the previous response
                // or null. "0" is the code used when there is none.
                stateListener.error("getAD", errMsg, spareType, adZoneId, adData != null ? adData.getCode() : "0", attempt);
                break;
        }
    }

    @Override
    public void onReqSuccess(int type, Object response) {
        switch (type) {
            case 0:
                // The raw reply is decoded with ResponseDecoder before Gson parses it. adData is
                // replaced on every success, even when its code then reports an error.
                adData = new Gson().fromJson(ResponseDecoder.decode(response.toString()), AdData.class);
                // A body that parses to null ends here silently, with no listener call.
                if (adData == null) return;
                if ("200".equals(adData.getCode())) {
                    // Only the first bean is used. An empty or missing list on code "200" is a failure.
                    if (adData.getBeanList() == null || adData.getBeanList().isEmpty()) {
                        onReqFailed(type, "ad is null");
                        return;
                    }
                    adResponse = adData.getBeanList().get(0);
                    // The existing view gets the new ad, so each refresh updates the same banner
                    // instead of building another.
                    bannerAd.setAdResponse(adResponse);
                } else {
                    // A missing message or code falls back to a fixed text and "0", so this branch
                    // passes no nulls to the listeners.
                    String msg = adData.getMsg() != null ? adData.getMsg() : "未知错误";
                    String code = adData.getCode() != null ? adData.getCode() : "0";
                    if ("".equals(spareType)) bannerListener.onFailed(msg);
                    stateListener.error("getAD", msg, spareType, adZoneId, code, attempt);
                }
        }
    }

    private void setupBanner() {
        // The constructor is the only caller, so this builds one view per loader.
        if (bannerAd != null) bannerAd = null;
        bannerAd = new BannerAd(activity, adZoneId, spareType, bannerListener, attempt);
        bannerAd.setAdStateListener(stateListener);
        // The listener gets the view before any ad data arrives. Content appears later through
        // setAdResponse.
        bannerListener.AdView(bannerAd);
        bannerAd.setOnClickListener(this);

        // A delay of 0 fires the first request immediately, and the 30000 ms period repeats it
        // every 30 seconds on the Timer's own background thread, not the UI thread.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!activity.isDestroyed()) {
                    requestAd();
                } else if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
            }
        }, 0, 30000);
    }

    private void requestAd() {
        // Builds the "banner" parameters for this zone, encodes them and posts them. The reply
        // arrives in onReqSuccess or onReqFailed as type 0.
        ApiRequester.postRequestType0(activity, ResponseDecoder.encode(ConfigReader.buildParams(activity, "banner", adZoneId)), this);
    }
}
