// Stand-in for Baidu Mobads' InterstitialAd. Only its name is used: Tools/KjNativeInterstitialAd checks
// VersionUtils.hasClass("com.baidu.mobads.sdk.api.InterstitialAd") to see that the Baidu SDK is present.
package com.baidu.mobads.sdk.api;

public class InterstitialAd {
}
