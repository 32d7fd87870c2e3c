// Stand-in for a Kuaishou SDK internal handler.
package com.kwad.sdk.core.adapter.kwai;class av implements com.kwad.sdk.core.d{}
