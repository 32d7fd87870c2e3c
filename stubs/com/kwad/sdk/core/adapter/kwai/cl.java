// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class cl implements com.kwad.sdk.core.d{}
