// Stand-in for Pangle/CSJ (ByteDance)'s TTAdManager (see TtStub for the stand-in's rules).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
