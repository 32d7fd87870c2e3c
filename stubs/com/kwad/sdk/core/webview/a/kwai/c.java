// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.webview.a.kwai;public class c implements com.kwad.sdk.core.response.kwai.a{}
