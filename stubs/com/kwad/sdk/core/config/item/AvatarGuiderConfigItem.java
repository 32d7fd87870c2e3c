// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.config.item;public class AvatarGuiderConfigItem{
public static class AvatarGuiderConfig implements com.kwad.sdk.core.response.kwai.a{}}
