/*
 * One JH ad as delivered by the server: interaction type, click and deep-link targets, image and
 * size, and the tracking URL lists. It is Serializable so it can travel inside FileInfo to the
 * download service.
 */
package com.bravonor.adsdk.bean;

import java.io.Serializable;

/**
 * 聚合(JH)广告素材
 */
public class AdJhDataBean implements Serializable {
    private int adid;
    /** 2：下载类；3：不展示 */
    private int interaction;
    /**
     * Package name of the advertised app.
     */
    private String pkgname;
    private String clcUrl;
    private String appName;
    private String imgSrc;
    private String deepLink;
    private String adLogo;
    private String adText;
    /**
     * Width and height of the ad as sent by the server, both 0 when missing.
     */
    private int adw;
    private int adh;
    /**
     * Each array holds tracking URLs and may be null when the server sends none.
     */
    private String[] callbackNoticeUrls;
    private String[] clickNoticeUrls;

    public int getAdid() {
        return adid;
    }

    public int getInteraction() {
        return interaction;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getClcUrl() {
        return clcUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public int getAdw() {
        return adw;
    }

    public int getAdh() {
        return adh;
    }

    public String[] getCallbackNoticeUrls() {
        return callbackNoticeUrls;
    }

    public String[] getClickNoticeUrls() {
        return clickNoticeUrls;
    }
}
