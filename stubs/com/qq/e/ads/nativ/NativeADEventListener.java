// Stand-in for Tencent GDT's NativeADEventListener: the events of one NativeUnifiedADData once bound to a view.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
