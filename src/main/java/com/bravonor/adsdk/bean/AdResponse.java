/*
 * One ad shown by the SDK, from either source. For KJ ads every field comes from parsing. For JH
 * ads only the fields with setters can be filled. title, brandName, iconUrl, appVersionName,
 * permissions and privacy have only getters, so they stay null for JH ads.
 */
package com.bravonor.adsdk.bean;

/**
 * 一条广告的数据：KJ 自有广告由 Gson 解析，聚合(JH)广告由 setter 填入
 */
public class AdResponse {
    /**
     * Shared by both sources; getAdId returns whichever id was last set.
     */
    private int adId;
    private String title;
    private String picUrl;
    private String clickUrl;
    private String deepLink;
    /** "1"：KJ 下载类广告；"2"：聚合下载类广告 */
    private String downApp;
    private String appName;
    private String targetPack;
    private String brandName;
    private String iconUrl;
    private String appVersionName;
    private String permissions;
    private String privacy;
    /**
     * Jump setting as a string, set for either source.
     */
    private String adJump;
    private String kjAdLogo;
    private String kjAdText;

    public int getAdId() {
        return adId;
    }

    /**
     * 聚合广告的 id，写入 getAdId 读取的同一字段
     */
    public void setAdIdJh(int adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    /**
     * Despite the name, returns the flag string and not a boolean; null means not a download ad.
     */
    public String isDownApp() {
        return downApp;
    }

    public void setDownApp(String downApp) {
        this.downApp = downApp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTargetPack() {
        return targetPack;
    }

    public void setTargetPack(String targetPack) {
        this.targetPack = targetPack;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getAdJump() {
        return adJump;
    }

    public void setAdJump(String adJump) {
        this.adJump = adJump;
    }

    public String getKjAdLogo() {
        return kjAdLogo;
    }

    public void setKjAdLogo(String kjAdLogo) {
        this.kjAdLogo = kjAdLogo;
    }

    public String getKjAdText() {
        return kjAdText;
    }

    public void setKjAdText(String kjAdText) {
        this.kjAdText = kjAdText;
    }
}
