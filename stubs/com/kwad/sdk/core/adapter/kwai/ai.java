// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class ai implements com.kwad.sdk.core.d{}
