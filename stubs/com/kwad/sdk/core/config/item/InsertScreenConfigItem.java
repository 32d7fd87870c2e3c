// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.config.item;public class InsertScreenConfigItem{
public static class InsertScreenConfig implements com.kwad.sdk.core.response.kwai.a{}}
