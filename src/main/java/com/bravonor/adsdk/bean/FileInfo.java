/*
 * Everything the download service needs for one app download: the source URL, the file name and
 * the app details. Optional data is added after construction: the report fields zoneId, adType and
 * adKind through setMsg, plus at most one source ad object. The class is Serializable and travels
 * as an Intent extra, so every field, including the two ad beans, must be Serializable too. A
 * non-serializable field would make sending it fail.
 */
package com.bravonor.adsdk.bean;

import java.io.Serializable;

/**
 * 一个要下载的应用文件及其上报信息
 */
public class FileInfo implements Serializable {
    private int id;
    private String url;
    private String fileName;
    /**
     * length and finished are the only fields changed after construction, through their setters.
     */
    private long length;
    private long finished;
    private String targetPack;
    private String brandName;
    private String iconUrl;
    private String appVersionName;
    private String permissions;
    private String privacy;
    private String zoneId;
    private String adType;
    private String adKind;
    /**
     * Set when the download came from a JH ad; otherwise null.
     */
    private AdJhDataBean adJhDataBean;
    /**
     * Set when the download came from a KJ API ad; otherwise null.
     */
    private AdKjApiData.AdKjApiItemData adKjApiItemData;

    /**
     * Takes the download target and app details; the report fields and source ad beans stay null
     * until set.
     */
    public FileInfo(int id, String url, String fileName, long length, long finished, String targetPack, String brandName,
                    String iconUrl, String appVersionName, String permissions, String privacy) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.length = length;
        this.finished = finished;
        this.targetPack = targetPack;
        this.brandName = brandName;
        this.iconUrl = iconUrl;
        this.appVersionName = appVersionName;
        this.permissions = permissions;
        this.privacy = privacy;
    }

    /**
     * 上报用：广告位 id、广告来源、广告形式
     */
    public void setMsg(String zoneId, String adType, String adKind) {
        // The three report fields are always set together, so a second call replaces all three.
        this.zoneId = zoneId;
        this.adType = adType;
        this.adKind = adKind;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public String getTargetPack() {
        return targetPack;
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

    public String getZoneId() {
        return zoneId;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdKind() {
        return adKind;
    }

    public AdJhDataBean getAdJhDataBean() {
        return adJhDataBean;
    }

    public void setAdJhDataBean(AdJhDataBean adJhDataBean) {
        this.adJhDataBean = adJhDataBean;
    }

    public AdKjApiData.AdKjApiItemData getAdKjApiItemData() {
        return adKjApiItemData;
    }

    public void setAdKjApiItemData(AdKjApiData.AdKjApiItemData adKjApiItemData) {
        this.adKjApiItemData = adKjApiItemData;
    }
}
