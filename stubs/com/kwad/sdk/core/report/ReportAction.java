// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.report;public class ReportAction implements com.kwad.sdk.core.response.kwai.a{
public static class LiveLogInfo implements com.kwad.sdk.core.response.kwai.a{}
public static class a implements com.kwad.sdk.core.response.kwai.a{}}
