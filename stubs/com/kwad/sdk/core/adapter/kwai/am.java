// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class am implements com.kwad.sdk.core.d{}
