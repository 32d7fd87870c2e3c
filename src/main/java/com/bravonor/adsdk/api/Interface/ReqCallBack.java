/*
 * Receives the outcome of one network request, tagged with the caller's request type.
 */
package com.bravonor.adsdk.api.Interface;

/**
 * 网络请求回调，type 为发起请求时给出的请求类型
 */
public interface ReqCallBack<T> {
    void onReqSuccess(int type, T response);

    void onReqFailed(int type, String errMsg);
}
