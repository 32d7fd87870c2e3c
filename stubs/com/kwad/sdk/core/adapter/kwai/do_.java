// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class do_ implements com.kwad.sdk.core.d{}
