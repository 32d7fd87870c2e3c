/*
 * Resolves a handler object for a given model class through one hash lookup on a shared static
 * map. The static initializer creates exactly one handler instance per put and stores it under its
 * model class, and a(Class) then hands that same instance to every caller that asks for the class.
 * Keys are Class objects bounded to subtypes of com.kwad.sdk.core.response.kwai.a, and values are
 * of type com.kwad.sdk.core.d, so the compiler rejects any put whose key or value falls outside
 * those types.
 */
package com.kwad.sdk.core.adapter.kwai;

import com.kwad.sdk.collector.AppStatusRules;
import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatus;
import com.kwad.sdk.contentalliance.coupon.model.CouponStatusInfo;
import com.kwad.sdk.core.config.item.AvatarGuiderConfigItem;
import com.kwad.sdk.core.config.item.InsertScreenConfigItem;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.preload.SplashPreloadManager;
import com.kwad.sdk.core.report.CommercialAction;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.report.a_2;
import com.kwad.sdk.core.request.model.TaskStat;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.AggregatePageEntranceInfo;
import com.kwad.sdk.core.response.model.CouponInfo;
import com.kwad.sdk.core.response.model.HotspotInfo;
import com.kwad.sdk.core.response.model.HotspotListData;
import com.kwad.sdk.core.response.model.NewsInfo;
import com.kwad.sdk.core.response.model.PageInfo;
import com.kwad.sdk.core.response.model.PhotoAd;
import com.kwad.sdk.core.response.model.PhotoComment;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.response.model.PhotoShareInfo;
import com.kwad.sdk.core.response.model.PreloadData;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.response.model.TabInfo;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.home.download.HomeApkBannerData;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveInfo;
import com.kwad.tachikoma.config.TKConfigResultData;

import java.util.HashMap;
import java.util.Map;

/**
 * Static lookup table from a model class to the handler (a com.kwad.sdk.core.d) for it. The static block
 * fills it when the class is first initialized, so it is complete before any call to a(Class) can
 * run.
 */
public class cf {
  // Registry of the handler for each model class
  public static Map<Class<? extends com.kwad.sdk.core.response.kwai.a>, com.kwad.sdk.core.d> a = new HashMap<Class<? extends com.kwad.sdk.core.response.kwai.a>, com.kwad.sdk.core.d>(
          150);

  /**
   * Returns null for any class without its own put, including a null argument and a subclass of a
   * registered class, because HashMap.get matches only the exact key; callers have to handle that
   * null. Every caller shares the handler instances that are returned.
   */
  public static com.kwad.sdk.core.d a(Class<? extends com.kwad.sdk.core.response.kwai.a> modelClass) {
    return a.get(modelClass);
  }

  static {
    // Every handler below is constructed here, eagerly, the first time cf is initialized, so their
    // constructors all run then, whether or not a given class is ever looked up. The order of the
    // puts has no effect on lookups unless a key repeats, in which case the later put replaces the
    // earlier one.
    a.put(AdInfo.AdAggregateInfo.class, new f());
    a.put(AdStyleInfo.PlayDetailInfo.DetailTopToolBarInfo.class, new ax());
    a.put(AdStyleInfo.PlayEndInfo.class, new dc());
    // Nested classes such as PhotoInfo.VideoInfo are keys of their own. PhotoInfo gets a separate
    // put further down, because the lookup never moves from a nested class to its enclosing class
    // or back.
    a.put(PhotoInfo.VideoInfo.class, new eo());
    a.put(NewsInfo.class, new cp());
    // Keys are full Class objects, so classes that share a simple name in different packages or
    // different enclosing classes, such as the several nested a classes below, never collide.
    a.put(com.kwad.sdk.collector.kwai.e.class, new dp());
    // MatrixTemplate and BaseMatrixTemplate are registered separately, because a lookup never
    // falls back to the entry of a related type.
    a.put(AdMatrixInfo.MatrixTemplate.class, new cn());
    a.put(AdInfo.AdInsertScreenInfo.class, new l());
    a.put(AdProductInfo.class, new q());
    a.put(AdStyleInfo.PlayEndInfo.EndTopToolBarInfo.class, new bf());
    a.put(SplashPreloadManager.PreLoadPara.class, new dg());
    a.put(com.kwad.sdk.core.webview.jshandler.b.b_2.class, new cj());
    a.put(AppStatusRules.UploadConfig.class, new el());
    a.put(AdMatrixInfo.class, new o());
    a.put(SceneImpl.class, new do_());
    a.put(com.kwad.sdk.core.webview.jshandler.w.a.class, new dn());
    a.put(AdMatrixInfo.SplashInteractionInfo.class, new dw());
    a.put(com.kwad.sdk.core.webview.jshandler.q.a.class, new z());
    a.put(AdInfo.PlayableStyleInfo.class, new dd());
    a.put(AdInfo.AdBaseInfo.class, new g());
    a.put(HotspotListData.class, new bw());
    a.put(AdInfo.ComplianceInfo.class, new am());
    a.put(AdMatrixInfo.BottomBannerInfo.class, new ah());
    a.put(CouponInfo.class, new ap());
    a.put(AdStyleInfo.PlayDetailInfo.DetailWebCardInfo.class, new ay());
    a.put(com.kwad.sdk.c.kwai.d.class, new cs());
    a.put(AdInfo.H5Config.class, new bn());
    a.put(com.kwad.sdk.core.webview.a.kwai.d.class, new ds());
    a.put(PhotoInfo.ProductInfo.class, new dj());
    a.put(AdStyleInfo.PlayDetailInfo.PatchEcInfo.class, new cw());
    a.put(AvatarGuiderConfigItem.AvatarGuiderConfig.class, new ad());
    a.put(LiveInfo.CoverUrlCdn.class, new av());
    a.put(HotspotInfo.class, new bv());
    a.put(PhotoInfo.WallpaperInfo.class, new et());
    a.put(com.kwad.sdk.core.webview.jshandler.l.a.class, new as());
    a.put(com.kwad.sdk.core.request.model.c.class, new ag());
    a.put(AdStyleInfo.AdBrowseInfo.class, new h());
    // Registering AdInfo does not cover AdInfo.AdBaseInfo, AdInfo.AdMaterialInfo or any other
    // AdInfo member; each of those has its own line.
    a.put(AdInfo.class, new k());
    a.put(AdInfo.AdPreloadInfo.class, new p());
    // AdTemplate is registered on its own, separate from the AdInfo and AdStyleInfo types.
    a.put(AdTemplate.class, new u());
    a.put(com.kwad.sdk.core.webview.kwai.h.b.class, new bd());
    a.put(CommercialAction.TKPerformMsg.class, new eb());
    a.put(PhotoAd.class, new cx());
    a.put(AdStyleInfo.PlayDetailInfo.class, new da());
    // AdStyleInfo and its nested PlayDetailInfo and PlayEndInfo types appear as separate keys
    // scattered through this block; grouping does not matter, only that each class has a put.
    a.put(AdStyleInfo.class, new t());
    a.put(AdStyleInfo.PlayDetailInfo.DetailCommonInfo.class, new aw());
    a.put(com.kwad.sdk.core.webview.a.kwai.b.class, new co());
    a.put(com.kwad.sdk.core.config.item.i.a.class, new ca());
    a.put(AdInfo.AdRewardInfo.class, new r());
    a.put(AdStyleInfo.PlayEndInfo.AdWebCardInfo.class, new w());
    a.put(com.kwad.sdk.core.webview.jshandler.z.a.class, new ce());
    a.put(com.kwad.sdk.c.kwai.b.class, new ck());
    a.put(ActivityInfo.class, new e());
    a.put(TabInfo.class, new ec());
    a.put(AdStyleInfo.PlayEndInfo.HorizontalPatchAdInfo.class, new bu());
    a.put(com.kwad.sdk.core.webview.a.kwai.a.class, new ak());
    a.put(a_2.a.class, new bi());
    a.put(AdMatrixInfo.ActionBarInfoNew.class, new c());
    a.put(com.kwad.sdk.core.webview.a.kwai.f.class, new er());
    a.put(AdMatrixInfo.TemplateData.class, new eh());
    a.put(NewsInfo.ImageInfo.class, new by());
    a.put(com.kwad.sdk.core.webview.jshandler.x.a.class, new ee());
    a.put(AdMatrixInfo.SplashInfo.class, new dv());
    a.put(LiveInfo.User.class, new en());
    a.put(InstallActivateReminderConfigItem.InstallActivateReminderConfig.class, new cb());
    a.put(AggregatePageEntranceInfo.class, new y());
    a.put(AdInfo.DownloadSafeInfo.class, new bc());
    a.put(com.kwad.sdk.internal.api.a.class, new m());
    // ReportAction, ReportAction.LiveLogInfo and ReportAction.a each need their own put, for the
    // same exact-match reason.
    a.put(ReportAction.class, new dk());
    a.put(CouponStatus.class, new aq());
    a.put(InsertScreenConfigItem.InsertScreenConfig.class, new bz());
    // LiveInfo and its nested User, User.HeadUrl, CoverUrlCdn, CoverThumbnailUrl and
    // LiveStreamPlayCDNNode types are all separate keys.
    a.put(LiveInfo.class, new cg());
    a.put(SdkConfigData.TemplateConfig.class, new ef());
    a.put(PhotoInfo.TubeEpisode.class, new ej());
    a.put(TKConfigResultData.a.class, new an());
    a.put(com.kwad.sdk.core.response.model.b.class, new de());
    a.put(com.kwad.sdk.collector.kwai.d.class, new bh());
    a.put(com.kwad.sdk.core.report.m.class, new dl());
    a.put(AdInfo.AdvertiserInfo.class, new x());
    a.put(AdInfo.AdSplashInfo.class, new s());
    a.put(VideoPlayerStatus.class, new ep());
    a.put(AdMatrixInfo.Styles.class, new dz());
    a.put(com.kwad.sdk.c.kwai.c.class, new cr());
    a.put(com.kwad.sdk.core.webview.kwai.i.class, new cq());
    a.put(com.kwad.sdk.core.webview.jshandler.i.a.class, new bs());
    a.put(AdMatrixInfo.FullPageActionBarInfo.class, new bm());
    a.put(DownloadParams.class, new bb());
    a.put(com.kwad.sdk.c.kwai.a.class, new br());
    a.put(SdkConfigData.CouponActiveConfig.class, new ao());
    a.put(HomeApkBannerData.class, new bt());
    a.put(PhotoComment.class, new cy());
    a.put(com.kwad.sdk.core.report.p.a.class, new aj());
    a.put(PhotoShareInfo.ShareUrlInfo.class, new dr());
    a.put(AdInfo.AdTrackInfo.class, new v());
    a.put(com.kwad.sdk.splashscreen.kwai.b.class, new dx());
    a.put(AdInfo.AdConversionInfo.class, new i());
    a.put(com.kwad.sdk.core.request.model.j.class, new dy());
    a.put(com.kwad.sdk.core.webview.jshandler.n.b.class, new cd());
    a.put(com.kwad.sdk.core.webview.jshandler.b.a.class, new d());
    a.put(com.kwad.sdk.core.webview.jshandler.n.a.class, new cc());
    a.put(AdInfo.MaterialSize.class, new cm());
    a.put(com.kwad.sdk.core.request.model.d.class, new az());
    a.put(ABParams.class, new a());
    a.put(AdStyleInfo.PlayDetailInfo.PatchAdInfo.class, new cv());
    a.put(LiveInfo.CoverThumbnailUrl.class, new au());
    a.put(AdInfo.AdMaterialInfo.class, new n());
    a.put(URLPackage.class, new ek());
    a.put(ReportAction.LiveLogInfo.class, new ch());
    a.put(com.kwad.sdk.core.webview.jshandler.v.a.class, new es());
    a.put(CommercialAction.TKDownloadMsg.class, new ea());
    a.put(com.kwad.sdk.core.config.item.h.a.class, new bx());
    a.put(AdStyleInfo.ExtraDisplayInfo.class, new bk());
    a.put(com.kwad.sdk.core.webview.jshandler.q.b.class, new aa());
    a.put(com.kwad.sdk.core.webview.a.kwai.c.class, new db());
    a.put(CouponStatusInfo.class, new ar());
    a.put(AdMatrixInfo.BaseMatrixTemplate.class, new af());
    a.put(WebCardVideoPositionHandler.VideoPosition.class, new eq());
    a.put(PageInfo.class, new ct());
    a.put(com.kwad.sdk.core.request.model.g.a.class, new ab());
    a.put(AdStyleInfo.PlayDetailInfo.DrawAdInfo.class, new be());
    // The key is nested two levels deep, PhotoInfo.ProductInfo.ProductDetail, and stays
    // independent of both PhotoInfo and PhotoInfo.ProductInfo.
    a.put(PhotoInfo.ProductInfo.ProductDetail.class, new di());
    a.put(LiveInfo.User.HeadUrl.class, new bq());
    a.put(com.kwad.sdk.reward.j.a.class, new al());
    a.put(com.kwad.sdk.core.response.model.a.class, new bg());
    a.put(SplashPreloadManager.PreLoadItem.class, new df());
    a.put(com.kwad.sdk.core.webview.jshandler.m.b.class, new bo());
    a.put(AdStyleInfo.PlayDetailInfo.ActionBarInfo.class, new b());
    a.put(PreloadData.class, new dh());
    a.put(AdMatrixInfo.AdDataV2.class, new j());
    a.put(TaskStat.class, new ed());
    a.put(com.kwad.sdk.core.webview.jshandler.h.a.class, new em());
    a.put(LiveInfo.LiveStreamPlayCDNNode.class, new ci());
    a.put(AdInfo.AdMaterialInfo.MaterialFeature.class, new cl());
    a.put(AdStyleInfo.ExposeTagInfo.class, new bj());
    a.put(com.kwad.sdk.core.webview.jshandler.p.a.class, new cu());
    a.put(com.kwad.sdk.collector.kwai.f.class, new dt());
    a.put(SdkConfigData.TemplateConfigMap.class, new eg());
    a.put(PhotoInfo.AuthorInfo.class, new ac());
    a.put(ReportInfo.class, new dm());
    a.put(PhotoInfo.class, new cz());
    a.put(com.kwad.sdk.core.webview.a.kwai.e.class, new du());
    a.put(com.kwad.sdk.core.webview.jshandler.u.a.class, new ei());
    a.put(PhotoInfo.BaseInfo.class, new ae());
    a.put(com.kwad.sdk.core.webview.kwai.h.a.class, new ba());
    a.put(AdStyleInfo.FeedAdInfo.class, new bl());
    a.put(AdMatrixInfo.ShakeInfo.class, new dq());
    a.put(PhotoInfo.CoverInfo.class, new at());
    a.put(ReportAction.a.class, new ai());
    a.put(AdStyleInfo.PlayDetailInfo.WidgetAdInfo.class, new eu());
    // After this last of 150 puts, the map stays within its starting size. An initial capacity of
    // 150 rounds up to a table of 256 slots, and with the default load factor of 0.75 the resize
    // threshold is 192, so none of these puts triggers a resize. A new model class needs one more
    // put line here with its handler, or a(Class) returns null for it.
    a.put(com.kwad.sdk.core.webview.jshandler.e.a.class, new bp());
  }
}
