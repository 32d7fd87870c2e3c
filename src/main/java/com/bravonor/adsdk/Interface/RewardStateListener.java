/*
 * Gives the same show, click and error reports as AdStateListener, plus readyShow. readyShow tells
 * whether the loaded ad is ready and which platform type it comes from.
 */
package com.bravonor.adsdk.Interface;

/**
 * 激励视频/全屏视频的状态回调；readyShow 把加载好的平台广告对象交给调用方展示
 */
public interface RewardStateListener {
    void show(String adType, String slotId, String zoneId, int attempt);

    void click(String adType, String slotId, String zoneId, int attempt);

    void error(String adType, String msg, String spareType, String slotId, String code, int attempt);

    void readyShow(boolean ready, Object ad, String adType);
}
