/*
 * Holds the field names used in request parameters as constants, so every place that uses a
 * constant sends the same field name. Changing a value renames that field on the wire for every
 * user of the constant, and the server must expect the new name.
 */
package com.bravonor.adsdk.Utils;

/**
 * 请求参数的键名
 */
public class ParamKeys {
    public static final String APP_ID = "appId";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String PACKAGE_NAME = "packageName";
    public static final String APP_VERSION = "appVersion";
    public static final String OS = "os";
    public static final String OS_VERSION = "osVersion";
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String SCREEN_WIDTH = "screenWidth";
    public static final String SCREEN_HEIGHT = "screenHeight";
    /**
     * The timestamp is sent under the short key "ts", not "timestamp".
     */
    public static final String TIMESTAMP = "ts";
    public static final String IMEI = "imei";
    public static final String WIFI_SSID = "wifiSsid";
    /**
     * Latitude and longitude use the short keys "lat" and "lng".
     */
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lng";
    public static final String REMOTE_URL = "remoteUrl";
}
