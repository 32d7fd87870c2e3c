/*
 * Fires the show and click tracking URLs of an ad through ApiRequester and ignores the server's
 * answer beyond logging it. A single shared callback serves every call, so no caller learns
 * whether a notice succeeded.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.util.Log;

import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.network.ApiRequester;

/**
 * 请求广告的展示/点击监测地址（method 为 "POST" 时 POST，否则 GET），结果只记日志
 */
public class NoticeSender {

    /**
     * One stateless instance is reused for all sends; it only logs, and the type passed to send is
     * echoed back so log lines show which notice it was.
     */
    private static final ReqCallBack<String> LOG_CALLBACK = new ReqCallBack<String>() {
        @Override
        public void onReqSuccess(int type, String response) {
            Log.i("AdSDK", "notice sent, type " + type);
        }

        @Override
        public void onReqFailed(int type, String errMsg) {
            Log.e("AdSDK", "notice failed, type " + type + ": " + errMsg);
        }
    };

    public static void send(Context context, String[] urls, int type, String method) {
        ApiRequester.requestBravonorApi(context, urls, type, method, LOG_CALLBACK);
    }
}
