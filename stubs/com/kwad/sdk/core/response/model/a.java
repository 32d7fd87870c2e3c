// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;public class a implements com.kwad.sdk.core.response.kwai.a{}
