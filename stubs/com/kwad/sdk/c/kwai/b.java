// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.c.kwai;public class b implements com.kwad.sdk.core.response.kwai.a{}
