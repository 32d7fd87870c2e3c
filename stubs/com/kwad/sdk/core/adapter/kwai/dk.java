// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class dk implements com.kwad.sdk.core.d{}
