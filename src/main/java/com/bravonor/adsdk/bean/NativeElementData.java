/*
 * Models one KJ native ad parsed from JSON and acts on it once a view shows or clicks it. Parsing
 * fills the ad fields, and the caller then sets the transient listeners, confirmAgain, uuid and
 * switch_xxl. recordImpression reports to whichever listeners are set. handleClick reports the
 * same way, then starts a download when downApp is "1" and otherwise opens AppActivity with the
 * click URL and title.
 */
package com.bravonor.adsdk.bean;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;

import java.util.List;

/**
 * KJ 自有信息流广告的一项（Gson 解析）；展示与点击由绑定它的 View 调用 recordImpression / handleClick
 */
public class NativeElementData {
    private int adId;
    private String title;
    private String desc;
    private String iconUrl;
    private String picUrl;
    private List<String> picUrls;
    private int picWidth;
    private int picHeight;
    private String clickUrl;
    /** "1"：下载类广告 */
    private String downApp;
    private String appName;
    private String targetPack;
    private String brandName;
    private String appVersionName;
    private String permissions;
    private String privacy;

    /**
     * Runtime state set through the setters below; transient keeps these fields out of Java
     * serialization and out of Gson, which skips transient fields by default.
     */
    private transient NativeListener nativeListener;
    private transient NativeAdListener2 nativeAdListener2;
    private transient int confirmAgain;
    private transient String nativeUuid;
    private transient String switch_xxl;

    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setNativeAdListener2(NativeAdListener2 nativeAdListener2) {
        this.nativeAdListener2 = nativeAdListener2;
    }

    public void setConfirmAgain(int confirmAgain) {
        this.confirmAgain = confirmAgain;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public void setSwitch_xxl(String switch_xxl) {
        this.switch_xxl = switch_xxl;
    }

    /**
     * 广告展示：上报曝光
     */
    public void recordImpression(View view) {
        // Each listener is optional, so an ad with neither set still shows but reports nothing.
        if (nativeListener != null) {
            nativeListener.show(switch_xxl, adId, "", "", "", "xxl", nativeUuid);
        }
        if (nativeAdListener2 != null) {
            nativeAdListener2.onADExposed();
        }
    }

    /**
     * 广告点击：上报点击，下载类广告开始下载，其它打开落地页
     */
    public void handleClick(View view) {
        // Reporting happens before the navigation below, so it has already gone out even if
        // starting the download or the activity throws.
        if (nativeListener != null) {
            nativeListener.click(switch_xxl, adId, "", "", "", "xxl", nativeUuid);
        }
        if (nativeAdListener2 != null) {
            nativeAdListener2.onADClicked();
        }
        Context context = view.getContext();
        // Only the exact string "1" counts as a download ad; null or any other value, such as "0",
        // opens the landing page instead.
        if ("1".equals(downApp)) {
            FileInfo fileInfo = new FileInfo(adId, clickUrl, appName, 0, 0, targetPack, brandName, iconUrl, appVersionName, permissions, privacy);
            fileInfo.setMsg("", "kj", "xxl");
            // confirmAgain is handed to download.down unchanged, so its meaning is decided there.
            download.down(context, fileInfo, confirmAgain);
        } else {
            Intent intent = new Intent(context, AppActivity.class);
            intent.putExtra("bravonor_adUrl", clickUrl);
            intent.putExtra("bravonor_adTitle", title);
            // The view's context may not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    /**
     * Returns the raw downApp string, not a boolean; compare it with "1" as handleClick does.
     */
    public String isDownApp() {
        return downApp;
    }

    public String getAppName() {
        return appName;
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
