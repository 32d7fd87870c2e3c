// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class bv implements com.kwad.sdk.core.d{}
