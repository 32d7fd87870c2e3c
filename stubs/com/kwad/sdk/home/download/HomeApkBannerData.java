// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.home.download;public class HomeApkBannerData implements com.kwad.sdk.core.response.kwai.a{}
