// Stand-in for Tencent GDT's SDKStatus: reports the version of the GDT SDK built in (here the stand-in's).
package com.qq.e.comm.managers.status;

public class SDKStatus {

    public static String getIntegrationSDKVersion() {
        return "4.0.0";
    }
}
