// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;import com.kwad.sdk.core.response.kwai.a;public class AdMatrixInfo implements a{
public static class MatrixTemplate implements a{}
public static class SplashInteractionInfo implements a{}
public static class BottomBannerInfo implements a{}
public static class ActionBarInfoNew implements a{}
public static class TemplateData implements a{}
public static class SplashInfo implements a{}
public static class Styles implements a{}
public static class FullPageActionBarInfo implements a{}
public static class BaseMatrixTemplate implements a{}
public static class AdDataV2 implements a{}
public static class ShakeInfo implements a{}}
