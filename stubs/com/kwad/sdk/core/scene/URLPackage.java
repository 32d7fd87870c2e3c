// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.scene;public class URLPackage implements com.kwad.sdk.core.response.kwai.a{}
