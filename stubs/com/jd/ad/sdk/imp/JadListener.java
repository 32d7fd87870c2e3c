// Stand-in for the JD ad SDK's JadListener (load/render/show callbacks shared by banner, interstitial and splash).
package com.jd.ad.sdk.imp;

import android.view.View;

public interface JadListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String msg);

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String msg);

    void onAdExposure();

    void onAdDismissed();

    void onAdClicked();
}
