// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class cw implements com.kwad.sdk.core.d{}
