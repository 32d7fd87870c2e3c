/*
 * Builds the plain JSON text of SDK requests. getCommonParams collects app, SDK, OS, device and
 * screen values and a timestamp into a key-sorted map. IMEI, Wi-Fi SSID and location are added
 * only when the controller allows them and, unless the app supplies the IMEI, the matching
 * permission is held. toJson merges that map with request-specific extras from the build*Params
 * methods; extras overwrite common keys of the same name. The macro methods fill tracking URLs
 * from values held in GlobalConstants.
 */
package com.bravonor.adsdk.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bravonor.adsdk.AdCustomController;
import com.bravonor.adsdk.center.AdCenter;
import com.bravonor.adsdk.global.GlobalConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 每个请求都带的公共参数（按键排序）；AdCustomController 不允许的设备信息不会放入
 */
public class CommonParams {

    public static SortedMap<String, String> getCommonParams(Context context) {
        // AdCenter supplies the app id and the AdCustomController whose answers gate the device
        // fields below.
        AdCenter adCenter = AdCenter.getInstance(context);
        AdCustomController controller = adCenter.getAdCustomController();
        SortedMap<String, String> params = new TreeMap<>();
        params.put(ParamKeys.APP_ID, adCenter.getAppId());
        params.put(ParamKeys.SDK_VERSION, KJSDKStatus.getSDKVersion());
        params.put(ParamKeys.PACKAGE_NAME, context.getPackageName());
        params.put(ParamKeys.APP_VERSION, appVersion(context));
        params.put(ParamKeys.OS, "android");
        params.put(ParamKeys.OS_VERSION, Build.VERSION.RELEASE);
        params.put(ParamKeys.BRAND, Build.BRAND);
        params.put(ParamKeys.MODEL, Build.MODEL);
        params.put(ParamKeys.SCREEN_WIDTH, GlobalConstants.Width + "");
        params.put(ParamKeys.SCREEN_HEIGHT, GlobalConstants.Height + "");
        // Milliseconds at build time, so every request gets a fresh value.
        params.put(ParamKeys.TIMESTAMP, System.currentTimeMillis() + "");

        // An app-supplied IMEI is used as is, without a permission check; the device is queried
        // only when it is null or empty and phone state is allowed.
        String imei = controller.getDevImei();
        if (TextUtils.isEmpty(imei) && controller.isCanUsePhoneState()) {
            imei = deviceImei(context);
        }
        // An IMEI that is empty or unavailable leaves the key out rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(imei)) {
            params.put(ParamKeys.IMEI, imei);
        }
        // Both the controller and the ACCESS_WIFI_STATE permission are needed before WifiManager
        // is touched.
        if (controller.isCanUseWifiState() && granted(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (info != null && info.getSSID() != null) {
                params.put(ParamKeys.WIFI_SSID, info.getSSID());
            }
        }
        // Permissions are checked inside lastLocation; with none granted it returns null and no
        // coordinates are added.
        if (controller.isCanUseLocation()) {
            Location location = lastLocation(context);
            if (location != null) {
                params.put(ParamKeys.LATITUDE, location.getLatitude() + "");
                params.put(ParamKeys.LONGITUDE, location.getLongitude() + "");
            }
        }
        return params;
    }

    private static String appVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName or an unknown package both give "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("deprecation")
    private static String deviceImei(Context context) {
        // Without READ_PHONE_STATE, TelephonyManager is never called and null is returned.
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            // 新系统上普通应用读不到设备号
            return null;
        }
    }

    private static Location lastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location location = null;
        // GPS is tried only with fine location; with coarse only, it is skipped and the network
        // provider gives the fix.
        if (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // The network provider is the fallback when GPS has no last fix or cannot be used.
        if (location == null && (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    /**
     * 公共参数加上 extras，组成 JSON 字符串（请求参数的明文）
     */
    static String toJson(Context context, Map<String, Object> extras) {
        JSONObject json = new JSONObject();
        try {
            // Common parameters go in first, so an extra with the same key replaces its value.
            for (Map.Entry<String, String> entry : getCommonParams(context).entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                // A null extra is sent as "", because org.json's put with a null value would
                // remove the key instead.
                json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        } catch (JSONException e) {
            // A JSONException becomes an unchecked IllegalArgumentException, so callers handle no
            // checked exception.
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /**
     * 鹏泰广告请求（action 为 source，如 "cptadm"）的参数
     */
    public static String buildParams(Context context, String source, String adSlotId, String appId, String slotTag) {
        Map<String, Object> extras = new TreeMap<>();
        // The action field tells the server which request this is; source is used as the action.
        extras.put("action", source);
        extras.put("adSlotId", adSlotId);
        extras.put("ptAppId", appId);
        extras.put("slotTag", slotTag);
        return toJson(context, extras);
    }

    /**
     * 上报聚合广告的请求地址与原始返回（action 为 event，如 "apiData"）
     */
    public static String buildApiDataParams(Context context, String event, String adCode, String slotId, String requestUrl, String response) {
        Map<String, Object> extras = new TreeMap<>();
        // Here the event name is the action.
        extras.put("action", event);
        extras.put("adCode", adCode);
        extras.put("slotId", slotId);
        extras.put("requestUrl", requestUrl);
        extras.put("response", response);
        return toJson(context, extras);
    }

    /**
     * 聚合广告的监测地址：替换其中的宏（时间戳、视频时长、广告宽高、点击坐标、安装包名）
     */
    public static String buildTimestampUrl(Context context, String url) {
        // fillMacros handles the shared macros first, then the video time and package name are
        // filled. For example, "t=__TS__&w=__WIDTH__" with JH_TS "123" and JH_RW "720" becomes
        // "t=123&w=720".
        return fillMacros(url, GlobalConstants.JH_TS, GlobalConstants.JH_RW, GlobalConstants.JH_RH)
                .replace("__VIDEO_TIME__", GlobalConstants.JH_VD)
                .replace("__PACKAGE__", GlobalConstants.JH_INSTALL_PACKAGENAME);
    }

    /**
     * 替换监测地址的宏：__TS__、__WIDTH__、__HEIGHT__、__DOWN_X__、__DOWN_Y__、__UP_X__、__UP_Y__
     */
    static String fillMacros(String url, String ts, String width, String height) {
        // String.replace swaps every occurrence and leaves absent macros alone. Every replacement
        // must be non-null, since a null one throws NullPointerException. ts, width and height
        // come from the caller, so they can differ from the GlobalConstants values.
        return url.replace("__TS__", ts)
                .replace("__WIDTH__", width)
                .replace("__HEIGHT__", height)
                .replace("__DOWN_X__", GlobalConstants.JH_DX)
                .replace("__DOWN_Y__", GlobalConstants.JH_DY)
                .replace("__UP_X__", GlobalConstants.JH_UX)
                .replace("__UP_Y__", GlobalConstants.JH_UY);
    }
}
