// Stand-in for a Kuaishou SDK internal model base type.
package com.kwad.sdk.core.response.kwai;public interface a{}
