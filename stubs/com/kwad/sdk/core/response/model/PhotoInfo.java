// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;import com.kwad.sdk.core.response.kwai.a;public class PhotoInfo implements a{
public static class VideoInfo implements a{}
public static class ProductInfo implements a{
public static class ProductDetail implements a{}}
public static class WallpaperInfo implements a{}
public static class TubeEpisode implements a{}
public static class AuthorInfo implements a{}
public static class BaseInfo implements a{}
public static class CoverInfo implements a{}}
