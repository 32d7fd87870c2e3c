// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class bj implements com.kwad.sdk.core.d{}
