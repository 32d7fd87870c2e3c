/*
 * Receives the list of loaded draw ads, or an error message.
 */
package com.bravonor.adsdk.Interface;

import java.util.List;

public interface DrawModelListener {
    void onNativeDrawAdLoad(List<DrawModelAd> list);

    void onError(String msg);
}
