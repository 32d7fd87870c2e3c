// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;public class AdTemplate implements com.kwad.sdk.core.response.kwai.a{}
