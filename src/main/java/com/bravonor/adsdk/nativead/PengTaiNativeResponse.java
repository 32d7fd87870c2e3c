/*
 * Callbacks a native element fires when it is clicked or exposed.
 */
package com.bravonor.adsdk.nativead;

public interface PengTaiNativeResponse {
    void onClicked();//点击
    void onExposed();//展示
}
