package com.bravonor.adsdk;

/**
 * 应用对 SDK 的隐私授权：重写返回 false 的能力 SDK 不会使用
 */
public class AdCustomController {

    /** 是否允许 SDK 读取位置 */
    public boolean isCanUseLocation() {
        // Every capability is allowed by default; subclasses return false to withhold one.
        return true;
    }

    /** 是否允许 SDK 读取 WiFi 状态 */
    public boolean isCanUseWifiState() {
        return true;
    }

    /** 是否允许 SDK 读取设备（手机状态）信息 */
    public boolean isCanUsePhoneState() {
        return true;
    }

    /** 是否允许 SDK 写外部存储 */
    public boolean isCanUseWriteExternal() {
        return true;
    }

    /** 应用自己提供的 IMEI；为空时 SDK 在允许读取手机状态时自己读取 */
    public String getDevImei() {
        // Null or empty means none is supplied by the app.
        return null;
    }
}
