/*
 * Requests one splash ad over the network, renders it into a host container and handles its
 * display, click and failure callbacks. Each constructor stores its settings and then calls
 * requestAd, which posts an encoded request with this object as callback. onReqSuccess and
 * onReqFailed decode the reply and pass it to the inner apiListener. That listener keeps the first
 * ad item and can show it at once, building an image layer with logos, a hotspot or shake prompt
 * and a close view with a countdown. A click or shake reaches onAdClickApi, which sends click
 * notices and then starts an app download or opens a web page. The callbacks share adItem, seat,
 * shakeSensor and shakeClickable, and check isActivityInvalid before touching views.
 */
package com.bravonor.adsdk.nativeapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjApiListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.AdTypeUtils;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.ConfigReader;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.Utils.NoticeSender;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.Utils.ShakeDetector;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdKjApiData;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.network.ApiRequester;
import com.bravonor.adsdk.view.roundView;

/**
 * 开屏广告加载器
 */
public class SplashAdLoader implements ReqCallBack<String> {

    /**
     * Assigned only by the second constructor. With the first constructor it stays null, so the
     * empty-string check in onLoadError does not match it.
     */
    private String slotId;

    Activity activity;
    String posId;
    /**
     * The second constructor never sets this, so it can be null; every use checks for null first.
     */
    KpState kpStateListener;
    String kpTag;

    roundView closeView;
    ViewGroup container;

    AdStateListener stateListener;
    KjSplashAdListener splashListener;

    String placementId;
    /**
     * The first element of the response's adms list, set in onAdLoadSucessApi. onAdShowApi and
     * onAdClickApi read it later.
     */
    AdKjApiData.AdKjApiItemData adItem;

    private int adStyle;

    /**
     * The whole parsed response. onAdClickApi uses its id to build the download file id.
     */
    AdKjApiData adData;
    /**
     * Created on each show, and only when showType is not 1 and shakeType is 1. It is also handed
     * to AdUtils.
     */
    ShakeDetector shakeSensor;
    /**
     * adLoaded 广告是否加载成功
     */

    boolean adLoaded = false;
    /**
     * 是否上报错误信息
     **/
    private boolean reportErrors = false;
    /**
     * requestAd creates one, but onAdShowApi replaces it with a fresh container before adding any
     * views.
     */
    RelativeLayout adContainer;
    /**
     * shakeClickable 是否可以摇一摇
     */
    boolean shakeClickable = true;
    /**
     * Set from the response only on code "200". It builds report tags such as "i_"+seat, so before
     * a successful reply those tags read "i_".
     */
    String seat = "";
    /**
     * int showType 广告展示形式 1：热区样式，其他：普通或摇一摇样式
     * int downloadMode 下载方式，传给下载器
     * int clickMode 点击方式 1：热区或摇一摇按钮点击，其他：整个容器点击
     * int shakeType 摇一摇开关 1：开启摇一摇
     */
    int showType;
    int downloadMode;
    int clickMode;
    int shakeType;

    /**
     * Becomes true once a response holds a non-null first item. Nothing in this class sets it back
     * to false.
     */
    public boolean isAdLoaded() {
        return adLoaded;
    }

    /**
     * container 广告容器。
     */
    public SplashAdLoader(final Activity activity, ViewGroup container, roundView closeView, AdStateListener stateListener,
                          KjSplashAdListener splashListener, String posId, String placementId, String reserved, int adStyle, KpState kpStateListener,
                          boolean reportErrors, String kpTag, int showType, int downloadMode, int clickMode, int shakeType) {
        // Every field is assigned before requestAd runs, because the request callback reads posId,
        // placementId and the listeners.
        this.activity = activity;
        this.closeView = closeView;
        this.container = container;
        this.stateListener = stateListener;
        this.splashListener = splashListener;
        this.posId = posId;
        this.placementId = placementId;
        this.adStyle = adStyle;
        this.kpStateListener=kpStateListener;
        this.reportErrors = reportErrors;
        this.kpTag = kpTag;
        this.showType = showType;
        this.downloadMode = downloadMode;
        this.clickMode = clickMode;
        this.shakeType = shakeType;

        requestAd();
    }

    /**
     * This variant stores slotId but not kpStateListener, reportErrors or kpTag. Those keep their
     * defaults: null, false and null.
     */
    public SplashAdLoader(final Activity activity, ViewGroup container, roundView closeView, AdStateListener stateListener,
                          KjSplashAdListener splashListener, String posId, String placementId, String slotId, String reserved, int adStyle,int showType, int downloadMode, int clickMode, int shakeType) {
        this.activity = activity;
        this.closeView = closeView;
        this.container = container;
        this.stateListener = stateListener;
        this.splashListener = splashListener;
        this.posId = posId;
        this.placementId = placementId;
        this.slotId = slotId;
        this.adStyle=adStyle;

        this.showType = showType;
        this.downloadMode = downloadMode;
        this.clickMode = clickMode;
        this.shakeType = shakeType;

        requestAd();
    }

    /**
     * int bottomMargin:底部间距。
     * hotspotLeftMargin：热区左边距
     * hotspotRightMargin：热区右边距
     * hotspotHeight：热区 高度
     */
    int bottomMargin = 55;
    /**
     * These values are in dp and are converted with the display density. At density 3 with
     * GlobalConstants.Width = 1080 px, the hotspot is 1080 - (30+30)*3 = 900 px wide and 60*3 =
     * 180 px tall, and it sits 55*3 = 165 px above the bottom.
     */
    int hotspotLeftMargin = 30;
    int hotspotRightMargin = 30;
    int hotspotHeight = 60;
    /**
     * 请求开屏广告
     */
    private void requestAd() {
        // isActivityInvalid also cancels the AdUtils countdown, so returning here skips the
        // request without leaving a timer running.
        if (isActivityInvalid()) {
            return;
        }
        TextView hotView = new TextView(activity);
        hotView.setLayoutParams(new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, activity.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, activity.getResources().getDisplayMetrics())));
        // This container is built before the response arrives. onAdShowApi swaps in a new one
        // sized to GlobalConstants.Width.
        adContainer = new RelativeLayout(activity);
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The parameters are built for "apiAd" with posId and placementId, then encoded by
        // ResponseDecoder. Request type 13 is the only type the two callbacks act on.
        ApiRequester.postRequestType13(activity, ResponseDecoder.encode(ConfigReader.buildRequestParams(activity, "apiAd", posId, placementId)), this);
    }

    /**
     * Stops the detector only when a shake sensor could exist: a non-hotspot style, shakeType 1
     * and a created sensor. Both the shake handler and the click handler call it first, so
     * detection ends on the first interaction.
     */
    final void stopShake() {
        /**  showType 1：热区样式，其他样式才可能有摇一摇   */
        if (showType!=1) {
            if (shakeType == 1 ) {
                if (shakeSensor!=null) {
                    shakeSensor.stop();
                }
            }
        }

    }

    /**
     * 检查Activity是否已被销毁或正在结束。
     * @return true 如果Activity已被销毁或正在结束 (不应继续操作View)
     * false 如果Activity仍然有效 (可以安全操作View)
     */
    final boolean isActivityInvalid() {
        // This has a side effect. Whenever the activity is gone, AdUtils.cancelCountdown() runs before
        // returning true.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            AdUtils.cancelCountdown();
            return true; // 无效
        }
        return false; // 有效
    }

    @Override
    public void onReqSuccess(int requestType, String response) {
        // Any other request type is ignored, so no listener fires for it.
        if (requestType == 13) {
            if (isActivityInvalid()) {
                return;
            }

            AdKjApiData data;
            try {
                // The raw response is decoded before Gson parses it. A JsonSyntaxException becomes
                // null, and that is reported as error "0".
                data =  new Gson().fromJson(ResponseDecoder.decode(response), AdKjApiData.class);
            } catch (JsonSyntaxException e) {
                data = null;
            }
            if (data != null) {
                // seat is captured before the success callback so that later show and click
                // reports carry it.
                if ("200".equals(data.getCode())) {
                    seat = data.getSeat();
                    apiListener.onAdLoadSucessApi(data);
                } else {
                    // A missing code falls back to "0" and a missing message falls back to a
                    // default text, so onLoadError never receives null for these two.
                    String errorCode = data.getCode() != null ? data.getCode() : "0";
                    String errorMsg = data.getMsg() != null ? data.getMsg() : "未知错误";
                    apiListener.onAdErrorApi(errorCode, errorMsg);
                }
            } else {
                // Gson解析返回null或解析失败
                apiListener.onAdErrorApi("0", "返回的数据Gson解析不出");
            }
        }
    }

    /**
     * Clears the container unless serial-parallel mode is on, and lowers the global collection
     * counter by one on each call. It then either reports the error or notifies splashListener.
     * stateListener.error and the optional kpStateListener "error" callback run in both cases.
     */
    final void onLoadError(String code, String msg) {
        if (container != null && !GlobalConstants.isSerialParallel) {
            container.removeAllViews();
        }
        GlobalConstants.collectionNum--;
        if (reportErrors) {
            ErrorReporter.report(activity, "splashError", code + ":" + msg);
        } else {
            if ("".equals(slotId)) {
                splashListener.onFailed(msg);
            }
        }
        // The code passed here is "" for an empty ad list, "0" for parse and image failures, "500"
        // for request failures, or the server's own code.
        stateListener.error("i_"+seat, msg, slotId, placementId, code, adStyle);
        if (kpStateListener!=null){
            kpStateListener.onAdLoaded("error",kpTag,"");
        }
    }

    @Override
    public void onReqFailed(int requestType, String msg) {
        // A failed type-13 request goes through onAdTimeoutApi, which maps it to code "500".
        if (requestType == 13) {
            if (apiListener != null) {
                apiListener.onAdTimeoutApi(msg);
            }
        }
    }

    /**
     * Receives the parsed response and drives loading, showing and clicking. The network
     * callbacks, the click listeners and the shake listener all call into it.
     */
    public KjApiListener apiListener = new KjApiListener() {
        @Override
        public void onAdLoadSucessApi(AdKjApiData data) {
            if (isActivityInvalid()) {
                return;
            }
            SplashAdLoader.this.adData = data;
            // The response counts as an ad only if the list is non-null and non-empty and its
            // first entry is non-null. Otherwise onLoadError runs with code "" and a no-data
            // message.
            if (SplashAdLoader.this.adData.getAdms() != null && SplashAdLoader.this.adData.getAdms().size() > 0 && SplashAdLoader.this.adData.getAdms().get(0) != null) {
                // 成功数据
                adItem = SplashAdLoader.this.adData.getAdms().get(0);

                // In serial-parallel mode onADLoaded is not sent here; kpStateListener still
                // receives "success".
                if (!GlobalConstants.isSerialParallel) {
                    splashListener.onADLoaded();
                }

                adLoaded = true;
                if (kpStateListener!=null){
                    kpStateListener.onAdLoaded("success",kpTag,"");
                }

                // When loading and showing are not split and serial-parallel mode is off, the ad
                // is shown at once. Both arguments are null because onAdShowApi uses the loader's
                // own container field instead.
                if (!GlobalConstants.IS_LOADSHOW_SPLIT && !GlobalConstants.isSerialParallel) {
                    // 加载与展示未分离时直接展示
                    SplashAdLoader.this.apiListener.onAdShowApi(null, null);
                }
            } else {
                onLoadError("", "暂无广告数据");
            }
        }

        @Override
        public void onAdShowApi(ViewGroup container, Object ad) {
            if (isActivityInvalid()) {
                return;
            }
            // 显示广告
            SplashAdLoader.this.container.removeAllViews();

            // The ad layer is GlobalConstants.Width pixels wide and fills the container's height.
            // The container is cleared just before, so only one ad layer exists at a time.
            adContainer=new RelativeLayout(activity);
            adContainer.setLayoutParams(new RelativeLayout.LayoutParams(GlobalConstants.Width,RelativeLayout.LayoutParams.MATCH_PARENT));
            if (adContainer.getParent()!=null){
                ((ViewGroup)adContainer.getParent()).removeAllViews();
            }
            // The layer is attached before the image arrives. A missing picture URL or a null
            // adItem then goes to onLoadError, which clears the container again.
            SplashAdLoader.this.container.addView(adContainer);
            // 判断是否有图片地址
            if (adItem != null && !TextUtils.isEmpty(adItem.getPicUrl())) {
                String picUrl = adItem.getPicUrl();
                if (isActivityInvalid()) {
                    return;
                }

                // Glide decodes the picture as a Bitmap asynchronously, so the activity is checked
                // again inside onResourceReady. A load failure goes to onLoadError with code "0".
                Glide.with(activity).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A null or zero-width bitmap returns without reporting anything, so no
                        // show or error callback fires in that case.
                        if (isActivityInvalid() || resource == null || resource.getWidth() == 0) return;

                        // 显示应该和容器一样大小。
                        ImageView imageView = new ImageView(activity);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GlobalConstants.Width,RelativeLayout.LayoutParams.MATCH_PARENT);
                        imageView.setLayoutParams(params);
                        // FIT_XY stretches the picture to the full layer size without keeping its
                        // aspect ratio.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(resource);
                        if (imageView.getParent() != null) {
                            ((ViewGroup) imageView.getParent()).removeAllViews();
                        }
                        adContainer.addView(imageView);

                        /**
                         * 联盟logo
                         */
                        if (!TextUtils.isEmpty(adItem.getAlliedLogo())) {
                            // The partner logo is a 10 dp square in the bottom-right corner, inset
                            // 12 dp from the right and bottom. It is added only when the item has
                            // a logo URL.
                            RelativeLayout.LayoutParams alliedLogoParams=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, activity.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, activity.getResources().getDisplayMetrics()));
                            alliedLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            alliedLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            alliedLogoParams.setMargins(0,0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,12, activity.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,12, activity.getResources().getDisplayMetrics()));
                            ImageView alliedLogoView = new ImageView(activity);
                            Glide.with(activity).load(adItem.getAlliedLogo()).into(alliedLogoView);
                            alliedLogoView.setLayoutParams(alliedLogoParams);
                            if (alliedLogoView.getParent()!=null){
                                ((ViewGroup)alliedLogoView.getParent()).removeAllViews();
                            }
                            adContainer.addView(alliedLogoView);
                        }

                        /**
                         * SDK logo
                         */
                        RelativeLayout.LayoutParams sdkLogoParams=new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, activity.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, activity.getResources().getDisplayMetrics()));
                        // The SDK's own logo is always added: a 10 dp square at the bottom-left,
                        // inset 12 dp from the left and bottom.
                        sdkLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        sdkLogoParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,12, activity.getResources().getDisplayMetrics()),0,0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,12, activity.getResources().getDisplayMetrics()));
                        ImageView sdkLogoView = new ImageView(activity);
                        sdkLogoView.setImageDrawable(activity.getResources().getDrawable(R.drawable.bravonor_sdk_logo));
                        sdkLogoView.setLayoutParams(sdkLogoParams);
                        if (sdkLogoView.getParent()!=null){
                            ((ViewGroup)sdkLogoView.getParent()).removeAllViews();
                        }
                        adContainer.addView(sdkLogoView);

                        /**
                         * showType 1：热区样式
                         */
                        if (showType==1){
                            //初始化热区布局
                            RelativeLayout.LayoutParams hotspotParams=new RelativeLayout.LayoutParams(GlobalConstants.Width-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,hotspotLeftMargin+hotspotRightMargin, activity.getResources().getDisplayMetrics()),(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,hotspotHeight, activity.getResources().getDisplayMetrics()));
                            // The hotspot is centered at the bottom. Its width is the layer width
                            // minus the dp side margins, as in the worked numbers on the margin
                            // fields.
                            hotspotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            hotspotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            hotspotParams.setMargins(0,0,0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,bottomMargin, activity.getResources().getDisplayMetrics()));
                            View hotContentView=LayoutInflater.from(activity).inflate(R.layout.bravonor_adsdk_hotspot,null);
                            TextView hotView=hotContentView.findViewById(R.id.tv_hotspot);
                            hotView.setLayoutParams(hotspotParams);
                            // The inflated TextView still belongs to the layout's root. Clearing
                            // that root detaches it, because a view with a parent cannot be added
                            // to adContainer.
                            if (hotView.getParent()!=null){
                                ((ViewGroup)hotView.getParent()).removeAllViews();
                            }
                            adContainer.addView(hotView);

                            // With clickMode 1 only the hotspot reacts to taps; otherwise the
                            // whole host container does.
                            if (clickMode==1){
                                //热区按钮
                                bindAdClick(hotView);
                            }else {
                                bindAdClick(SplashAdLoader.this.container);
                            }
                        }else {
                            if (isActivityInvalid()) {
                                return;

                            }

                            // The shake prompt is built only for a non-hotspot style with
                            // shakeType 1. Otherwise the whole container becomes the click target.
                            if (shakeType==1){
                                //初始化摇一摇布局
                                RelativeLayout.LayoutParams shakeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                shakeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                shakeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                                View shakeView=LayoutInflater.from(activity).inflate(R.layout.bravonor_adsdk_shaketx,null);
                                RelativeLayout shakeContentView=shakeView.findViewById(R.id.rl_shake);
                                RelativeLayout shakeLayout=shakeView.findViewById(R.id.rl_shakeClick);
                                ImageView shakeIcon=shakeView.findViewById(R.id.iv_shake);
                                // Glide plays the shake icon as an animated GIF.
                                Glide.with(activity).asGif().load(R.drawable.yaoyiyao).into(shakeIcon);
                                if (shakeContentView.getParent()!=null){
                                    ((ViewGroup)shakeContentView.getParent()).removeAllViews();
                                }
                                adContainer.addView(shakeContentView);

                                // Each show creates a new detector and registers it with AdUtils.
                                // It is not started here but at the end of onResourceReady, after
                                // exposure is reported.
                                shakeSensor = new ShakeDetector(activity);
                                AdUtils.setShakeDetector(shakeSensor);
                                shakeSensor.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                                    @Override
                                    public void onShake() {
                                        //停止检测
                                        stopShake();
                                        // shakeClickable flips to false on the first accepted
                                        // shake, so later shakes cause no further clicks. Nothing
                                        // here resets it, and tap clicks from bindAdClick do not
                                        // read it.
                                        if (shakeClickable) {
                                            if (isActivityInvalid()) {
                                                return;
                                            }
                                            shakeClickable = !shakeClickable;
                                            //震动完开始跳转
                                            apiListener.onAdClickApi(null);
                                        }
                                    }
                                });

                                // With clickMode 1 only the shake button area reacts to taps;
                                // otherwise the whole container does.
                                if (clickMode==1){
                                    //摇一摇点击区域
                                 bindAdClick(shakeLayout);
                                }else {
                                    bindAdClick(SplashAdLoader.this.container);
                                }
                            }else {
                                bindAdClick(SplashAdLoader.this.container);
                            }

                        }

                        if (isActivityInvalid()) {
                            return;
                        }

                        // The close view is moved from any previous parent into the ad layer. A
                        // 5-second countdown then starts through AdUtils with splashListener and
                        // that view.
                        if (closeView != null) {
                            // 只有在 parent 仍然有效时才移除
                            if (closeView.getParent() != null) {
                                ((ViewGroup) closeView.getParent()).removeView(closeView);
                            }
                            adContainer.addView(closeView);
                            AdUtils.startCountdown(5, splashListener, activity, closeView);
                        }

                        /**
                         * 获取开屏图容器高度和宽度
                         */
                        SplashAdLoader.this.container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself on its first call, so the container
                                // size is written to GlobalConstants once per show.
                                SplashAdLoader.this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                int height = SplashAdLoader.this.container.getMeasuredHeight();
                                int width = SplashAdLoader.this.container.getMeasuredWidth();

                                GlobalConstants.KJ_API_WIDTH =width;
                                GlobalConstants.KJ_API_HEIGHT =height;

                            }
                        });

                        // Show and exposure are signaled as soon as the bitmap and overlays are
                        // attached, without waiting for layout.
                        splashListener.onAdShow(); //广告展示成功
                        splashListener.onADExposure();

                        // Two show reports go out: one tagged "i_Present_"+seat with posId and one
                        // tagged "i_"+seat with placementId. Integer.parseInt throws
                        // NumberFormatException if the ad id is not numeric.
                        stateListener.show("i_Present_"+seat, posId, "splash", Integer.parseInt(adItem.getAdId()));
                        stateListener.show("i_"+seat, placementId, "splash", Integer.parseInt(adItem.getAdId()));
                        if (adItem.getCallbackNoticeUrls() != null) {
                            // Impression notice URLs are sent with type 14 and the item's HTTP
                            // method.
                            NoticeSender.send(activity, adItem.getCallbackNoticeUrls(), 14, adItem.getMethod());
                        }

                        /** 非热区样式且开启摇一摇时开始检测 **/
                        if (showType!=1){
                            // Detection starts last, so a shake cannot trigger a click before show
                            // and exposure have been reported.
                            if (shakeType==1){
                                if (shakeSensor!=null){
                                    shakeSensor.start();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The error goes through onLoadError, which clears the container and
                        // informs the listeners.
                        onLoadError("0", "图片加载失败");
                    }
                });
            } else {
                // Reached when adItem is null or its picture URL is empty.
                onLoadError("0", "图片地址为空");
            }
        }

        // Each bound view first stops shake detection, then runs the same click path as a shake.
        private  void bindAdClick(View clickTarget){
            clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //停止摇一摇检测
                    stopShake();
                    if (apiListener!=null){
                        apiListener.onAdClickApi(null);
                    }
                }
            });
        }

        @Override
        public void onAdClickApi(Object o) {
            // The AdUtils countdown is cancelled before any click handling, unless it already is.
            if (!AdUtils.isCountdownCancelled()) {
                AdUtils.cancelCountdown();
            }

            // 上报点击监测链接
            if (adItem.getClickNoticeUrls() != null && adItem.getClickNoticeUrls().length > 0) {
                // getIsClickDefine() is only read when click URLs exist; a missing value counts as
                // not "1". With "1", each URL goes through ConfigReader.resolveClickUrl before
                // sending.
                if ("1".equals(adItem.getIsClickDefine())) {
                    // The resolved URLs are kept in the same order as the originals.
                    String[] clickUrls=new String[adItem.getClickNoticeUrls().length];
                    for (int i = 0; i < adItem.getClickNoticeUrls().length; i++) {
                        clickUrls[i] = ConfigReader.resolveClickUrl(adItem.getClickNoticeUrls()[i]);
                    }
                    NoticeSender.send(activity, clickUrls, 14, adItem.getMethod());
                } else {
                    NoticeSender.send(activity, adItem.getClickNoticeUrls(), 14, adItem.getMethod());
                }
            }

            // With isDownApp "1" a download starts only if a target package is present. With "1"
            // and no package, nothing is launched, but the click and dismiss callbacks below still
            // fire.
            if ("1".equals(adItem.getIsDownApp())) {
                if (!TextUtils.isEmpty(adItem.getTargetPack())) {
                    // The package name stands in as the display name when appName is empty.
                    String appName = TextUtils.isEmpty(adItem.getAppName()) ? adItem.getTargetPack() : adItem.getAppName();
                    // 应用下载
                    FileInfo appInfo = new FileInfo(AdTypeUtils.toFileId(adData.getId()), adItem.getClickUrl(), appName, 0, 0, adItem.getTargetPack(), adItem.getBrandName(), adItem.getIconUrl(), adItem.getAppVersionName(),adItem.getPermissions(),adItem.getPrivacy());
                    appInfo.setAdKjApiItemData(adItem);
                    // 设置上报参数
                    appInfo.setMsg(SplashAdLoader.this.posId, "i_"+seat,  "splash");
                    /** downloadMode 下载方式 **/
                    download.down(activity, appInfo, downloadMode);
                }
            } else {
                // H5启动
                Intent intent = new Intent(activity, AppActivity.class);
                // AppActivity receives the ad's click URL and title through these two extras.
                // FLAG_ACTIVITY_NEW_TASK is added to the intent.
                intent.putExtra("bravonor_adUrl", adItem.getClickUrl());
                intent.putExtra("bravonor_adTitle", adItem.getAdName() );
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            // onAdClick and then onAdDismiss are sent after the download or page launch, whichever
            // path was taken.
            splashListener.onAdClick();
            splashListener.onAdDismiss();

            // Unlike the show reports, only one click report goes out, tagged with placementId.
            // Its ad id must also parse as an integer.
            stateListener.click("i_"+seat, placementId, "splash", Integer.parseInt(adItem.getAdId()));
        }

        @Override
        public void onAdTimeoutApi(String msg) {
            // Every request failure is reported with code "500" and the network layer's message.
            onLoadError("500", msg);
        }

        @Override
        public void onAdErrorApi(String code, String msg) {
            // Server error codes and messages pass unchanged to onLoadError.
            onLoadError(code, msg);
        }
    };
}
