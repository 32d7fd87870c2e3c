/*
 * Fetches one splash creative from the ad server, draws it as a full-width image with a skip
 * control and an ad tag, and handles clicks on it. The constructor starts the request. The type 7
 * reply is reported back to the server and, unless load and show are split, parsed by parseAdData
 * into adResponse, which renderSplash and loadImage turn into views. Glide then calls
 * onResourceReady or onLoadFailed, and a successful load calls showAd, which needs renderSplash to
 * have built container first. Failures reach listener.onFailed only when no spare network is set,
 * and always reach stateListener.error so the caller can fall back.
 */
package com.bravonor.adsdk.splash;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.CommonParams;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdJhBaseDataBean;
import com.bravonor.adsdk.bean.AdJhDataBean;
import com.bravonor.adsdk.bean.AdJhErrorBean;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.network.ApiRequester;
import com.bravonor.adsdk.view.AdLogo;
import com.bravonor.adsdk.view.AdTag;
import com.bravonor.adsdk.view.roundView;

/**
 * Acts as the callback both for the server requests and for the Glide load of the creative image.
 */
public class SplashAd implements ReqCallBack, RequestListener {
    private ViewGroup parentView;
    private RelativeLayout container;
    private ImageView imageView;
    private Activity activity;
    private long startTime;
    private String spareType;
    private roundView skipView;
    private String slotId;
    private int attempt;
    private AdStateListener stateListener;
    private KjSplashAdListener listener;
    private String adCode;

    /**
     * Built by parseAdData; showAd and the click handler read it, so both need a parsed reply
     * first.
     */
    private AdResponse adResponse;
    /**
     * Notice URLs pinged when the creative starts loading; clickUrls holds those pinged on a click
     * that is not a repeat.
     */
    private String[] callbackUrls;
    /**
     * Passed through unchanged to the download helper for download-type ads.
     */
    private int downloadMode;
    private String[] clickUrls;
    private AdJhDataBean adData;


    /**
     * Starts the ad request at once, so listener and stateListener must be ready before
     * construction.
     */
    public SplashAd(Activity activity, ViewGroup parentView, String adCode, String slotId, AdStateListener stateListener,
                    KjSplashAdListener listener, roundView skipView, String spareType, int attempt, int downloadMode) {
        this.activity = activity;
        this.parentView = parentView;
        this.adCode = adCode;
        this.slotId = slotId;
        this.stateListener = stateListener;
        this.listener = listener;
        this.skipView = skipView;
        this.spareType = spareType;
        this.attempt = attempt;
        this.downloadMode = downloadMode;
        //请求广告数据
        requestAd();
    }


    /**
     * Reports nothing once the activity is finishing. Returning false lets Glide continue with its
     * own failure handling for the target.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        if (!activity.isFinishing()) {
            if (e != null) {

                if ("".equals(spareType)) {
                    listener.onFailed(e.getMessage());
                }
                stateListener.error("cue", e.getMessage(), spareType, "", "", attempt);
            } else {

                if ("".equals(spareType)) {
                    listener.onFailed("bravonor_AD_ERROR");
                }
                stateListener.error("cue", "bravonor_AD_ERROR", spareType, "", "", attempt);
            }

        }
        return false;
    }

    /**
     * onADLoaded fires once the image is ready; when load and show are split, the caller must call
     * showAd itself.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (!activity.isDestroyed()) {
            listener.onADLoaded();
            if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                showAd();
            }
        }
        return false;
    }

    /**
     * Moves container out of any earlier parent and makes it the only child of parentView, because
     * a view that already has a parent cannot be added again. Two show events, "cue" and
     * "cue_Present", are reported before the countdown starts at 5 with the skip view.
     */
    public void showAd() {

        if(container.getParent()!=null){
            ((ViewGroup)container.getParent()).removeAllViews();
        }
        parentView.removeAllViews();
        parentView.addView(container);

        listener.onAdShow();
        listener.onADExposure();
        //上报展示
        stateListener.show("cue", slotId, "splash",adResponse.getAdId());

        stateListener.show("cue_Present", slotId, "splash",adResponse.getAdId());
        AdUtils.startCountdown(5, listener, activity, skipView);
    }


    /**
     * Only the type 7 ad request is handled here; failures of the type 9 data report are ignored.
     */
    @Override
    public void onReqFailed(int type, String msg) {
        if (type == 7) {
            if ("".equals(spareType)) {
                listener.onFailed(msg);
            }
            stateListener.error("cue", msg, spareType, "", "", attempt);
        }
    }

    @Override
    public void onReqSuccess(int type, Object response) {

        // Empty bodies are ignored, and the raw body is reported to the server before it is
        // parsed.
        if (type == 7 && response != null && !TextUtils.isEmpty(response.toString())) {
            //上报数据
            reportData(adCode, GlobalConstants.JH_REQUEST_URL, response.toString());
            if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
                //解析广告数据
                parseAdData(response, type);
            }

        }
    }

    /**
     * Records the start time that renderSplash logs against before the signed request goes out.
     */
    private void requestAd() {
        startTime = System.currentTimeMillis();
        ApiRequester.getSigned(slotId, adCode, activity, this);
    }

    /**
     * Sends the raw reply with the request URL as an "apiData" report, encoded and posted as a
     * type 9 request.
     */
    private void reportData(String code, String requestUrl, String responseBody) {

        String data = CommonParams.buildApiDataParams(activity, "apiData",code, slotId, requestUrl, responseBody);

        data = ResponseDecoder.encode(data);
        ApiRequester.postRequestType9(activity, data, this);

    }

    /**
     * A click stores "0" under the "jump" key, and every notice clears JH_VD before the URLs are
     * pinged.
     */
    private void reportNotice(String eventType, String[] urls) {

        if ("click".equals(eventType)) {
            ErrorReporter.putString(activity, "jump", "0");
        }
        GlobalConstants.JH_VD = "";

        ApiRequester.getWithTimestamp(activity, urls, GlobalConstants.JH_APPID, this);
    }

    /**
     * Sizes the image to the display width and to parentView's measured height, so parentView must
     * already be laid out, or the height is 0.
     */
    private void renderSplash(int type) {

        Log.i("interface_time", "Splash_getAD_KJ：" + String.valueOf(System.currentTimeMillis() - startTime));

        //创建广告布局
        container = new RelativeLayout(activity);
        imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(),
                        (parentView.getMeasuredHeight())));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);


        container.addView(imageView);



        // The skip view may still be attached to an earlier layout, so it is detached first;
        // Android refuses to add a view that already has a parent.
        if(skipView.getParent()!=null){
            ((ViewGroup) skipView.getParent()).removeView(skipView);
        }
        //设置广告跳过布局
        if ("0".equals(adResponse.getAdJump())) {
            container.addView(skipView);
        }


        //布局加载广告并设置广告点击跳转
        loadImage(imageView, type);

    }

    /**
     * Starts the Glide load into imageView with this class as the listener. The show notice is
     * sent here, when loading starts, not when the image appears. For type 7, a tag holding the
     * logo image and the ad-text image is added over the creative.
     */
    private void loadImage(ImageView imageView, int type) {


        RequestOptions options = new RequestOptions().fitCenter();
        //设置缓存策略
        options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    //设置广告图片地址
                    .load(adResponse.getPicUrl())
                    //设置展示加载结果的监听
                    .listener(SplashAd.this)
                    .apply(options)
                    .into(imageView);
        }


        if (type == 7) {
            reportNotice("show", callbackUrls);
            AdTag tag = new AdTag(activity);
            AdLogo adLogo = new AdLogo(activity);
            AdLogo kjAdLogo = new AdLogo(activity);

            RequestOptions logoOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(activity)
                    //设置广告图片地址
                    .load(adResponse.getKjAdLogo())
                    .apply(logoOptions.centerCrop())
                    .into(adLogo);

            Glide.with(activity)
                    //设置广告图片地址
                    .load(adResponse.getKjAdText())
                    .apply(options)
                    .into(kjAdLogo);

            if(adLogo.getParent()!=null){
                ((ViewGroup)adLogo.getParent()).removeView(adLogo);
            }
            if(kjAdLogo.getParent()!=null){
                ((ViewGroup)kjAdLogo.getParent()).removeView(kjAdLogo);
            }
            if(tag.getParent()!=null){
                ((ViewGroup)tag.getParent()).removeView(tag);
            }

            tag.addView(adLogo);
            tag.addView(kjAdLogo);

            container.addView(tag);

        }


        // The click listener is set on parentView rather than on the image, so a tap anywhere in
        // the splash area counts.
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type == 7) {

                    if (adResponse == null) {
                        return;
                    }

                    // The repeat-click guard only limits the click callback and the reports;
                    // dismissal and navigation below run on every click.
                    if (!AdUtils.isRepeatClick()) {
                        AdUtils.markClick();
                        listener.onAdClick();

                        reportNotice("click", clickUrls);

                        //上报事件
                        stateListener.click("cue", slotId, "splash", adResponse.getAdId());

                    }

                    //点击后直接跳转、
                    listener.onAdDismiss();
                    boolean isDeepLink = false;
                    // A deep link is tried first. If it is empty, or starting its activity throws
                    // (for example, when no app can handle the URI), the click URL is used
                    // instead.
                    try {
                        //deeplink
                        String link = adResponse.getDeepLink();

                        if (!TextUtils.isEmpty(link)) {
                            Uri uri = Uri.parse(link);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                            isDeepLink = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!isDeepLink && !TextUtils.isEmpty(adResponse.getClickUrl())) {

                        // Interaction type "2" hands the app details to the download helper; any
                        // other type opens AppActivity with the click URL and title as extras.
                        if ("2".equals(adResponse.isDownApp())) {
                            FileInfo fileInfo = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(),
                                    adResponse.getAppName(), 0, 0, adResponse.getTargetPack(), adResponse.getBrandName(),
                                    adResponse.getIconUrl(), adResponse.getAppVersionName(), adResponse.getPermissions(), adResponse.getPrivacy());

                            fileInfo.setAdJhDataBean(adData);
                            fileInfo.setMsg(slotId, "cue", "splash");

                            download.down(activity, fileInfo, downloadMode);

                        } else {
                            Intent intent = new Intent(activity, AppActivity.class);
                            intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
                            intent.putExtra("bravonor_adTitle", adResponse.getTitle());
                            activity.startActivity(intent);
                        }

                    }
                }
            }
        });

    }


    /**
     * Copies the creative from getFull into adResponse and draws it. Interaction 3 is treated as a
     * failure and nothing is drawn, and interaction 2 also stores the package name globally.
     * Missing logo or text URLs become empty strings.
     */
    private void parseAdData(Object response, int type) {

        Gson gson = new Gson();
        AdJhBaseDataBean adDataBean = gson.fromJson(response.toString(), AdJhBaseDataBean.class);
        if (adDataBean != null) {
            AdJhDataBean dataBean = adDataBean.getFull();
            if (dataBean != null) {
                adData = dataBean;
                //实例化广告数据类
                adResponse = new AdResponse();
                //互动广告转化行为
                int conversionType = dataBean.getInteraction();

                System.out.println("interaction=。。。。"+conversionType);
                //交互类型为3时直接取消展示
                if(conversionType==3){
                    // Reuses the request-failure path with type 7, so reporting follows the same
                    // spare-type rule as a network failure.
                    onReqFailed(type, "交互类型为3,不展示");
                    return;
                }
                if (conversionType == 2) {
                    GlobalConstants.JH_INSTALL_PACKAGENAME = dataBean.getPkgname();
                }
                //点击地址
                adResponse.setClickUrl(dataBean.getClcUrl());
                //app名字
                adResponse.setAppName(dataBean.getAppName());
                //包名
                adResponse.setTargetPack(dataBean.getPkgname());
                //是否是下载类广告
                adResponse.setDownApp(conversionType + "");
                //通知地址
                callbackUrls = dataBean.getCallbackNoticeUrls();
                clickUrls = dataBean.getClickNoticeUrls();
                // The creative's width and height are kept in global fields as strings; for
                // example, 1080 and 1920 become "1080" and "1920".
                GlobalConstants.JH_RW = dataBean.getAdw() + "";
                GlobalConstants.JH_RH = dataBean.getAdh() + "";
                //广告图片地址
                adResponse.setPicUrl(dataBean.getImgSrc());
                //deeplink
                adResponse.setDeepLink(dataBean.getDeepLink());
                //adID
                adResponse.setAdIdJh(dataBean.getAdid());

                String adLogo = dataBean.getAdLogo();
                String finalAdLogo = adLogo != null && adLogo.length() != 0 ? adLogo : "";
                adResponse.setKjAdLogo(finalAdLogo);

                String adText = dataBean.getAdText();
                String finalAdText = adText != null && adText.length() != 0 ? adText : "";
                adResponse.setKjAdText(finalAdText);

                // Always "0", which makes renderSplash add the skip view.
                adResponse.setAdJump("0");


                renderSplash(type);

            } else {
                // With no "full" creative, the body is read as an error in the form
                // "code:message", with part 0 reported as the code and part 1 as the text; a
                // missing message or one without a colon is reported whole with code "0".
                AdJhErrorBean errorBean = gson.fromJson(response.toString(), AdJhErrorBean.class);
                if (errorBean != null) {
                    String msg = errorBean.getErrorMsg() != null ? errorBean.getErrorMsg() : "未知错误";
                    // The -1 limit keeps a trailing empty part, so "5:" yields ["5", ""] and index
                    // 1 always exists; with more colons, as in "5:a:b", only "a" is reported.
                    String[] msgs = msg.contains(":") ? msg.split(":", -1) : new String[]{"0", msg};
                    if ("".equals(spareType)) {
                        listener.onFailed(msgs[1]);
                    }
                    //上报数据
                    stateListener.error("cue", msgs[1], spareType, slotId, msgs[0], attempt);
                }


            }
        }

    }


}
