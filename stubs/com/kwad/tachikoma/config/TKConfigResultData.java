// Stand-in for a Kuaishou SDK internal type.
package com.kwad.tachikoma.config;public class TKConfigResultData{
public static class a implements com.kwad.sdk.core.response.kwai.a{}}
