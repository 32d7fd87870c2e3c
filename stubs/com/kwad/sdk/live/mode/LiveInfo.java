// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.live.mode;import com.kwad.sdk.core.response.kwai.a;public class LiveInfo implements a{
public static class CoverUrlCdn implements a{}
public static class User implements a{
public static class HeadUrl implements a{}}
public static class CoverThumbnailUrl implements a{}
public static class LiveStreamPlayCDNNode implements a{}}
