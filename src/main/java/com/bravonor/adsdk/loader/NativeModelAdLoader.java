/*
 * Requests native template ads of type "xxl" during construction and answers through
 * modelListener. On code "200", each item becomes a model view plus a NativeModelData record. The
 * view and its record share one random id, and the record keeps the item, zone id and both
 * listeners. The full list of records goes to reqSuccess in one call. Failures reach modelListener
 * only when spareType is empty, while listener always receives an error report.
 */
package com.bravonor.adsdk.loader;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.Utils.ConfigReader;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.ModelAdResponse;
import com.bravonor.adsdk.bean.NativeData;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bravonor.adsdk.bean.NativeModelData;
import com.bravonor.adsdk.network.ApiRequester;
import com.bravonor.adsdk.view.BravonorNativeModelView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Loads native template ads and builds one BravonorNativeModelView per item, sized to the width and
 * height given.
 */
public class NativeModelAdLoader implements ReqCallBack {
    private NativeModelListener modelListener;
    private ModelListener listener;
    private Context context;
    private String adZoneId;
    private String spareType;
    /**
     * requestAd clears this before the request. The same list object is passed to reqSuccess.
     */
    private List<ModelAdResponse> modelList = new ArrayList<>();
    private long startTime;
    /**
     * Stored as given and applied unchanged to every view through setAdSize.
     */
    private int adWidth;
    /**
     * Stored as given and applied unchanged to every view through setAdSize.
     */
    private int adHeight;
    private int attempt;
    private int confirmAgain;

    public NativeModelAdLoader(Context context, String adZoneId, int width, int height, Integer adType, NativeModelListener modelListener,ModelListener listener, String spareType, int attempt, int confirmAgain) {
        this.context = context;
        this.adZoneId = adZoneId;
        this.adWidth=width;
        this.adHeight=height;
        this.modelListener = modelListener;
        this.listener = listener;
        this.spareType = spareType;
        this.attempt=attempt;
        this.confirmAgain = confirmAgain;

        requestAd();
    }

    private void requestAd() {
        modelList.clear();
        // Marks the request start for the elapsed-time log on success.
        startTime = System.currentTimeMillis();
        ApiRequester.postRequestType0(context, ResponseDecoder.encode(ConfigReader.buildParams(context, "xxl", adZoneId)), this);
    }

    @Override
    public void onReqFailed(int type, String errMsg) {
        switch (type) {
            case 0:
                // reqError fires only when spareType is empty. The listener always receives the error,
                // with an empty code.
                if ("".equals(spareType)) modelListener.reqError(errMsg);
                listener.error("getAD", errMsg, spareType, adZoneId, "", attempt);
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
                    // An empty list reports "ad is null", then falls through, and reqSuccess is
                    // still called with an empty list.
                    if (nativeData.getBeanList().isEmpty()) {
                        if ("".equals(spareType)) modelListener.reqError("ad is null");
                        listener.error("getAD", "ad is null", spareType, adZoneId, "", attempt);
                    }
                    for (NativeElementData nativeResponse : nativeData.getBeanList()) {
                        BravonorNativeModelView modelView = new BravonorNativeModelView(context, nativeResponse, spareType, attempt, modelListener);

                        // One id is shared by the view and its data record, which links the two.
                        // Removing the dashes leaves 32 hex characters.
                        String uuid = UUID.randomUUID().toString().replaceAll("-", "");

                        modelView.setNativeUuid(uuid);
                        // Every view gets the same width and height given to the constructor.
                        modelView.setAdSize(adWidth, adHeight);
                        modelView.setListener(listener);

                        // Wraps the view in a data record tagged with the "kj" source.
                        NativeModelData modelData = new NativeModelData(modelView, null, "kj");
                        modelData.setConfirmAgain(confirmAgain);
                        modelData.setNativeUuid(uuid);
                        modelData.setAdZoneId(adZoneId);
                        // The record carries the raw item and both listeners alongside the view.
                        modelData.setNativeResponse(nativeResponse);
                        modelData.setNativeListener(listener);
                        modelData.setNativeModelListener(modelListener);
                        modelList.add(modelData);
                    }
                    // Logs the time from request to built list, in milliseconds.
                    Log.i("interface_time", "Native_Model_AD_KJ_get：" + (System.currentTimeMillis() - startTime));
                    modelListener.reqSuccess(modelList);
                } else {
                    // A missing message or code falls back to a fixed text and "0". Unlike
                    // transport failures, this path reports a non-empty code.
                    String msg = nativeData.getMsg() != null ? nativeData.getMsg() : "未知错误";
                    String code = nativeData.getCode() != null ? nativeData.getCode() : "0";
                    if ("".equals(spareType)) modelListener.reqError(msg);
                    listener.error("getAD", msg, spareType, adZoneId, code, attempt);
                }
        }
    }
}
