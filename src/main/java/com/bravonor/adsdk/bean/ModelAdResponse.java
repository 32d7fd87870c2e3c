package com.bravonor.adsdk.bean;

/**
 * 模板（信息流）广告的返回项
 */
public interface ModelAdResponse {
}
