// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;import com.kwad.sdk.core.response.kwai.a;public class NewsInfo implements a{
public static class ImageInfo implements a{}}
