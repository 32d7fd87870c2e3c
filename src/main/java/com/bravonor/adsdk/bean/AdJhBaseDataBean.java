/*
 * Outer wrapper of a JH splash reply; the ad is the nested full object.
 */
package com.bravonor.adsdk.bean;

/**
 * 聚合(JH)开屏广告的返回数据，full 为广告素材
 */
public class AdJhBaseDataBean {
    private AdJhDataBean full;

    public AdJhDataBean getFull() {
        return full;
    }
}
