// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class dj implements com.kwad.sdk.core.d{}
