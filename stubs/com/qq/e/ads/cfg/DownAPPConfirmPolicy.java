// Stand-in for Tencent GDT's DownAPPConfirmPolicy: whether an app download asks first. The stand-in downloads nothing.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
