// Stand-in for Tencent GDT's SplashADListener: the callbacks of a SplashAD.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADClicked();

    void onADDismissed();

    void onADExposure();

    /** expireTimestamp is on the SystemClock.elapsedRealtime() clock. */
    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onNoAD(AdError error);

    void onADTick(long millisUntilFinished);
}
