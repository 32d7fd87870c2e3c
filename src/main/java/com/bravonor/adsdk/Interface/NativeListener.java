/*
 * Reports the show, click and error of a native ad with the same parameters as ModelListener:
 * numeric ad id, slot id, zone type and uuid.
 */
package com.bravonor.adsdk.Interface;

public interface NativeListener {
    void show(String adType, int adId, String s1, String s2, String slotId, String zoneType, String uuid);

    void click(String adType, int adId, String s1, String s2, String slotId, String zoneType, String uuid);

    void error(String adType, String msg, String spareType, String slotId, String code, int attempt);
}
