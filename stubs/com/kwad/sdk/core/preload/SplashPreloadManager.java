// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.preload;import com.kwad.sdk.core.response.kwai.a;public class SplashPreloadManager{
public static class PreLoadPara implements a{}
public static class PreLoadItem implements a{}}
