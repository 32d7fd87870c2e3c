// Stand-in for Tencent GDT's UnifiedInterstitialADListener: the callbacks of a UnifiedInterstitialAD.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onRenderSuccess();

    void onRenderFail();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onVideoCached();

    void onADLeftApplication();

    void onNoAD(AdError error);

    void onADOpened();
}
