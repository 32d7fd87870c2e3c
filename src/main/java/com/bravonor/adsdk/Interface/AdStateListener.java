/*
 * Callback contract through which a loader reports show, click and error events of an ad slot,
 * each with its attempt number.
 */
package com.bravonor.adsdk.Interface;

/**
 * 广告状态回调：展示、点击、出错（出错时由实现方上报并加载备用平台）
 */
public interface AdStateListener {
    void show(String adType, String slotId, String zoneId, int attempt);

    void click(String adType, String slotId, String zoneId, int attempt);

    void error(String adType, String msg, String spareType, String slotId, String code, int attempt);
}
