// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.collector;public class AppStatusRules{
public static class UploadConfig implements com.kwad.sdk.core.response.kwai.a{}}
