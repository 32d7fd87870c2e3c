/*
 * Reports the show and click of an API native ad with its data.
 */
package com.bravonor.adsdk.Interface;

public interface KjApiNativeListener {
    void onShowKjApiListener(Object data);

    void onClickKjApiListener(Object data);
}
