// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.webview.a.kwai;public class b implements com.kwad.sdk.core.response.kwai.a{}
