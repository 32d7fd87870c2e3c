// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.collector.kwai;public class e implements com.kwad.sdk.core.response.kwai.a{}
