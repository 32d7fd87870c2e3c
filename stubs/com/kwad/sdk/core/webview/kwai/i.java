// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.webview.kwai;public class i implements com.kwad.sdk.core.response.kwai.a{}
