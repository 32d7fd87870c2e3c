// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class cy implements com.kwad.sdk.core.d{}
