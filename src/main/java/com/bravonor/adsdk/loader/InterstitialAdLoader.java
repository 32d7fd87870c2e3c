/*
 * Fetches one interstitial ad as soon as it is constructed and, when the reply arrives, builds an
 * interstitial view that show() displays later. One constructor takes a plain interstitial
 * listener and the other a full-screen video listener. Each sets only its own listener field and
 * leaves the other null, so every callback below checks both for null. A failure reaches those
 * listeners only when spareType is empty, while the state listener always gets a report. show()
 * does nothing until onReqSuccess has built the view.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.Utils.ConfigReader;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.network.ApiRequester;
import com.bravonor.adsdk.view.interstitial;

public class InterstitialAdLoader implements ReqCallBack {
    private KjInterstitialADListener listener;
    private AdStateListener stateListener;
    /**
     * Passed unchanged into the interstitial view.
     */
    private String slotType;
    private Activity activity;
    private String adZoneId;
    private interstitial interstitialView;
    private AdData adData;
    private AdResponse adResponse;
    private String spareType;
    private int attempt;
    private KjInterstitialFullScreenVideoADListener videoListener;
    /**
     * Passed unchanged into the interstitial view.
     */
    private int confirmAgain;

    public InterstitialAdLoader(Activity activity, String adZoneId, KjInterstitialADListener listener, AdStateListener stateListener, String slotType, String spareType, int attempt, int confirmAgain) {
        this.activity = activity;
        this.adZoneId = adZoneId;
        this.listener = listener;
        this.stateListener = stateListener;
        this.slotType = slotType;
        this.spareType = spareType;
        this.attempt=attempt;
        this.confirmAgain = confirmAgain;

        // The request starts during construction, so results come back only through the listener
        // callbacks.
        requestAd();
    }

    private void requestAd() {
        // Sends "inScreen" as the ad type for this zone. The show report uses the same tag.
        ApiRequester.postRequestType0(activity, ResponseDecoder.encode(ConfigReader.buildParams(activity, "inScreen", adZoneId)), this);
    }

    public void show() {
        // Null until a reply with code "200" and a non-empty list has arrived.
        if (interstitialView != null) {
            interstitialView.show();

            // onAdShow is sent only if the view says it is showing after show() returns.
            if (interstitialView.isShowing()) {
                if (listener != null) listener.onAdShow();
                if (videoListener != null) videoListener.onAdShow();
            }
            // The state listener records the show whether or not the view ended up showing.
            stateListener.show("kj",adZoneId,"inScreen",adResponse.getAdId());

        }
    }

    @Override
    public void onReqFailed(int type, String errMsg) {
        switch (type) {
            case 0:
                // Listeners hear about failures only when spareType is empty. The state listener is
                // always told.
                if ("".equals(spareType)) {
                    if (listener != null) listener.onFailed(errMsg);
                    if (videoListener != null) videoListener.onFailed(errMsg);
                }
                // adData is the last parsed reply, or null if none has parsed yet. In that case
                // code "0" is sent.
                stateListener.error("getAD", errMsg, spareType, adZoneId, adData != null ? adData.getCode() : "0", attempt);
                break;
        }
    }

    @Override
    public void onReqSuccess(int type, Object response) {
        switch (type) {
            case 0:
                // Decodes the body with ResponseDecoder, then parses it with Gson. A null result
                // ends the call with no report.
                adData = new Gson().fromJson(ResponseDecoder.decode(response.toString()), AdData.class);
                if (adData == null) return;
                if ("200".equals(adData.getCode())) {
                    // Only the first bean is used. An empty or missing list on code "200" is a failure.
                    if (adData.getBeanList() == null || adData.getBeanList().isEmpty()) {
                        onReqFailed(type, "ad is null");
                        return;
                    }
                    adResponse = adData.getBeanList().get(0);
                    // Each constructor sets just one listener, so one of these two lines builds
                    // the view with that listener.
                    if (listener != null) interstitialView = new interstitial(activity, listener, stateListener, spareType, adZoneId, slotType, adResponse, attempt, confirmAgain);
                    if (videoListener != null) interstitialView = new interstitial(activity, videoListener, stateListener, spareType, adZoneId, slotType, adResponse, attempt, confirmAgain);

                } else {
                    // A missing message or code falls back to a fixed text and "0".
                    String msg = adData.getMsg() != null ? adData.getMsg() : "未知错误";
                    String code = adData.getCode() != null ? adData.getCode() : "0";
                    if ("".equals(spareType)) {
                        if (listener != null) listener.onFailed(msg);
                        if (videoListener != null) videoListener.onFailed(msg);
                    }
                    stateListener.error("getAD", msg, spareType, adZoneId, code, attempt);
                }
        }
    }

    /**
     * Mirrors the first constructor for a full-screen video listener. listener stays null here, so
     * the view and every callback use videoListener.
     */
    public InterstitialAdLoader(Activity activity, String adZoneId, KjInterstitialFullScreenVideoADListener videoListener, AdStateListener stateListener, String slotType, String spareType, int attempt, int confirmAgain) {
        this.activity = activity;
        this.adZoneId = adZoneId;
        this.videoListener = videoListener;
        this.stateListener = stateListener;
        this.slotType = slotType;
        this.spareType = spareType;
        this.attempt=attempt;
        this.confirmAgain = confirmAgain;

        requestAd();
    }
}
