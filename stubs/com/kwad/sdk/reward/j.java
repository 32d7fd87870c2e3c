// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.reward;public class j{
public static class a implements com.kwad.sdk.core.response.kwai.a{}}
