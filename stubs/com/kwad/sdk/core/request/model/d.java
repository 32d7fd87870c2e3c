// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.request.model;public class d implements com.kwad.sdk.core.response.kwai.a{}
