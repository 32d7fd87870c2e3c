/*
 * Requests one batch of native feed ads under the "xxl" type during construction and answers
 * through adListener. A transport failure or a code other than "200" goes to adListener.reqError
 * only when spareType is empty, and always to nativeListener.error. On code "200", each bean is
 * prepared and wrapped in a NativeElementData2 tagged "kj". The whole list of wrappers is then
 * passed to reqSuccess in one call.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.ConfigReader;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.NativeData;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.network.ApiRequester;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Loads native feed ads and wraps each returned item with listeners and random ids before handing
 * the list to adListener.
 */
public class NativeAdLoader implements ReqCallBack {
    private NativeAdListener2 adListener;
    private NativeListener nativeListener;
    private Activity activity;
    private String adZoneId;
    private String spareType;
    /**
     * requestAd clears this before each request. The same list object is then handed to
     * reqSuccess.
     */
    private ArrayList elements = new ArrayList();
    /**
     * Set just before the request, so the success log can report the fetch time in milliseconds.
     */
    private long startTime;
    private int attempt;
    private int confirmAgain;

    public NativeAdLoader(Activity activity, String adZoneId, int adType, NativeAdListener2 adListener, NativeListener nativeListener, String spareType, int attempt, int confirmAgain) {
        this.activity = activity;
        this.adZoneId = adZoneId;
        this.adListener = adListener;
        this.nativeListener = nativeListener;
        this.spareType = spareType;
        this.attempt=attempt;
        this.confirmAgain = confirmAgain;

        requestAd();
    }

    private void requestAd() {
        startTime = System.currentTimeMillis();
        elements.clear();
        ApiRequester.postRequestType0(activity, ResponseDecoder.encode(ConfigReader.buildParams(activity, "xxl", adZoneId)), this);
    }

    @Override
    public void onReqFailed(int type, String errMsg) {
        switch (type) {
            case 0:
                // reqError fires only when spareType is empty. nativeListener always receives the
                // error, with an empty code.
                if ("".equals(spareType)) adListener.reqError(errMsg);
                nativeListener.error("getAD", errMsg, spareType, adZoneId, "", attempt);
                break;
        }
    }

    @Override
    public void onReqSuccess(int type, Object response) {
        switch (type) {
            case 0:
                // Decodes the body with ResponseDecoder, then parses it with Gson. A null result
                // ends the call with no report.
                NativeData nativeData = new Gson().fromJson(ResponseDecoder.decode(response.toString()), NativeData.class);
                if (nativeData == null) return;
                if ("200".equals(nativeData.getCode())) {
                    // Every bean is processed. An empty list skips the loop and still ends in
                    // reqSuccess with an empty list.
                    for (NativeElementData elementData : nativeData.getBeanList()) {
                        elementData.setNativeListener(nativeListener);
                        elementData.setConfirmAgain(confirmAgain);
                        elementData.setNativeAdListener2(adListener);
                        // Removing the dashes from the 36-character UUID string leaves a
                        // 32-character hex id.
                        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                        elementData.setNativeUuid(uuid);
                        elementData.setSwitch_xxl("kj");
                        NativeElementData2 wrapper = new NativeElementData2(activity, elementData, "kj");
                        // The wrapper gets its own random id, drawn separately from the element's.
                        wrapper.setNative_uuid(UUID.randomUUID().toString().replaceAll("-", ""));
                        elements.add(wrapper);
                    }
                    // Logs the time from request to parsed reply.
                    Log.i("interface_time", "Native_AD_KJ_get：" + (System.currentTimeMillis() - startTime));
                    adListener.reqSuccess(elements);

                } else {
                    // A missing message or code falls back to a fixed text and "0". Only this path
                    // sends a non-empty code to nativeListener.
                    String msg = nativeData.getMsg() != null ? nativeData.getMsg() : "未知错误";
                    String code = nativeData.getCode() != null ? nativeData.getCode() : "0";
                    if ("".equals(spareType)) adListener.reqError(msg);
                    nativeListener.error("getAD", msg, spareType, adZoneId, code, attempt);
                }
        }
    }
}
