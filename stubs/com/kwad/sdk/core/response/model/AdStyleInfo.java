// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.response.model;import com.kwad.sdk.core.response.kwai.a;public class AdStyleInfo implements a{
public static class PlayDetailInfo implements a{
public static class DetailTopToolBarInfo implements a{}
public static class DetailWebCardInfo implements a{}
public static class PatchEcInfo implements a{}
public static class DetailCommonInfo implements a{}
public static class PatchAdInfo implements a{}
public static class DrawAdInfo implements a{}
public static class ActionBarInfo implements a{}
public static class WidgetAdInfo implements a{}}
public static class PlayEndInfo implements a{
public static class EndTopToolBarInfo implements a{}
public static class AdWebCardInfo implements a{}
public static class HorizontalPatchAdInfo implements a{}}
public static class AdBrowseInfo implements a{}
public static class ExtraDisplayInfo implements a{}
public static class ExposeTagInfo implements a{}
public static class FeedAdInfo implements a{}}
