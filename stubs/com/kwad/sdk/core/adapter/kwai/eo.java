// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class eo implements com.kwad.sdk.core.d{}
