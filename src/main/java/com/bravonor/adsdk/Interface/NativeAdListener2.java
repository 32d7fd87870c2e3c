/*
 * Receives loaded NativeAdResponse2 items or an error, then the exposure and click events of the
 * shown ads.
 */
package com.bravonor.adsdk.Interface;

import com.bravonor.adsdk.bean.NativeAdResponse2;

import java.util.List;

public interface NativeAdListener2 {
    void reqSuccess(List<? extends NativeAdResponse2> list);

    void reqError(String msg);

    void onADExposed();

    void onADClicked();
}
