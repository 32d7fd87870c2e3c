// Stand-in for Tencent GDT's NativeUnifiedADAppMiitInfo: the app facts (MIIT rules) of a NativeUnifiedADData that is an app ad.
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {

    private final String posId;

    NativeUnifiedADAppMiitInfo(String posId) {
        this.posId = posId;
    }

    public String getVersionName() {
        return "1.0";
    }

    public String getAppName() {
        return "App " + posId;
    }

    public String getPrivacyAgreement() {
        return NativeUnifiedADDataImpl.url(posId + "_privacy.html");
    }

    public String getPermissionsUrl() {
        return NativeUnifiedADDataImpl.url(posId + "_permissions.html");
    }

    public String getAuthorName() {
        return "Developer " + posId;
    }
}
