// Stand-in for Pangle/CSJ (ByteDance)'s TTAdSdk: init always succeeds (callback posted on the main
// looper); getAdManager() is null until init has been called. The stand-in's rules are in TtStub.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Here the config is ignored and fail is never called, unlike the real SDK.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (adManager == null) {
            adManager = new TTAdManager() {
                @Override
                public TTAdNative createAdNative(Context ctx) {
                    return new StubAdNative(ctx);
                }

                @Override
                public String getSDKVersion() {
                    return "5.0.0.0";
                }
            };
        }
        if (callback != null) {
            TtStub.post(callback::success);
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
