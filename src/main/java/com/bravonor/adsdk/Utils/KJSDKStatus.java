/*
 * Reports this SDK's version as a fixed string, with no lookup.
 */
package com.bravonor.adsdk.Utils;

public class KJSDKStatus {
    public static String getSDKVersion() {
        return "1.10.33.73";
    }

}
