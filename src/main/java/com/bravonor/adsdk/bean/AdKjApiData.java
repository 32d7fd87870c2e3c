/*
 * Reply to the KJ API ad request: status, request id, seat and the list of ads in adms. The nested
 * item class carries one ad's images, click behaviour, tracking lists and download details. Items
 * are Serializable so they can be stored in a FileInfo and sent to the download service. All
 * fields have only getters and are filled by deserialization.
 */
package com.bravonor.adsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * KJ 下发的 API 广告（请求类型13）的返回数据
 */
public class AdKjApiData {
    /**
     * Status code as a string, compared as text rather than parsed.
     */
    private String code;
    private String msg;
    private String id;
    private String seat;
    /**
     * May be null or empty when no ad was returned.
     */
    private List<AdKjApiItemData> adms;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getSeat() {
        return seat;
    }

    public List<AdKjApiItemData> getAdms() {
        return adms;
    }

    /**
     * 一条 API 广告
     */
    public static class AdKjApiItemData implements Serializable {
        private String adId;
        private String adName;
        private String adInfo;
        private String picUrl;
        /**
         * Several image URLs, in addition to the single picUrl.
         */
        private String[] picurls;
        /**
         * Image size in pixels as sent, 0 when missing.
         */
        private int picWidth;
        private int picHeight;
        private String iconUrl;
        private String alliedLogo;
        private String apiModeType;
        /**
         * Click URL; when isClickDefine is "1" its macros are filled by
         * ConfigReader.resolveClickUrl.
         */
        private String clickUrl;
        /**
         * NoticeSender uses POST when this equals "POST" and GET for any other value, including
         * null.
         */
        private String method;
        private String isClickDefine;
        /**
         * These arrays can be passed to NoticeSender.send for show and click tracking.
         */
        private String[] callbackNoticeUrls;
        private String[] clickNoticeUrls;
        /**
         * Download flag as a string, not a boolean.
         */
        private String isDownApp;
        /**
         * The fields from here down describe the app to download and match the FileInfo
         * constructor arguments of the same names.
         */
        private String appName;
        private String targetPack;
        private String brandName;
        private String appVersionName;
        private String permissions;
        private String privacy;

        public String getAdId() {
            return adId;
        }

        public String getAdName() {
            return adName;
        }

        public String getAdInfo() {
            return adInfo;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String[] getPicurls() {
            return picurls;
        }

        public int getPicWidth() {
            return picWidth;
        }

        public int getPicHeight() {
            return picHeight;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getAlliedLogo() {
            return alliedLogo;
        }

        public String getApiModeType() {
            return apiModeType;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getMethod() {
            return method;
        }

        public String getIsClickDefine() {
            return isClickDefine;
        }

        public String[] getCallbackNoticeUrls() {
            return callbackNoticeUrls;
        }

        public String[] getClickNoticeUrls() {
            return clickNoticeUrls;
        }

        public String getIsDownApp() {
            return isDownApp;
        }

        public String getAppName() {
            return appName;
        }

        public String getTargetPack() {
            return targetPack;
        }

        public String getBrandName() {
            return brandName;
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
    }
}
