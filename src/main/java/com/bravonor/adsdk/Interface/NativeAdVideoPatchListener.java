/*
 * Receives loaded video-patch ad responses or an error, then exposure and click events.
 */
package com.bravonor.adsdk.Interface;

import java.util.List;

public interface NativeAdVideoPatchListener {
    void reqSuccess(List<NativeVideoPatchAdResponse> list);

    void reqError(String msg);

    void onADExposed();

    void onADClicked();
}
