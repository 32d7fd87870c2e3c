/*
 * Wraps one native ad object from any of several ad networks behind the NativeAdResponse2
 * interface, and picks its behaviour from the unionType code given at construction: "tx", "bd",
 * "ks", "tt", "kj", "pt", or any code AdTypeUtils.isKjApiType accepts. Almost every method first
 * checks nativeResponse for null and then casts it to the class that matches the code, so the code
 * and the object's real class must agree or a ClassCastException is thrown. bindAdToView wires
 * impression and click handling onto the container and forwards those events to the listeners.
 * bindMediaView places a network-specific video view inside a KjMediaView and relays playback
 * events to nativeAdMediaListener. The getters return "", 0, false or null when a type has no
 * branch.
 */
package com.bravonor.adsdk.bean;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjApiNativeListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.NativeAdMediaListener;
import com.bravonor.adsdk.Utils.AdTypeUtils;
import com.bravonor.adsdk.Utils.AppNameUtils;
import com.bravonor.adsdk.Utils.VersionUtils;
import com.bravonor.adsdk.nativead.AdmBean;
import com.bravonor.adsdk.nativead.AdmResponse;
import com.bravonor.adsdk.nativead.PengTaiNativeResponse;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.KjMediaView;
import com.bravonor.adsdk.view.KjNativeAdContainer;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

//适配多个个平台的的原生接口
public class NativeElementData3 implements NativeAdResponse2 {

    /**
     * Network code compared by equals in every method; a null code matches none of the literal
     * branches and only reaches the isKjApiType checks or the default return values.
     */
    private String unionType;
    private Context context;
    /**
     * Created only by bindMediaView for "bd"; resumeVideo, pauseVideo and destroy act on it only
     * when it is non-null, so calling them before the media view is bound does nothing for that
     * type.
     */
    private XNativeView xNativeView;
    /**
     * Raw ad object whose class must match unionType: NativeUnifiedADData for "tx", NativeResponse
     * for "bd", KsNativeAd for "ks", TTFeedAd for "tt", NativeElementData for "kj",
     * AdKjApiData.AdKjApiItemData for kj-api codes, and AdmResponse for "pt" in getDesc and
     * getIconUrl.
     */
    private Object nativeResponse;
    /**
     * Target of the video events relayed by bindMediaView; every relay checks it for null, so it
     * can be set before or after binding, and events that arrive while it is unset are dropped.
     */
    private NativeAdMediaListener nativeAdMediaListener;
    /**
     * For kj-api codes, bindAdToView wires impression and click only if this listener is already
     * set when it runs; setting it later has no effect on a view that is already bound.
     */
    private KjApiNativeListener kjApiNativeListener;
    /**
     * Separate exposure and click tracker for "pt"; both calls are skipped while it is null.
     */
    private PengTaiNativeResponse pengTaiNativeResponse;
    /**
     * Receives show and click reports tagged with the network code, the zone id, "inScreen" and 0;
     * the "bd", "ks" and "tt" callbacks call it without a null check, so it must be set before
     * such an ad is shown or clicked.
     */
    private AdStateListener adStateListener;
    /**
     * Receives onAdShow and onAdClick from the "bd", "ks" and "tt" callbacks, which call it
     * directly, so it must be set before those ads are bound and shown.
     */
    private KjInterstitialADListener kjInterstitialADListener;
    /**
     * Zone id passed unchanged in every adStateListener report; it stays null unless
     * setUnionAdZoneId is called before the events fire.
     */
    private String unionAdZoneId;

    /**
     * Only stores its arguments; the caller must pass a unionType that matches the class of
     * nativeResponse, because no check is made here.
     */
    public NativeElementData3(Context context, Object nativeResponse, String unionType) {
        this.context = context;
        this.nativeResponse = nativeResponse;
        this.unionType = unionType;
    }

    /**
     * Must be called before binding a "bd", "ks" or "tt" ad, since their callbacks report to this
     * listener directly.
     */
    public void setAdStateListener(AdStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    /**
     * Set before binding so that show and click reports carry the zone id instead of null.
     */
    public void setUnionAdZoneId(String unionAdZoneId) {
        this.unionAdZoneId = unionAdZoneId;
    }

    /**
     * Must be set before bindAdToView for kj-api codes, because the binding step is skipped
     * entirely when it is null.
     */
    public void setOnKjApiNativeListener(KjApiNativeListener kjApiNativeListener) {

        this.kjApiNativeListener = kjApiNativeListener;

    }


    /**
     * Like adStateListener, it is called without a null check from the "bd", "ks" and "tt"
     * interaction callbacks.
     */
    public void setKjInterstitialADListener(KjInterstitialADListener kjInterstitialADListener) {
        this.kjInterstitialADListener = kjInterstitialADListener;
    }

    /**
     * Each network gets its own wiring: "tx" hands layoutParams and clickViews to the SDK; "pt"
     * reports exposure at once and clicks from the whole container; "bd" combines a container
     * click handler with SDK registration; "kj" records the impression immediately; "ks" and "tt"
     * register clickViews with their SDKs; kj-api codes report the show and track touches and
     * clicks. layoutParams is used only by "tx", and clickViews only by "tx", "ks" and "tt".
     */
    @Override
    public void bindAdToView(final KjNativeAdContainer kjNativeAdContainer, FrameLayout.LayoutParams layoutParams, List<View> clickViews) {
        // A null ad leaves the container unwired, with no listener calls.
        if (nativeResponse == null) {
            return;
        }
        // For "tx" the SDK does its own exposure and click tracking, so no local listener is
        // notified from this branch.
        if ("tx".equals(unionType)) {
            ((NativeUnifiedADData) nativeResponse).bindAdToView(context, kjNativeAdContainer, layoutParams, clickViews);
        } else if ("pt".equals(unionType)) {
            // Exposure is reported when the ad is bound, not when the container becomes visible on
            // screen.
            if (pengTaiNativeResponse != null) {
                pengTaiNativeResponse.onExposed();
            }
            // The whole container becomes the click target; clickViews is ignored for this type.
            kjNativeAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pengTaiNativeResponse != null) {
                        pengTaiNativeResponse.onClicked();
                    }

                }
            });
        } else if ("bd".equals(unionType)) {
            // Container clicks go straight to handleClick with true, in addition to the clicks the
            // SDK detects through the registration below.
            kjNativeAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NativeResponse) nativeResponse).handleClick(v, true);
                }
            });
            ((NativeResponse) nativeResponse).registerViewForInteraction(kjNativeAdContainer, new NativeResponse.AdInteractionListener() {
                // Union clicks, exposure failures and status changes are not forwarded; only
                // exposure and ad clicks reach the listeners.
                @Override
                public void onAdUnionClick() {

                }

                // Exposure is forwarded to both listeners, and the state report is tagged "bd".
                @Override
                public void onADExposed() {
                    kjInterstitialADListener.onAdShow();
                    adStateListener.show("bd", unionAdZoneId, "inScreen", 0);
                }

                @Override
                public void onADExposureFailed(int reason) {

                }

                @Override
                public void onADStatusChanged() {

                }

                // Ad clicks are forwarded to both listeners in the same way as exposure, tagged
                // "bd".
                @Override
                public void onAdClick() {
                    kjInterstitialADListener.onAdClick();
                    adStateListener.click("bd", unionAdZoneId, "inScreen", 0);
                }
            });
        } else if ("kj".equals(unionType)) {
            ((NativeElementData) nativeResponse).recordImpression(kjNativeAdContainer);
            // The impression was recorded just above at bind time; container clicks go to
            // NativeElementData.handleClick with the tapped view.
            kjNativeAdContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NativeElementData) nativeResponse).handleClick(v);
                }
            });
        } else if ("ks".equals(unionType)) {
            ((KsNativeAd) nativeResponse).registerViewForInteraction(kjNativeAdContainer, clickViews, new KsNativeAd.AdInteractionListener() {
                // Clicks on any registered view are reported to both listeners, tagged "ks".
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    kjInterstitialADListener.onAdClick();
                    adStateListener.click("ks", unionAdZoneId, "inScreen", 0);
                }

                // Show events from the SDK go to both listeners, tagged "ks".
                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    kjInterstitialADListener.onAdShow();
                    adStateListener.show("ks", unionAdZoneId, "inScreen", 0);
                }

                // Download tip dialog events are not forwarded to any listener.
                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });
        } else if ("tt".equals(unionType)) {
            ((TTFeedAd) nativeResponse).registerViewForInteraction(kjNativeAdContainer, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
                // Plain clicks are reported to both listeners, tagged "tt".
                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                    kjInterstitialADListener.onAdClick();
                    adStateListener.click("tt", unionAdZoneId, "inScreen", 0);
                }

                // Creative clicks produce exactly the same reports as plain clicks, so listeners
                // cannot tell the two apart.
                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                    kjInterstitialADListener.onAdClick();
                    adStateListener.click("tt", unionAdZoneId, "inScreen", 0);
                }

                // Show events go to both listeners, tagged "tt".
                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                    kjInterstitialADListener.onAdShow();
                    adStateListener.show("tt", unionAdZoneId, "inScreen", 0);
                }
            });
        } else if (AdTypeUtils.isKjApiType(unionType)) {
            // With the listener set, the show is reported at bind time; with it null, neither the
            // show nor touch or click handling is wired.
            if (kjApiNativeListener != null) {
                kjApiNativeListener.onShowKjApiListener((AdKjApiData.AdKjApiItemData) nativeResponse);
                // Returns false so the touch is not consumed and the click listener below still
                // fires; the down and up points are stored in GlobalConstants before onClick runs,
                // so the click handler can read them.
                kjNativeAdContainer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        recordTouchPoint(view, motionEvent);
                        return false;
                    }

                });
                // The container size is written to global static fields just before the click
                // callback so the listener can read it; these fields are shared by every instance,
                // and the last click overwrites them.
                kjNativeAdContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again because the listener field could have been replaced with
                        // null after binding.
                        if (kjApiNativeListener != null) {
                            GlobalConstants.KJ_API_WIDTH = kjNativeAdContainer.getWidth();
                            GlobalConstants.KJ_API_HEIGHT = kjNativeAdContainer.getHeight();
                            kjApiNativeListener.onClickKjApiListener((AdKjApiData.AdKjApiItemData) nativeResponse);

                        }
                    }
                });
            }
        }


    }

    /**
     * Stores the down and up points as decimal strings truncated to int, relative to the view that
     * received the touch; for example an x of 123.7 becomes "123". Move and cancel events change
     * nothing, so after a cancel the previous down values stay in place.
     */
    private void recordTouchPoint(View view, MotionEvent e) {

        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:  // 手指按下
                GlobalConstants.JH_DX = "" + (int) e.getX();
                GlobalConstants.JH_DY = "" + (int) e.getY();
                break;
            case MotionEvent.ACTION_MOVE:  // 手指按下后移动
                break;
            case MotionEvent.ACTION_UP:   // 手指在屏幕上抬起
                GlobalConstants.JH_UX = "" + (int) e.getX();
                GlobalConstants.JH_UY = "" + (int) e.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;

        }


    }

    /**
     * Chooses the video view by network and relays its playback events to nativeAdMediaListener:
     * "tx" binds a new MediaView, "ks" adds the SDK's video view, "bd" builds and renders an
     * XNativeView, and "tt" adds the SDK ad view. Other codes, and a null ad, add nothing.
     */
    @Override
    public void bindMediaView(KjMediaView kjMediaView) {
        if (nativeResponse == null) {
            return;
        }
        if ("tx".equals(unionType)) {
            // A new MediaView is built on every call, and it is added to kjMediaView before the
            // SDK binds it.
            MediaView mediaView = new MediaView(context);
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);

            }
            // addView appends, so each extra call on the same KjMediaView adds one more child.
            kjMediaView.addView(mediaView);
            // Playback options come from getVideoOption, which builds a new object each time.
            VideoOption videoOption = getVideoOption();
            //绑定播放视频的View，这个是必须的
            ((NativeUnifiedADData) nativeResponse).bindMediaView(mediaView, videoOption, new com.qq.e.ads.nativ.NativeADMediaListener() {
                // Each SDK callback below forwards to the matching NativeAdMediaListener method,
                // after checking the listener for null.
                @Override
                public void onVideoInit() {

                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoInit();
                    }
                }

                @Override
                public void onVideoLoading() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoLoading();
                    }
                }

                @Override
                public void onVideoReady() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoReady();
                    }
                }

                // The duration reported by the SDK is dropped, because the listener method takes
                // no argument.
                @Override
                public void onVideoLoaded(int videoDuration) {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoLoaded();
                    }
                }

                @Override
                public void onVideoStart() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoCompleted();
                    }
                }

                // The SDK error object is split into its numeric code and its message for the
                // listener.
                @Override
                public void onVideoError(AdError adError) {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onVideoStop() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoStop();
                    }
                }

                @Override
                public void onVideoClicked() {

                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoClicked();
                    }
                }
            });
        } else if ("".equals(unionType)) {
        } else if ("ks".equals(unionType)) {
            ((KsNativeAd) nativeResponse).setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayStart() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoStart();
                    }
                }

                // The extra code is passed as a string; for example what 1 with extra 5 gives
                // onVideoError(1, "5").
                @Override
                public void onVideoPlayError(int what, int extra) {

                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoError(what, extra + "");
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoCompleted();
                    }
                }
            });
            // Sound is off, and dataFlowAutoStart is set to false.
            KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)//设置视频静音与否
                    .dataFlowAutoStart(false)
                    .build();
            // A null view means there is nothing to show, and nothing is added.
            View videoView = ((KsNativeAd) nativeResponse).getVideoView(context, videoPlayConfig);
            if (videoView != null) {
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the view is first detached from any earlier container.
                if (videoView.getParent() != null) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                kjMediaView.addView(videoView);

            }

        } else if ("bd".equals(unionType)) {
            // Kept in the field so that resumeVideo, pauseVideo and destroy can reach it later;
            // setNativeItem must run before render so the view knows which ad to draw.
            xNativeView = new XNativeView(context);
            kjMediaView.addView(xNativeView);
            // 绑定当前播放的的广告
            xNativeView.setNativeItem((NativeResponse) nativeResponse);
            // 渲染广告视图
            xNativeView.render();
            // 设置广告监听器
            xNativeView.setNativeVideoListener(new INativeVideoListener() {
                // The start of rendering is reported as the start of the video.
                @Override
                public void onRenderingStart() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onResume() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoResume();
                    }
                }

                @Override
                public void onPause() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onCompletion() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoCompleted();
                    }
                }

                // The callback gives no error details, so a fixed code 0 and a fixed message are
                // sent.
                @Override
                public void onError() {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoError(0, "视频播放出错啦");
                    }
                }
            });
            // Clicks on the video view itself trigger no action here; ad clicks are handled by
            // bindAdToView.
            xNativeView.setNativeViewClickListener(new XNativeView.INativeViewClickListener() {
                @Override
                public void onNativeViewClick(XNativeView nativeView) {
                }
            });

        } else if ("tt".equals(unionType)) {

            ((TTFeedAd) nativeResponse).setVideoAdListener(new TTFeedAd.VideoAdListener() {
                // The load event of the "tt" SDK is reported as onVideoLoaded; each relay checks
                // the listener for null.
                @Override
                public void onVideoLoad(TTFeedAd ttFeedAd) {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoLoaded();
                    }
                }

                // The extra code is turned into a string, the same way as on the "ks" path.
                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoError(errorCode, extraCode + "");
                    }
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoResume();
                    }
                }

                // Progress updates are not forwarded.
                @Override
                public void onProgressUpdate(long current, long duration) {


                }

                @Override
                public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                    if (nativeAdMediaListener != null) {
                        nativeAdMediaListener.onVideoCompleted();
                    }
                }
            });
            // The SDK ad view is requested after the video listener is set; a null view adds
            // nothing, and a view that already has a parent is detached first for the same reason
            // as above.
            View adView = ((TTFeedAd) nativeResponse).getAdView();


            if (adView != null) {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                kjMediaView.addView(adView);
            }

        }
    }

    /**
     * Used by the "tx" branch of bindMediaView; each call returns a new option object, so changing
     * a flag here changes every "tx" video bound afterwards.
     */
    public VideoOption getVideoOption() {
        return new VideoOption.Builder()
                .setAutoPlayPolicy(0)                                          // WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true)                                        // 自动播放时为静音
                .setDetailPageMuted(false)                                     // 详情页播放视频时不静音
                .setNeedCoverImage(true)                                       // 是否需要视频封面图
                .setNeedProgressBar(false)                                     // 是否显示视频进度条
                .setEnableDetailPage(false)                                    // 是否允许视频组件点击进入详情页
                .setEnableUserControl(false)                                   // 是否允许用户控制视频播放
                .build();

    }


    /**
     * Acts only for "bd", through the XNativeView made by bindMediaView, and for "tx"; every other
     * code does nothing.
     */
    @Override
    public void resumeVideo() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                if (xNativeView != null) {
                    xNativeView.resume();
                }
            } else if ("tx".equals(unionType)) {
                ((NativeUnifiedADData) nativeResponse).resumeVideo();
            }
        }
    }


    /**
     * Mirrors resumeVideo: "bd" pauses through xNativeView when it exists, "tx" through the SDK,
     * and other codes do nothing.
     */
    @Override
    public void pauseVideo() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                if (xNativeView != null) {
                    xNativeView.pause();
                }
            } else if ("tx".equals(unionType)) {
                ((NativeUnifiedADData) nativeResponse).pauseVideo();
            }
        }
    }

    /**
     * Only "tx" has an explicit start call; every other code does nothing here.
     */
    @Override
    public void playVideo() {
        if (nativeResponse != null) {
            if ("tx".equals(unionType)) {
                ((NativeUnifiedADData) nativeResponse).startVideo();
            }
        }
    }

    /**
     * "ks" returns the ad description, so getTitle and getDesc give the same text for that type;
     * "pt" and unmatched codes return "".
     */
    @Override
    public String getTitle() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getTitle();
            } else if ("tx".equals(unionType)) {
                return ((NativeUnifiedADData) nativeResponse).getTitle();
            } else if ("pt".equals(unionType)) {
                return "";
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getTitle();
            } else if ("ks".equals(unionType)) {
                return ((KsNativeAd) nativeResponse).getAdDescription();
            } else if ("tt".equals(unionType)) {
                return ((TTFeedAd) nativeResponse).getTitle();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getAdName();
            }
        }
        return "";
    }

    /**
     * For "pt" the text comes from the title of the first asset in the AdmBean, not from a
     * description field.
     */
    @Override
    public String getDesc() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getDesc();
            } else if ("tx".equals(unionType)) {
                return ((NativeUnifiedADData) nativeResponse).getDesc();
            } else if ("pt".equals(unionType)) {
                AdmBean admBean = ((AdmResponse) nativeResponse).getAdmBean();
                // Each step of the chain is checked before use; for example assets whose first
                // entry has title text "Sale" return "Sale", while an empty list, a null title or
                // empty text fall through to the "" at the end of the method.
                if (admBean.getAssets() != null && admBean.getAssets().size() > 0 && admBean.getAssets().get(0) != null && admBean.getAssets().get(0).getTitle() != null && !TextUtils.isEmpty(admBean.getAssets().get(0).getTitle().getText())) {
                    return admBean.getAssets().get(0).getTitle().getText();
                }
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getDesc();
            } else if ("ks".equals(unionType)) {
                return ((KsNativeAd) nativeResponse).getAdDescription();
            } else if ("tt".equals(unionType)) {
                return ((TTFeedAd) nativeResponse).getDescription();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getAdInfo();
            }
        }
        return "";
    }

    /**
     * "pt" reads the image URL of the second asset, at index 1, so the list needs at least two
     * entries; a list of one asset returns "".
     */
    @Override
    public String getIconUrl() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getIconUrl();
            } else if ("tx".equals(unionType)) {
                return ((NativeUnifiedADData) nativeResponse).getIconUrl();
            } else if ("pt".equals(unionType)) {
                AdmBean admBean = ((AdmResponse) nativeResponse).getAdmBean();
                if (admBean.getAssets() != null && admBean.getAssets().size() > 1 && admBean.getAssets().get(1) != null && admBean.getAssets().get(1).getImg() != null && !TextUtils.isEmpty(admBean.getAssets().get(1).getImg().getUrl())) {
                    return admBean.getAssets().get(1).getImg().getUrl();
                }
                return "";
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getIconUrl();
            } else if ("ks".equals(unionType)) {
                return ((KsNativeAd) nativeResponse).getAppIconUrl();
            } else if ("tt".equals(unionType)) {
                // The "tt" icon URL is read through getIcon() with no check in between.
                return ((TTFeedAd) nativeResponse).getIcon().getImageUrl();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getIconUrl();
            }
        }
        return "";
    }

    /**
     * "ks" and "tt" return the URL of the first image in their lists, or "" when the list is null
     * or empty; "pt" has no branch here and gets "".
     */
    @Override
    public String getImgUrl() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getImageUrl();
            } else if ("tx".equals(unionType)) {
                return ((NativeUnifiedADData) nativeResponse).getImgUrl();
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getPicUrl();
            } else if ("ks".equals(unionType)) {
                if (((KsNativeAd) nativeResponse).getImageList() != null && ((KsNativeAd) nativeResponse).getImageList().size() > 0) {
                    return ((KsNativeAd) nativeResponse).getImageList().get(0).getImageUrl();
                }
                return "";
            } else if ("tt".equals(unionType)) {
                return ((TTFeedAd) nativeResponse).getImageList() != null && ((TTFeedAd) nativeResponse).getImageList().size() > 0 ? ((TTFeedAd) nativeResponse).getImageList().get(0).getImageUrl() : "";
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getPicUrl();
            }
        }
        return "";
    }

    /**
     * Each network has its own rule: "bd" action type equal to 2, "tt" interaction type equal to
     * 4, "kj" and kj-api download flags equal to the string "1", "ks" an app name accepted by
     * AppNameUtils, and "pt" always true. Unmatched codes get false.
     */
    @Override
    public boolean isAppAd() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getAdActionType() == 2 ? true : false;
            } else if ("tx".equals(unionType)) {
                return ((NativeUnifiedADData) nativeResponse).isAppAd();
            } else if ("pt".equals(unionType)) {
                return true;
            } else if ("kj".equals(unionType)) {
                return "1".equals(((NativeElementData) nativeResponse).isDownApp());
            } else if ("ks".equals(unionType)) {
                return AppNameUtils.isValidAppName(((KsNativeAd) nativeResponse).getAppName());
            } else if ("tt".equals(unionType)) {
                return ((TTFeedAd) nativeResponse).getInteractionType() == 4 ? true : false;
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return "1".equals(((AdKjApiData.AdKjApiItemData) nativeResponse).getIsDownApp());
            }
        }
        return false;
    }

    /**
     * "tx" reads the version from getAppMiitInfo only when VersionUtils.compareVersion does not
     * return -1 and the info is non-null, and returns "" otherwise. "kj" and kj-api turn null into
     * "", "bd" and "ks" return the SDK value unchanged, and "tt" and "pt" get "".
     */
    @Override
    public String getAppVersion() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getAppVersion();
            } else if ("tx".equals(unionType)) {
                if (VersionUtils.compareVersion(SDKStatus.getIntegrationSDKVersion(), "") != -1) {
                    if (((NativeUnifiedADData) nativeResponse).getAppMiitInfo() != null) {
                        return ((NativeUnifiedADData) nativeResponse).getAppMiitInfo().getVersionName();
                    }
                }
                return "";
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getAppVersionName() != null ? ((NativeElementData) nativeResponse).getAppVersionName() : "";
            } else if ("ks".equals(unionType)) {
                return ((KsNativeAd) nativeResponse).getAppVersion();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getAppVersionName() != null ? ((AdKjApiData.AdKjApiItemData) nativeResponse).getAppVersionName() : "";
            }
        }
        return "";
    }

    /**
     * "bd" uses the brand name as the app name; "tx" follows the same version and info gate as
     * getAppVersion; "tt" and "pt" get "".
     */
    @Override
    public String getAppName() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getBrandName();
            } else if ("tx".equals(unionType)) {
                if (VersionUtils.compareVersion(SDKStatus.getIntegrationSDKVersion(), "") != -1) {
                    if (((NativeUnifiedADData) nativeResponse).getAppMiitInfo() != null) {
                        return ((NativeUnifiedADData) nativeResponse).getAppMiitInfo().getAppName();
                    }
                }
                return "";
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getAppName() != null ? ((NativeElementData) nativeResponse).getAppName() : "";
            } else if ("ks".equals(unionType)) {
                return ((KsNativeAd) nativeResponse).getAppName();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getAppName() != null ? ((AdKjApiData.AdKjApiItemData) nativeResponse).getAppName() : "";
            }

        }
        return "";
    }

    /**
     * Returns the privacy link with the same per-network pattern: "tx" is gated on the version
     * check and non-null info, "kj" and kj-api map null to "", and "bd" and "ks" pass their value
     * through.
     */
    @Override
    public String getPrivacy() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getAppPrivacyLink();
            } else if ("tx".equals(unionType)) {
                if (VersionUtils.compareVersion(SDKStatus.getIntegrationSDKVersion(), "") != -1) {
                    if (((NativeUnifiedADData) nativeResponse).getAppMiitInfo() != null) {
                        return ((NativeUnifiedADData) nativeResponse).getAppMiitInfo().getPrivacyAgreement();
                    }
                }
                return "";
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getPrivacy() != null ? ((NativeElementData) nativeResponse).getPrivacy() : "";
            } else if ("ks".equals(unionType)) {
                return ((KsNativeAd) nativeResponse).getAppPrivacyUrl();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getPrivacy() != null ? ((AdKjApiData.AdKjApiItemData) nativeResponse).getPrivacy() : "";
            }

        }
        return "";
    }

    /**
     * Returns the permission link with the same pattern as getPrivacy; "tt" and "pt" have no
     * branch and get "".
     */
    @Override
    public String getPermissions() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getAppPermissionLink();
            } else if ("tx".equals(unionType)) {
                if (VersionUtils.compareVersion(SDKStatus.getIntegrationSDKVersion(), "") != -1) {
                    if (((NativeUnifiedADData) nativeResponse).getAppMiitInfo() != null) {
                        return ((NativeUnifiedADData) nativeResponse).getAppMiitInfo().getPermissionsUrl();
                    }
                }
                return "";
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getPermissions() != null ? ((NativeElementData) nativeResponse).getPermissions() : "";
            } else if ("ks".equals(unionType)) {
                return ((KsNativeAd) nativeResponse).getPermissionInfoUrl();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getPermissions() != null ? ((AdKjApiData.AdKjApiItemData) nativeResponse).getPermissions() : "";
            }

        }
        return "";
    }

    /**
     * The developer comes from the publisher for "bd", the author name for "tx", the brand name
     * for "kj" and kj-api, and the corporation name for "ks".
     */
    @Override
    public String getDeveloper() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getPublisher();
            } else if ("tx".equals(unionType)) {
                if (VersionUtils.compareVersion(SDKStatus.getIntegrationSDKVersion(), "") != -1) {
                    if (((NativeUnifiedADData) nativeResponse).getAppMiitInfo() != null) {
                        return ((NativeUnifiedADData) nativeResponse).getAppMiitInfo().getAuthorName();
                    }
                }
                return "";
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getBrandName() != null ? ((NativeElementData) nativeResponse).getBrandName() : "";
            } else if ("ks".equals(unionType)) {
                return ((KsNativeAd) nativeResponse).getCorporationName();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getBrandName() != null ? ((AdKjApiData.AdKjApiItemData) nativeResponse).getBrandName() : "";
            }

        }
        return "";
    }

    /**
     * Only "bd" and "tx" release anything: "bd" stops its XNativeView, and only if bindMediaView
     * created one, while "tx" destroys the SDK object. Every other code leaves the ad untouched.
     */
    @Override
    public void destroy() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                if (xNativeView != null) {
                    xNativeView.stop();
                }
            } else if ("tx".equals(unionType)) {
                ((NativeUnifiedADData) nativeResponse).destroy();
            } else if ("".equals(unionType)) {
                // nothing to release
            } else {
                if (AdTypeUtils.isKjApiType(unionType)) {

                }
            }
        }
    }

    /**
     * Only "bd" and kj-api codes return a logo URL; "tt" and every other code get "".
     */
    @Override
    public String getAdLogoUrl() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getAdLogoUrl();
            } else if ("".equals(unionType)) {
                return "";
            } else if ("".equals(unionType)) {
                return "";
            } else if ("tt".equals(unionType)) {
                return "";
            } else if ("".equals(unionType)) {
                return "";
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getAlliedLogo();
            }
        }
        return "";
    }

    /**
     * Can be called before or after bindMediaView, because each relay reads this field when its
     * event arrives.
     */
    @Override
    public void setNativeADMediaListener(NativeAdMediaListener nativeADMediaListener) {
        this.nativeAdMediaListener = nativeADMediaListener;
    }

    /**
     * Needed before binding a "pt" ad, since exposure is reported during bindAdToView itself.
     */
    public void setPengTaiNativeResponse(PengTaiNativeResponse pengTaiNativeResponse) {
        this.pengTaiNativeResponse = pengTaiNativeResponse;
    }

    /**
     * May return null as well as a list. "pt", unmatched codes, and "ks" or "tt" with a null image
     * list return null; a non-null list returns every image URL in order. kj-api codes pick by
     * mode: "0" gives the picture URL, "1" or "2" the icon URL, "3" all entries of getPicurls.
     */
    @Override
    public List<String> getMultiPicUrls() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getMultiPicUrls();
            } else if ("tx".equals(unionType)) {
                return ((NativeUnifiedADData) nativeResponse).getImgList();
            } else if ("pt".equals(unionType)) {
                return null;
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getPicUrls();
            } else if ("ks".equals(unionType)) {
                // The list is built before the null check and discarded when the SDK has no image
                // list.
                List<String> picUrls = new ArrayList<String>();
                if (((KsNativeAd) nativeResponse).getImageList() != null) {
                    for (int i = 0; i < ((KsNativeAd) nativeResponse).getImageList().size(); i++) {
                        picUrls.add(((KsNativeAd) nativeResponse).getImageList().get(i).getImageUrl());
                    }
                    return picUrls;
                }
                return null;

            } else if ("tt".equals(unionType)) {
                List<String> picUrls = new ArrayList<String>();
                if (((TTFeedAd) nativeResponse).getImageList() != null) {
                    for (int i = 0; i < ((TTFeedAd) nativeResponse).getImageList().size(); i++) {
                        picUrls.add(((TTFeedAd) nativeResponse).getImageList().get(i).getImageUrl());
                    }
                    return picUrls;
                }
                return null;
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                // A blank or unmatched mode returns null, while a matched mode with an empty URL
                // returns an empty list; for example mode "0" with an empty picture URL gives [].
                if (!TextUtils.isEmpty(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType())) {
                    if ("0".equals(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType())) {
                        List<String> picUrls = new ArrayList<String>();
                        if (!TextUtils.isEmpty(((AdKjApiData.AdKjApiItemData) nativeResponse).getPicUrl())) {
                            picUrls.add(((AdKjApiData.AdKjApiItemData) nativeResponse).getPicUrl());
                        }
                        return picUrls;
                    } else if ("1".equals(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType()) || "2".equals(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType())) {
                        List<String> picUrls = new ArrayList<String>();
                        if (!TextUtils.isEmpty(((AdKjApiData.AdKjApiItemData) nativeResponse).getIconUrl())) {
                            picUrls.add(((AdKjApiData.AdKjApiItemData) nativeResponse).getIconUrl());
                        }
                        return picUrls;
                    } else if ("3".equals(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType())) {
                        List<String> picUrls = new ArrayList<String>();
                        // A null or empty array gives an empty list, not null.
                        if (((AdKjApiData.AdKjApiItemData) nativeResponse).getPicurls() != null && ((AdKjApiData.AdKjApiItemData) nativeResponse).getPicurls().length > 0) {
                            for (int i = 0; i < ((AdKjApiData.AdKjApiItemData) nativeResponse).getPicurls().length; i++) {
                                picUrls.add(((AdKjApiData.AdKjApiItemData) nativeResponse).getPicurls()[i]);
                            }
                        }
                        return picUrls;
                    }
                }
                return null;
            }
        }
        return null;
    }


    /**
     * Maps each network's numeric type to the strings "NATIVE_LARGE_IMAGE" or "video": "tx" 1 and
     * 2, "ks" 1 to "video", "tt" 3 and 5, and kj-api mode "0" to "NATIVE_LARGE_IMAGE". Any other
     * value, and codes with no branch, fall through to "". "bd" returns the SDK's own string
     * unchanged.
     */
    @Override
    public String getMaterialType() {
        if (nativeResponse != null) {
            if ("tx".equals(unionType)) {
                // For example a pattern type of 2 returns "video", while 3, 4 and any unlisted
                // value all end as "".
                int adPatternType = ((NativeUnifiedADData) nativeResponse).getAdPatternType();
                if (adPatternType == 1) {
                    return "NATIVE_LARGE_IMAGE";
                } else if (adPatternType == 2) {
                    return "video";
                } else if (adPatternType == 3) {
                    return "";
                } else if (adPatternType == 4) {
                    return "";
                }
            } else if ("".equals(unionType)) {
                return "";
            } else if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getAdMaterialType();
            } else if ("".equals(unionType)) {
                return "";
            } else if ("ks".equals(unionType)) {
                int materialType = ((KsNativeAd) nativeResponse).getMaterialType();
                if (materialType == 1) {
                    return "video";
                } else if (materialType == 2) {
                    return "";
                } else if (materialType == 3) {
                    return "";
                }
            } else if ("tt".equals(unionType)) {
                // For example an image mode of 3 returns "NATIVE_LARGE_IMAGE" and 5 returns
                // "video"; 2, 4 and unlisted modes give "".
                int imageMode = ((TTFeedAd) nativeResponse).getImageMode();
                if (imageMode == 2) {
                    return "";
                } else if (imageMode == 3) {
                    return "NATIVE_LARGE_IMAGE";
                } else if (imageMode == 4) {
                    return "";
                } else if (imageMode == 5) {
                    return "video";
                }

            } else if (AdTypeUtils.isKjApiType(unionType)) {
                if (!TextUtils.isEmpty(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType())) {

                    if ("0".equals(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType())) {
                        return "NATIVE_LARGE_IMAGE";

                    } else if ("1".equals(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType()) || "2".equals(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType())) {
                        return "";

                    } else if ("3".equals(((AdKjApiData.AdKjApiItemData) nativeResponse).getApiModeType())) {
                        return "";

                    }
                }
            }
        }
        return "";
    }


    /**
     * "ks", "tt", "pt" and unmatched codes have no width source and return 0, so callers must
     * treat 0 as unknown.
     */
    @Override
    public int getMainPicWidth() {
        if (nativeResponse != null) {
            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getMainPicWidth();
            } else if ("tx".equals(unionType)) {
                return ((NativeUnifiedADData) nativeResponse).getPictureWidth();
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getPicWidth();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getPicWidth();

            }
        }
        return 0;
    }

    /**
     * Same network coverage as getMainPicWidth; 0 means the height is not known.
     */
    @Override
    public int getMainPicHeight() {
        if (nativeResponse != null) {

            if ("bd".equals(unionType)) {
                return ((NativeResponse) nativeResponse).getMainPicHeight();
            } else if ("tx".equals(unionType)) {
                return ((NativeUnifiedADData) nativeResponse).getPictureHeight();
            } else if ("kj".equals(unionType)) {
                return ((NativeElementData) nativeResponse).getPicHeight();
            } else if (AdTypeUtils.isKjApiType(unionType)) {
                return ((AdKjApiData.AdKjApiItemData) nativeResponse).getPicHeight();

            }
        }
        return 0;
    }
}
