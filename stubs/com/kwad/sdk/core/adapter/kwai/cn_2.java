// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class cn_2 implements com.kwad.sdk.core.d_2{}
