/*
 * Loads one splash ad for an ad code in two steps. loadAndShowAd posts a switch request, and the
 * reply, decoded into newSwitchData, names a source platform with its app id and zone plus a spare
 * platform. loadPlatformAd builds that platform's loader into the container and hands it the app's
 * listener and stateListener. stateListener posts show and click events; on an error it posts an
 * exception report and moves on to the spare platform. Only the type 1 (switch) reply is acted on,
 * and uuid tags every report of one load.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdTypeUtils;
import com.bravonor.adsdk.Utils.ConfigReader;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.Utils.SdkInitializer;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.b.JySplashAd;
import com.bravonor.adsdk.bean.newSwitchData;
import com.bravonor.adsdk.c.JdSplashAd;
import com.bravonor.adsdk.kuaishou.SplashAdView;
import com.bravonor.adsdk.loader.SplashAd;
import com.bravonor.adsdk.loader2.TtSplashLoader;
import com.bravonor.adsdk.nativeapi.SplashAdLoader;
import com.bravonor.adsdk.network.ApiRequester;
import com.bravonor.adsdk.splash2.SplashLoader;
import com.bravonor.adsdk.tt.TtInitCallback;
import com.bravonor.adsdk.view.roundView;

import java.util.UUID;

/**
 * 开屏广告入口：向服务器请求开关配置，加载 source 平台的开屏广告，失败时加载备用平台 spareType
 */
public class KjSplashAd implements ReqCallBack {

    private KjSplashAdListener listener;
    private Activity activity;
    private RelativeLayout container;
    /**
     * Null until a switch reply parses; stateListener.error loads a spare only once it is set.
     */
    private newSwitchData switchData;
    private String adCode;
    /**
     * Starts at 1 for the source platform and is raised on each error, so later reports carry the
     * higher count.
     */
    private int attempt = 1;
    /**
     * Either the server's uuid or a random 32-character hex id, shared by all reports of the
     * current load.
     */
    private String uuid;

    public KjSplashAd(Activity activity, String adCode, RelativeLayout container, KjSplashAdListener listener) {
        this.activity = activity;
        this.adCode = adCode;
        this.container = container;
        this.listener = listener;
    }

    /**
     * 广告事件的监听
     */
    private AdStateListener stateListener = new AdStateListener() {

        @Override
        public void show(String adType, String slotId, String zoneId, int attempt) {
            reportEvent("show", adType, attempt, slotId, zoneId);
        }

        @Override
        public void click(String adType, String slotId, String zoneId, int attempt) {
            reportEvent("click", adType, attempt, slotId, zoneId);
        }

        @Override
        public void error(String adType, String msg, String spareType, String slotId, String code, int attempt) {
            // Here attempt is the parameter, which shadows the field; attempt 1 with msg "timeout"
            // gives the report text "1:timeout".
            String data = ConfigReader.buildExceptionParams(activity, "exception", adCode, adType, attempt + ":" + msg, slotId, code, uuid, attempt);
            // Posted as request type 3; its reply comes back with type 3 and both callbacks ignore
            // it.
            ApiRequester.postRequestType3(activity, ResponseDecoder.encode(data), KjSplashAd.this);
            // 备用平台接着加载；spareType 为空时没有可加载的平台
            if (switchData != null) {
                KjSplashAd.this.attempt++;
                // The new spareType is "", so a second error reaches loadPlatformAd with plat "".
                // That matches no case and fails isKjApiType, which ends the chain. A failed first
                // attempt hands attempt 2 to the spare.
                loadPlatformAd(spareType, adType, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(), attempt + 1);
            }
        }
    };

    public void loadAndShowAd() {
        attempt = 1;
        String data = ConfigReader.buildSwitchParams(activity, "switch", adCode, "splash");
        ApiRequester.postRequestType1(activity, ResponseDecoder.encode(data), this);
    }

    @Override
    public void onReqFailed(int type, String msg) {
        if (type == 1) {
            Log.i("return", "switch_f:" + msg);
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            // On a first load switchData is still null, so this posts the report without loading a
            // spare, and the app then gets onFailed.
            stateListener.error("switch", msg, "", "", "", attempt);
            listener.onFailed(msg);
        }
    }

    @Override
    public void onReqSuccess(int type, Object response) {
        if (type == 1) {
            switchData = new Gson().fromJson(ResponseDecoder.decode(response.toString()), newSwitchData.class);
            if (switchData != null) {
                // Only an empty uuid is replaced; a null uuid from the server is stored as null.
                if ("".equals(switchData.getUuid())) {
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");
                } else {
                    uuid = switchData.getUuid();
                }
                // A null spare becomes "", which the tt failure branch reads as no spare platform.
                String spare = switchData.getSpareType() != null ? switchData.getSpareType() : "";
                if ("200".equals(switchData.getCode())) {
                    loadPlatformAd(switchData.getSource(), "", spare, switchData.getAppID(), switchData.getCodeZoneId(), attempt);
                } else {
                    String message = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
                    String code = switchData.getCode() != null ? switchData.getCode() : "0";
                    // switchData is set here, so the error call below loads the spare platform
                    // with the spare app id; the app can get onFailed and still receive a spare
                    // ad.
                    listener.onFailed(message);
                    stateListener.error("switch", message, spare, "", code, attempt);
                }
            } else {
                onReqFailed(type, "返回的数据Gson解析不出");
            }
        }
    }

    private void reportEvent(String event, String type, int attempt, String slotId, String zoneId) {
        String data = ConfigReader.buildEventParams(activity, event, adCode, attempt, uuid, type, "", slotId, zoneId, "");
        ApiRequester.postRequestType2(activity, ResponseDecoder.encode(data), this);
    }

    private void loadPlatformAd(final String plat, String previousType, final String spareType, String appId, final String zoneId, final int attempt) {
        // A null plat, such as a null spareType passed back by a loader's error, loads nothing.
        if (plat == null) {
            return;
        }
        // The skip view is passed to every loader except the tx and jd ones.
        final roundView skipView = new roundView(activity);
        final int time = parseTime(switchData.getTime());
        switch (plat) {
            case "tx":
                if (!"tx".equals(previousType)) {
                    // Skipped when the failed platform was also tx, so the tx SDK is not
                    // initialised twice in one chain.
                    SdkInitializer.initGdt(activity, appId);
                }
                new SplashLoader(activity, zoneId, spareType, listener, container, stateListener, time, attempt);
                break;
            case "tt":
                // The tt loader is built only after initialisation succeeds.
                SdkInitializer.initCsj(activity, appId, new TtInitCallback() {
                    @Override
                    public void onSuccess() {
                        new TtSplashLoader(activity, zoneId, spareType, listener, container, stateListener, skipView, time, attempt,
                                switchData.getCodeScale(), switchData.getRegionClick(), switchData.getConfirmAgain());
                    }

                    @Override
                    public void onFailed(int status, String msg) {
                        // The app hears of the failure only when no spare remains; the error
                        // report still tries the spare in either case.
                        if ("".equals(spareType)) {
                            listener.onFailed(status + ":" + msg);
                        }
                        stateListener.error("tt", status + ":" + msg, spareType, zoneId, "", attempt);
                    }
                });
                break;
            case "ks":
                SdkInitializer.initKs(activity, appId);
                new SplashAdView(activity, zoneId, listener, stateListener, container, spareType, attempt, skipView);
                break;
            case "jd":
                new JdSplashAd(activity, zoneId, spareType, listener, container, stateListener, time, attempt);
                break;
            case "jt":
                new JySplashAd(activity, zoneId, spareType, listener, container, stateListener, skipView, attempt);
                break;
            case "kj":
                new SplashAd(activity, container, zoneId, stateListener, listener, skipView, spareType, attempt,
                        switchData.getRegionClick(), switchData.getConfirmAgain(), switchData.getOnlyRegionClick(), switchData.getIsShake());
                break;
            case "cue":
                new com.bravonor.adsdk.splash.SplashAd(activity, container, adCode, zoneId, stateListener, listener, skipView, spareType, attempt, switchData.getConfirmAgain());
                break;
            default:
                // Any other non-empty type that is not a platform name loads as an API ad with the
                // zone id passed twice; "bd" and "pt" load nothing here.
                if (AdTypeUtils.isKjApiType(plat)) {
                    new SplashAdLoader(activity, container, skipView, stateListener, listener, zoneId, zoneId, spareType, "", attempt,
                            switchData.getRegionClick(), switchData.getConfirmAgain(), switchData.getOnlyRegionClick(), switchData.getIsShake());
                }
                break;
        }
    }

    /**
     * A time of "3" gives 3, while null or "3s" makes parseInt throw and gives the default of 5.
     */
    private static int parseTime(String time) {
        try {
            return Integer.parseInt(time);
        } catch (Exception e) {
            return 5;
        }
    }
}
