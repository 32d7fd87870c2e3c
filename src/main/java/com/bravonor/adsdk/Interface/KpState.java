package com.bravonor.adsdk.Interface;

/**
 * 开屏广告池的加载结果：status 为 "success" 或 "error"
 */
public interface KpState {
    void onAdLoaded(String status, String key, String id);
}
