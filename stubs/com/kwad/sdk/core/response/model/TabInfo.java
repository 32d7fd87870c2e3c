// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;public class TabInfo implements com.kwad.sdk.core.response.kwai.a{}
