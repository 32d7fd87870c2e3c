/*
 * Loads and shows one interstitial ad by first asking the ad server which network to use, then
 * handing the work to that network's loader. loadAd releases any earlier tt or tx loader and posts
 * a switch request. onReqSuccess decodes the reply into switchData and calls loadPlatformAd with
 * the primary source and the spare type. Loaders report back through stateListener, whose error
 * handler posts an exception report and calls loadPlatformAd again with the spare type, so one
 * failure moves loading to the fallback network. adType, switchData, uuid and attempt are shared
 * across these callbacks, and showAd only acts once a loader for the current adType exists.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.bravonor.adsdk.BDAd.BdNativeInterstitialAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Utils.ConfigReader;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.Utils.SdkInitializer;
import com.bravonor.adsdk.Utils.TimeUtils;
import com.bravonor.adsdk.Utils.VersionUtils;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.newSwitchData;
import com.bravonor.adsdk.kuaishou.KsNativeInterstitialLoader;
import com.bravonor.adsdk.loader.InterstitialAdLoader;
import com.bravonor.adsdk.network.ApiRequester;
import com.bravonor.adsdk.splash2.NativeSingleAdLoader;
import com.bravonor.adsdk.tt.TtInitCallback;
import com.bravonor.adsdk.loader2.TtInterstitialLoader;

import java.util.UUID;

/**
 * Registered as the callback for the switch (type 1), event (type 2) and exception (type 3) posts;
 * only type 1 results are acted on in onReqSuccess and onReqFailed.
 */
public class KjNativeInterstitialAd implements ReqCallBack {



    private KjInterstitialADListener listener;
    private Activity activity;
    private BdNativeInterstitialAd baiduAd;
    private TtInterstitialLoader ttAd;
    private InterstitialAdLoader kjAd;
    private newSwitchData switchData;
    private String adCode;
    private NativeSingleAdLoader gdtAd;
    /**
     * Network key of the current loader, set by loadPlatformAd; it starts empty, so destroy and
     * showAd match no case before the first load.
     */
    private String adType = "";
    /**
     * Set when the switch request is posted and used only to log how long the switch reply took.
     */
    private long startTime;
    private KsNativeInterstitialLoader ksAd;
    /**
     * Reset to 1 by each switch request and raised by one each time an error moves loading to the
     * spare network.
     */
    private int attempt = 1;
    /**
     * Request id attached to every event and exception report; it comes from the switch reply, or
     * is generated as 32 hex digits (a UUID without its four dashes) when the reply's id is empty
     * or the request failed.
     */
    private String uuid;

    public KjNativeInterstitialAd(Activity activity, String adCode, KjInterstitialADListener listener) {
        this.activity = activity;
        this.adCode = adCode;
        this.listener = listener;
    }


    /**
     * 广告事件的监听
     */
    private AdStateListener stateListener = new AdStateListener() {


        @Override
        public void show(String adType, String slotId, String zoneId, int attempt) {
            reportEvent("show", adType, adCode, attempt, "0", slotId, zoneId);
        }

        @Override
        public void click(String adType, String slotId, String zoneId, int attempt) {
            reportEvent("click", adType, adCode, attempt, "0", slotId, zoneId);
        }

        // Posts an exception report, then reloads with the spare network if a switch reply is
        // held. spareType becomes the platform, and the failing adType becomes previousType so the
        // same SDK is not initialised twice. The new spare type is empty, so a second failure
        // reaches listener.onFailed. If spareType is empty, loadPlatformAd matches no case and
        // only sets adType to an empty string.
        @Override
        public void error(String adType, String msg, String spareType, String slotId, String code, int attempt) {

            // The message is prefixed with the attempt number; for example, attempt 2 and msg
            // "timeout" give "2:timeout".
            String data = ConfigReader.buildExceptionParams(activity, "exception", adCode, adType, attempt+":"+msg, slotId, code, uuid,attempt);

            data = ResponseDecoder.encode(data);
            ApiRequester.postRequestType3(activity, data, KjNativeInterstitialAd.this);
            if(switchData!=null){
                KjNativeInterstitialAd.this.attempt++;
                // The retry's attempt is this callback's attempt plus one, not the field, so a
                // loader that reports attempt 1 makes the spare load attempt 2.
                loadPlatformAd(spareType, adType, "", switchData.getSpareAppID(), switchData.getSpareCodeZoneId(),attempt + 1);
            }

        }

    };

    /**
     * Releases only the tt and tx loaders; bd, kj and ks loaders are left as they are.
     */
    public void destroy() {
        switch (adType) {
            case "tt":
                if (null != ttAd) {
                    ttAd.destroy();
                    ttAd = null;
                }
                break;
            case "tx":
                if (null != gdtAd) {
                    gdtAd.destroy();
                    gdtAd = null;
                }
                break;
        }

    }

    /**
     * Releases the previous tt or tx loader before asking the server for a new configuration, so
     * the old loader is freed before a new one replaces it.
     */
    public void loadAd() {
        destroy();
        requestSwitch();
    }

    /**
     * Shows the loader that matches adType; calling it before a loader exists, or after destroy,
     * does nothing.
     */
    public void showAd() {
        switch (adType) {
            case "bd":
                if (null != baiduAd) {
                    baiduAd.showBDAd();
                }
                break;
            case "tt":
                if (null != ttAd) {
                    ttAd.show();
                }
                break;
            case "kj":
                if (null != kjAd) {
                    kjAd.show();
                }
                break;
            case "tx":
                if (null != gdtAd) {
                    gdtAd.show();
                }
                break;
            case "ks":
                if (null != ksAd) {
                    ksAd.showView();
                }
                break;
        }
    }




    /**
     * A failed switch request has no server uuid, so a fresh one is generated before the error is
     * reported. If an earlier switch reply is still held, stateListener.error then sets adType to
     * empty without loading anything.
     */
    @Override
    public void onReqFailed(int type, String msg) {

        if (type == 1) {
            Log.i("return", "switch_f:" + msg);
            uuid = UUID.randomUUID().toString().replaceAll("-","");
            stateListener.error("switch", msg, "", "", "", attempt);
            listener.onFailed(msg);
        }
    }

    @Override
    public void onReqSuccess(int type, Object response) {

        if (type == 1) {
            Log.i("interface_time", "interstitial_switch：" + String.valueOf(System.currentTimeMillis() - startTime));

            String resp = response.toString();
            resp = ResponseDecoder.decode(resp);

            //解析广告配置响应数据
            Gson gson = new Gson();
            // Gson returns null for an empty body; that case is passed to onReqFailed below as a
            // parse failure.
            switchData = gson.fromJson(resp, newSwitchData.class);

            if (switchData != null) {

                if("".equals(switchData.getUuid())){
                    uuid = UUID.randomUUID().toString().replaceAll("-","");
                }else{
                    uuid = switchData.getUuid();
                }


                String spare = switchData.getSpareType() != null ? switchData.getSpareType() : "";
                // Only code "200" loads an ad. Any other code reports the server's message, or a
                // default text and code "0" when those are missing.
                if ("200".equals(switchData.getCode())) {
                    //平台sdk广告请求
                    loadPlatformAd(switchData.getSource(), "", spare, switchData.getAppID(), switchData.getCodeZoneId(),attempt);
                } else {
                    String message = switchData.getMsg() != null ? switchData.getMsg() : "未知错误";
                    String code = switchData.getCode() != null ? switchData.getCode() : "0";
                    listener.onFailed(message);
                    stateListener.error("switch", message, spare, "", code, attempt);
                }
            } else {
                onReqFailed(type, "返回的数据Gson解析不出");
            }
        }
    }

    /**
     * Skips the request while the no-ad period is running. The stored noAdTime, or 30 when it is
     * unset or 0, is checked against the time since lastVideoShowTime, and the failure message
     * reports that count in minutes.
     */
    private void requestSwitch() {
        long lastVideoShowTime = ErrorReporter.getLong(activity, "lastVideoShowTime");
        int time = ErrorReporter.getInt(activity, "noAdTime") == 0 ? 30 : ErrorReporter.getInt(activity, "noAdTime");
        //判断是否拉取广告
        if (!TimeUtils.hasElapsed(lastVideoShowTime, System.currentTimeMillis(), time)) {
            listener.onFailed("您已获得" + time + "分钟免广告权益");
        } else {
            // Each new switch request starts the retry count over.
            attempt = 1;
            String data = ConfigReader.buildSwitchParams(activity, "switch", adCode, "inScreen");

            data = ResponseDecoder.encode(data);
            ApiRequester.postRequestType1(activity, data, this);

            startTime = System.currentTimeMillis();
        }
    }


    /**
     * Encodes the event with the current uuid and posts it as a type 2 request, whose reply this
     * class does not act on.
     */
    private void reportEvent(String event, String type, String id, int attempt, String code, String slotId, String zoneId) {

        String data = ConfigReader.buildEventParams(activity, event, id, attempt,uuid, type, "", slotId, zoneId, "");

        data = ResponseDecoder.encode(data);
        ApiRequester.postRequestType2(activity, data, this);

    }


    /**
     * Creates the loader for one network. previousType is the network that just failed, or empty
     * on the first load, and is used to skip reinitialising an SDK that is already set up.
     * spareType is the fallback network. When it is empty, a missing SDK is also reported to
     * listener.onFailed, because no retry follows. A missing SDK class always goes to
     * stateListener.error, which starts the fallback.
     */
    private void loadPlatformAd(String plat, String previousType, String spareType, String appId, String zoneId, int attempt) {
        // adType is set after the null check, so a null source keeps adType a string for the
        // switch in destroy and showAd.
        if (plat == null) {
            return;
        }
        adType = plat;
        switch (plat) {
            case "bd":
                if (!VersionUtils.hasClass("com.baidu.mobads.sdk.api.InterstitialAd")) {
                    Log.e("AdSDK", "BD sdk not import , will do nothing");
                    if ("".equals(spareType)) {
                        listener.onFailed("BD sdk not import , will do nothing");
                    }
                    stateListener.error("bd", "BD sdk not import , will do nothing", spareType, zoneId, "", attempt);

                } else {

                    if (!"bd".equals(previousType)) {
                        //百度Sdk初始化
                        SdkInitializer.initBaidu(activity, appId);
                    }
                    //释放上一个广告在加载下一个广告
                    baiduAd = null;
                    //获取广告
                    baiduAd = new BdNativeInterstitialAd(activity, listener, stateListener, zoneId, spareType, attempt);
                }
                break;
            case "tt":
                if (!VersionUtils.hasClass("com.bytedance.sdk.openadsdk.TTAdNative")) {
                    Log.e("AdSDK", "CSJ sdk not import , will do nothing");
                    if ("".equals(spareType)) {
                        listener.onFailed("CSJ sdk not import , will do nothing");
                    }
                    stateListener.error("tt", "CSJ sdk not import , will do nothing", spareType, zoneId, "", attempt);
                } else {
                    // Unlike the bd branch, this compares with previousType.equals, so previousType must be
                    // non-null here; both callers pass a string.
                    if (!previousType.equals("tt")) {
                        //初始化聚合CSJ
                        SdkInitializer.initCsj(activity, appId, new TtInitCallback() {
                            @Override
                            public void onSuccess() {
                                ttAd = null;
                                ttAd = new TtInterstitialLoader(activity, zoneId, listener, stateListener, spareType, attempt,switchData.getConfirmAgain());
                            }

                            @Override
                            public void onFailed(int status, String msg) {
                                if ("".equals(spareType)) {
                                    listener.onFailed(status + ":" + msg);
                                }
                                stateListener.error("tt", status + ":" + msg, spareType, zoneId, "", attempt);
                            }
                        });
                    } else {
                        ttAd = null;
                        ttAd = new TtInterstitialLoader(activity, zoneId, listener, stateListener, spareType, attempt,switchData.getConfirmAgain());
                    }
                }
                break;
            case "tx":
                if (!VersionUtils.hasClass("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")) {
                    Log.e("AdSDK", "GDT sdk not import , will do nothing");
                    if ("".equals(spareType)) {
                        listener.onFailed("GDT sdk not import , will do nothing");
                    }
                    stateListener.error("tx", "GDT sdk not import , will do nothing", spareType, zoneId, "", attempt);
                } else {
                    if (!previousType.equals("tx")) {
                        //聚合GDT初始化
                        SdkInitializer.initGdt(activity, appId);
                    }
                    gdtAd = null;
                    gdtAd = new NativeSingleAdLoader(activity, listener, stateListener, zoneId, spareType, attempt);
                }
                break;
            case "ks":
                if (!VersionUtils.hasClass("com.kwad.sdk.api.KsAdSDK")) {
                    Log.e("AdSDK", "KS sdk not import , will do nothing");
                    if ("".equals(spareType)) {
                        listener.onFailed("KS sdk not import , will do nothing");
                    }
                    stateListener.error("ks", "KS sdk not import , will do nothing", spareType, zoneId, "0", attempt);
                } else {
                    //聚合KS 初始化
                    SdkInitializer.initKs(activity, appId);
                    ksAd = new KsNativeInterstitialLoader(activity, listener, stateListener, zoneId, spareType, attempt);
                }
                break;
            case "kj":
                // No class check is made for kj; its loader gets the same "inScreen" kind that
                // requestSwitch sends.
                kjAd = new InterstitialAdLoader(activity, zoneId, listener, stateListener, "inScreen", spareType, attempt, switchData.getConfirmAgain());
                break;

        }
    }

}
