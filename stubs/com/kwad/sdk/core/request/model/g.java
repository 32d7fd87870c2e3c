// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.request.model;public class g{
public static class a implements com.kwad.sdk.core.response.kwai.a{}}
