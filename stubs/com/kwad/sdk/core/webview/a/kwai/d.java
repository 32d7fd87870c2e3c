// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.webview.a.kwai;public class d implements com.kwad.sdk.core.response.kwai.a{}
