/*
 * Plain data holder for an ad switch configuration. It has top-level string and int fields plus an
 * ordered list of adCollection entries, and each entry names an ad type, app id, zone id,
 * priority, template type and zone type. The class does no validation: each accessor reads or
 * writes its field directly, and fields never set stay null or 0. adCollection sorts by ascending
 * priority, so sorting the list puts the lowest priority value first. The outer toString leaves
 * out isShake, confirmAgain, codeZoneType, spareCodeZoneType and onlyRegionClick.
 */
package com.bravonor.adsdk.bean;

import android.text.TextUtils;

import java.util.List;

public class newSwitchData {

    /**
     * Status fields are plain strings, and nothing here parses or checks them.
     */
    private String msg;
    private String code;
    private String adNum;
    private String appID;
    private String codeZoneId;
    private String spareType;
    private String spareAppID;
    private String spareCodeZoneId;
    private String source;
    private String time;
    private String codeScale;
    private String uuid;
    private String templateType;
    /**
     * Unlike most fields here, this one and onlyRegionClick are ints, so an unset value reads as 0
     * rather than null.
     */
    private int isSplashVideoAble;
    private String splashVideoCodeZoneId;
    private int onlyRegionClick;
    private String materialType;
    private String excludeSkip;
    private String spareExcludeSkip;
    /**
     * Held as a String, not a boolean, so any text set here is kept exactly as given.
     */
    private String isAsync;

    private int isShake;//1显示摇一摇  0隐藏 (默认不显示摇一摇)
    private int confirmAgain;//0 否 1 是   默认为否
    private String spareCodeZoneType;
    /**
     * Top-level zone type. Its getter returns null when unset, whereas
     * adCollection.getCodeZoneType turns null into an empty string.
     */
    private String codeZoneType;

    /**
     * Returns 0 when never set, since the field is a primitive int. The same holds for
     * confirmAgain and regionClick.
     */
    public int getIsShake() {
        return isShake;
    }

    public void setIsShake(int isShake) {
        this.isShake = isShake;
    }

    public int getConfirmAgain() {
        return confirmAgain;
    }

    public void setConfirmAgain(int confirmAgain) {
        this.confirmAgain = confirmAgain;
    }

    public String getSpareCodeZoneType() {
        return spareCodeZoneType;
    }

    public void setSpareCodeZoneType(String spareCodeZoneType) {
        this.spareCodeZoneType = spareCodeZoneType;
    }

    public String getCodeZoneType() {
        return codeZoneType;
    }

    public void setCodeZoneType(String codeZoneType) {
        this.codeZoneType = codeZoneType;
    }

    /**
     * Reads regionClick, which is a separate field from onlyRegionClick. Setting one does not
     * change the other.
     */
    public int getRegionClick() {
        return regionClick;
    }

    public void setRegionClick(int regionClick) {
        this.regionClick = regionClick;
    }

    /**
     * Declared after its accessors, which Java allows anywhere in the class body.
     */
    private int regionClick;//1区域可点区域，0全屏可点

    public String getSpareExcludeSkip() {
        return spareExcludeSkip;
    }

    public void setSpareExcludeSkip(String spareExcludeSkip) {
        this.spareExcludeSkip = spareExcludeSkip;
    }

    public String getExcludeSkip() {
        return excludeSkip;
    }

    public void setExcludeSkip(String excludeSkip) {
        this.excludeSkip = excludeSkip;
    }

    public String getMaterialType() {
        return materialType;
    }

    /**
     * Independent of regionClick. Both are ints and default to 0.
     */
    public int getOnlyRegionClick() {
        return onlyRegionClick;
    }

    public void setOnlyRegionClick(int onlyRegionClick) {
        this.onlyRegionClick = onlyRegionClick;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public int getIsSplashVideoAble() {
        return isSplashVideoAble;
    }

    public void setIsSplashVideoAble(int isSplashVideoAble) {
        this.isSplashVideoAble = isSplashVideoAble;
    }

    public String getSplashVideoCodeZoneId() {
        return splashVideoCodeZoneId;
    }

    public void setSplashVideoCodeZoneId(String splashVideoCodeZoneId) {
        this.splashVideoCodeZoneId = splashVideoCodeZoneId;
    }


    /**
     * Returns the stored text or null, with no conversion to a flag.
     */
    public String getIsAsync() {
        return isAsync;
    }

    public void setIsAsync(String isAsync) {
        this.isAsync = isAsync;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCodeScale() {
        return codeScale;
    }

    public void setCodeScale(String codeScale) {
        this.codeScale = codeScale;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAdNum() {
        return adNum;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getCodeZoneId() {
        return codeZoneId;
    }

    public void setCodeZoneId(String codeZoneId) {
        this.codeZoneId = codeZoneId;
    }

    public String getSpareType() {
        return spareType;
    }

    public void setSpareType(String spareType) {
        this.spareType = spareType;
    }

    public String getSpareAppID() {
        return spareAppID;
    }

    public void setSpareAppID(String spareAppID) {
        this.spareAppID = spareAppID;
    }

    public String getSpareCodeZoneId() {
        return spareCodeZoneId;
    }

    public void setSpareCodeZoneId(String spareCodeZoneId) {
        this.spareCodeZoneId = spareCodeZoneId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Stays null until setAdCollections is called. The getter hands back the same list object the
     * setter stored, so changes made through either reference show up in both.
     */
    private List<adCollection> adCollections;

    public List<adCollection> getAdCollections() {
        return adCollections;
    }

    public void setAdCollections(List<adCollection> adCollections) {
        this.adCollections = adCollections;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing newSwitchData and must be
     * created through one, as in outer.new adCollection(...).
     */
    public class adCollection implements Comparable<adCollection> {
        private String adType;//gdt  jr
        private String appID;
        private String adZoneId;
        private int priority;
        private String templateType;//0:左文又图 1：上图下文 2:大图 3:竖向大图 4:只有信息流
        private String codeZoneType;

        /**
         * Takes every field at once. Because this constructor is declared, the class has no
         * no-argument constructor.
         */
        public adCollection( String adType, String appID, String adZoneId, int priority, String templateType, String codeZoneType) {
            this.adType = adType;
            this.appID = appID;
            this.adZoneId = adZoneId;
            this.priority = priority;
            this.templateType = templateType;
            this.codeZoneType = codeZoneType;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getAppID() {
            return appID;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public String getAdZoneId() {
            return adZoneId;
        }

        public void setAdZoneId(String adZoneId) {
            this.adZoneId = adZoneId;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getTemplateType() {
            return templateType;
        }

        public void setTemplateType(String templateType) {
            this.templateType = templateType;
        }

        /**
         * Null and empty both come back as "", so callers can compare the result without a null
         * check. The other getters return null for unset fields.
         */
        public String getCodeZoneType() {
            if (TextUtils.isEmpty(codeZoneType)) {
                return "";
            } else {
                return codeZoneType;
            }
        }

        public void setCodeZoneType(String codeZoneType) {
            this.codeZoneType = codeZoneType;
        }

        /**
         * Leaves out codeZoneType.
         */
        @Override
        public String toString() {
            return "adCollection{" +
                    "adType='" + adType + '\'' +
                    ", appID='" + appID + '\'' +
                    ", adZoneId='" + adZoneId + '\'' +
                    ", priority=" + priority +
                    ", templateType='" + templateType + '\'' +
                    '}';
        }

        /**
         * 按 priority 升序排序
         */
        @Override
        public int compareTo(adCollection o) {
            // Negative when this priority is smaller, so sorting puts lower numbers first. For
            // example, priorities 3 and 1 compare as 3 - 1 = 2, which places 1 before 3. Equal
            // priorities give 0 and keep their relative order under a stable sort such as
            // Collections.sort.
            return this.priority - o.priority;
        }
    }

    @Override
    public String toString() {
        return "newSwitchData{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", adNum='" + adNum + '\'' +
                ", appID='" + appID + '\'' +
                ", codeZoneId='" + codeZoneId + '\'' +
                ", spareType='" + spareType + '\'' +
                ", spareAppID='" + spareAppID + '\'' +
                ", spareCodeZoneId='" + spareCodeZoneId + '\'' +
                ", source='" + source + '\'' +
                ", time='" + time + '\'' +
                ", codeScale='" + codeScale + '\'' +
                ", uuid='" + uuid + '\'' +
                ", templateType='" + templateType + '\'' +
                ", isSplashVideoAble=" + isSplashVideoAble +
                ", splashVideoCodeZoneId='" + splashVideoCodeZoneId + '\'' +
                ", materialType='" + materialType + '\'' +
                ", excludeSkip='" + excludeSkip + '\'' +
                ", spareExcludeSkip='" + spareExcludeSkip + '\'' +
                ", regionClick=" + regionClick +
                ", isAsync='" + isAsync + '\'' +
                ", adCollections=" + adCollections +
                '}';
    }
}
