/*
 * Builds the plaintext JSON request bodies for the KJ server. Each builder puts its
 * request-specific fields, always including "action", into a fresh TreeMap. It then passes them
 * with the Context to CommonParams.toJson, which produces the final string. resolveClickUrl is
 * separate: it fills the macros of an API ad's click URL from the current time and the fixed
 * KJ_API_WIDTH and KJ_API_HEIGHT.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;

import com.bravonor.adsdk.global.GlobalConstants;

import java.util.Map;
import java.util.TreeMap;

/**
 * 发往 KJ 服务器的请求参数（明文 JSON）：公共参数（见 CommonParams）加上 "action" 及各请求自己的字段。
 * action：广告请求 "getAD"（adKind、zoneId）、开关配置 "switch"（adCode、adKind）、API 广告 "apiAd"
 * （placementId、slotId）、事件 "event"（event 为 "show"/"click" 等）、异常 "exception"。
 */
public class ConfigReader {

    /**
     * KJ 自有广告请求，adKind 为广告形式（"splash"、"banner"、"inScreen"、"xxl"）
     */
    public static String buildParams(Context context, String adKind, String zoneId) {
        // A TreeMap keeps the keys sorted, so the extras iterate as action, adKind, zoneId
        // whatever the put order; it accepts null values, so a null zoneId stays as an entry
        // instead of throwing.
        Map<String, Object> extras = new TreeMap<>();
        extras.put("action", "getAD");
        extras.put("adKind", adKind);
        extras.put("zoneId", zoneId);
        return CommonParams.toJson(context, extras);
    }

    /**
     * API 广告请求，action 为 adKind（"apiAd"）
     */
    public static String buildRequestParams(Context context, String adKind, String placementId, String slotId) {
        Map<String, Object> extras = new TreeMap<>();
        // The action here is whatever adKind the caller passes, not a fixed string, so passing
        // anything other than "apiAd" changes the request type the server sees.
        extras.put("action", adKind);
        extras.put("placementId", placementId);
        extras.put("slotId", slotId);
        return CommonParams.toJson(context, extras);
    }

    /**
     * 广告位开关配置请求（action 为 "switch"），adKind 为广告形式
     */
    public static String buildSwitchParams(Context context, String action, String adCode, String adKind) {
        Map<String, Object> extras = new TreeMap<>();
        // Unlike buildParams, the action is taken from the caller, so the same builder would serve
        // any action that carries adCode and adKind.
        extras.put("action", action);
        extras.put("adCode", adCode);
        extras.put("adKind", adKind);
        return CommonParams.toJson(context, extras);
    }

    /**
     * 展示/点击事件上报
     */
    public static String buildEventParams(Context context, String event, String adCode, int attempt, String uuid, String adType,
                                          String extra1, String slotId, String zoneId, String extra2) {
        Map<String, Object> extras = new TreeMap<>();
        extras.put("action", "event");
        extras.put("event", event);
        extras.put("adCode", adCode);
        // attempt is stored as a boxed Integer while every other extra is a String, so its type
        // differs from the rest of the map.
        extras.put("attempt", attempt);
        extras.put("uuid", uuid);
        extras.put("adType", adType);
        extras.put("extra1", extra1);
        extras.put("slotId", slotId);
        extras.put("zoneId", zoneId);
        extras.put("extra2", extra2);
        return CommonParams.toJson(context, extras);
    }

    /**
     * 异常上报（action 一般为 "exception"）
     */
    public static String buildExceptionParams(Context context, String action, String adCode, String adType, String msg,
                                              String slotId, String code, String uuid, int attempt) {
        Map<String, Object> extras = new TreeMap<>();
        // As in buildSwitchParams, action comes from the caller rather than being fixed to
        // "exception".
        extras.put("action", action);
        extras.put("adCode", adCode);
        extras.put("adType", adType);
        extras.put("msg", msg);
        extras.put("slotId", slotId);
        extras.put("code", code);
        extras.put("uuid", uuid);
        extras.put("attempt", attempt);
        return CommonParams.toJson(context, extras);
    }

    /**
     * API 广告的点击监测地址（isClickDefine 为 "1"）：替换时间戳、展示宽高与点击坐标的宏
     */
    public static String resolveClickUrl(String url) {
        // Each call stamps a fresh System.currentTimeMillis(), so resolving the same URL twice
        // gives different strings; width and height are constants turned into text by
        // concatenating with "".
        return CommonParams.fillMacros(url, System.currentTimeMillis() + "",
                GlobalConstants.KJ_API_WIDTH + "", GlobalConstants.KJ_API_HEIGHT + "");
    }
}
