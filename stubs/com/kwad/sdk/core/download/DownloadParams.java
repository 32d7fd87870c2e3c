// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.download;public class DownloadParams implements com.kwad.sdk.core.response.kwai.a{}
