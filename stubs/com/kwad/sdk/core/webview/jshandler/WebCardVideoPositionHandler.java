// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.webview.jshandler;public class WebCardVideoPositionHandler{
public static class VideoPosition implements com.kwad.sdk.core.response.kwai.a{}}
