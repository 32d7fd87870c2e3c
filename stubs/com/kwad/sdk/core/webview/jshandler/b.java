// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.webview.jshandler;public class b{
public static class b_2 implements com.kwad.sdk.core.response.kwai.a{}
public static class a implements com.kwad.sdk.core.response.kwai.a{}}
