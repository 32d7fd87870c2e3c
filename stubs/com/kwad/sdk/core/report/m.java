// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.report;public class m implements com.kwad.sdk.core.response.kwai.a{}
