// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.config.item;public class InstallActivateReminderConfigItem{
public static class InstallActivateReminderConfig implements com.kwad.sdk.core.response.kwai.a{}}
