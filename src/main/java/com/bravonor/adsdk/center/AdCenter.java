/*
 * Process-wide holder for the SDK's app id and custom controller. init stores both and copies the
 * screen's pixel size into GlobalConstants, replacing the 1080 by 1920 defaults. Until init runs,
 * the app id is empty and the controller is a default one.
 */
package com.bravonor.adsdk.center;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bravonor.adsdk.AdCustomController;
import com.bravonor.adsdk.global.GlobalConstants;

/**
 * SDK 入口：保存应用 id 与隐私授权，初始化屏幕尺寸
 */
public class AdCenter {

    private static AdCenter instance;

    private String appId = "";
    private AdCustomController adCustomController = new AdCustomController();

    /**
     * synchronized so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized AdCenter getInstance(Context context) {
        if (instance == null) {
            instance = new AdCenter();
        }
        return instance;
    }

    /**
     * The controller is stored as given, so passing null makes getAdCustomController return null.
     */
    public void init(Context context, String appId, AdCustomController controller) {
        this.appId = appId;
        this.adCustomController = controller;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        GlobalConstants.Width = dm.widthPixels;
        GlobalConstants.Height = dm.heightPixels;
    }

    public String getAppId() {
        return appId;
    }

    public AdCustomController getAdCustomController() {
        return adCustomController;
    }
}
