// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.c.kwai;public class a implements com.kwad.sdk.core.response.kwai.a{}
