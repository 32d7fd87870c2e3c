// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.webview.jshandler;public class m{
public static class b implements com.kwad.sdk.core.response.kwai.a{}}
