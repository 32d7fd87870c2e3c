// Stand-in for Tencent GDT's BrowserType: where a landing page opens. The stand-in opens none.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
