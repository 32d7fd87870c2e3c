// Stand-in for a Kuaishou SDK internal handler type.
package com.kwad.sdk.core;public interface d{}
