// Stand-in for Baidu Mobads' BDAdConfig, the SDK init entry: new BDAdConfig.Builder().setAppsid(appId).build(context).init().
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {

    private BDAdConfig() {
    }

    /** Init always succeeds in the stand-in. */
    public void init() {
    }

    public static class Builder {
        public Builder() {
        }

        /**
         * Ignored here; the real builder keeps the app id.
         */
        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
