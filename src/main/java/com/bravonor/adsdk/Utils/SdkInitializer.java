/*
 * Starts each third-party ad SDK with the app id it should use. Every method hands that SDK the
 * application context rather than the given one. The calls are independent, so each platform can
 * be started alone. Only the TTAdSdk path reports its result, through TtInitCallback. The others
 * return without telling the caller whether initialization worked.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bravonor.adsdk.tt.TtInitCallback;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 各平台 SDK 的初始化（以服务器下发的平台应用 id）
 */
public class SdkInitializer {

    public static void initGdt(Context context, String appId) {
        // The application context is passed so an Activity handed in here is not kept alive by the
        // SDK.
        GDTAdSdk.init(context.getApplicationContext(), appId);
    }

    /**
     * 穿山甲初始化，结果回调 callback（成功 onSuccess，失败 onFailed）
     */
    public static void initCsj(Context context, String appId, final TtInitCallback callback) {
        // Only the appId is set on the builder; every other TTAdConfig option keeps the library's
        // default.
        TTAdConfig config = new TTAdConfig.Builder().appId(appId).build();
        // Initialization completes asynchronously; callback must be non-null because both outcomes
        // call it directly.
        TTAdSdk.init(context.getApplicationContext(), config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                callback.onSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                // The SDK's error code and message are forwarded unchanged.
                callback.onFailed(code, msg);
            }
        });
    }

    public static void initKs(Context context, String appId) {
        // KsAdSDK.init receives a SdkConfig that carries only the appId.
        KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder().appId(appId).build());
    }

    public static void initBaidu(Context context, String appId) {
        // The config is built and initialized in one chain, so no BDAdConfig instance is kept
        // after this call.
        new BDAdConfig.Builder().setAppsid(appId).build(context.getApplicationContext()).init();
    }
}
