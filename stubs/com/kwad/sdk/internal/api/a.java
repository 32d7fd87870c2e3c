// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.internal.api;public class a implements com.kwad.sdk.core.response.kwai.a{}
