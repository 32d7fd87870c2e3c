// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;import com.kwad.sdk.core.response.kwai.a;public class AdInfo implements a{
public static class AdAggregateInfo implements a{}
public static class AdInsertScreenInfo implements a{}
public static class PlayableStyleInfo implements a{}
public static class AdBaseInfo implements a{}
public static class ComplianceInfo implements a{}
public static class H5Config implements a{}
public static class AdPreloadInfo implements a{}
public static class AdRewardInfo implements a{}
public static class DownloadSafeInfo implements a{}
public static class AdvertiserInfo implements a{}
public static class AdSplashInfo implements a{}
public static class AdTrackInfo implements a{}
public static class AdConversionInfo implements a{}
public static class MaterialSize implements a{}
public static class AdMaterialInfo implements a{
public static class MaterialFeature implements a{}}}
