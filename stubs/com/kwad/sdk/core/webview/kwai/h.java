// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.webview.kwai;public class h{
public static class b implements com.kwad.sdk.core.response.kwai.a{}
public static class a implements com.kwad.sdk.core.response.kwai.a{}}
