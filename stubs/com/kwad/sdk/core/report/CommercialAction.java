// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.report;import com.kwad.sdk.core.response.kwai.a;public class CommercialAction{
public static class TKPerformMsg implements a{}
public static class TKDownloadMsg implements a{}}
