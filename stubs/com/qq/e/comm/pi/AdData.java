// Stand-in for Tencent GDT's AdData: what NativeExpressADView.getBoundData() tells of the loaded ad.
package com.qq.e.comm.pi;

public interface AdData {

    /** 1 = image ad, 2 = video ad. */
    int getAdPatternType();
}
