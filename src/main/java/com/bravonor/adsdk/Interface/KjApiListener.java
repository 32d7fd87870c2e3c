/*
 * Callbacks for an API-delivered ad: loaded AdKjApiData, an error with its code, a timeout, and
 * show and click with the ad data.
 */
package com.bravonor.adsdk.Interface;

import android.view.ViewGroup;

import com.bravonor.adsdk.bean.AdKjApiData;

public interface KjApiListener {
    void onAdLoadSucessApi(AdKjApiData data);

    void onAdErrorApi(String code, String msg);

    void onAdTimeoutApi(String msg);

    void onAdShowApi(ViewGroup container, Object data);

    void onAdClickApi(Object data);
}
