// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.config.item;public class h{
public static class a implements com.kwad.sdk.core.response.kwai.a{}}
