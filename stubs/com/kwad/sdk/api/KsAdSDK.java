// Stand-in for the Kuaishou ad SDK's entry point com.kwad.sdk.api.KsAdSDK: init always succeeds and the
// load manager answers per the rules in KsStub.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new StubLoadManager();

    /**
     * The config is ignored here.
     */
    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
