// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;public class PhotoShareInfo{
public static class ShareUrlInfo implements com.kwad.sdk.core.response.kwai.a{}}
