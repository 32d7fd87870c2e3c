// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;import com.kwad.sdk.core.response.kwai.a;public class SdkConfigData{
public static class TemplateConfig implements a{}
public static class CouponActiveConfig implements a{}
public static class TemplateConfigMap implements a{}}
