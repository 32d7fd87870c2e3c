// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.webview.jshandler;public class w{
public static class a implements com.kwad.sdk.core.response.kwai.a{}}
