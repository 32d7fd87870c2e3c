// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.report;public class a_2{
public static class a implements com.kwad.sdk.core.response.kwai.a{}}
