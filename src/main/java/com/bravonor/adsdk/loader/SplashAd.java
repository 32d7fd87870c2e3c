/*
 * Loads and shows one splash ad. Each constructor sends the ad request at once, and this object is
 * the callback for both the network reply and the Glide image load. A "200" reply builds a
 * container holding the image, then either a bottom hotspot or an optional shake prompt, then the
 * skip view. When the image is ready, onResourceReady reports it, and depending on global flags it
 * calls showAd. showAd attaches the container, sends show events, starts a 5-second countdown and
 * may start the shake detector. Each failure path lowers GlobalConstants.collectionNum, reports
 * the message and calls stateListener.error.
 */
package com.bravonor.adsdk.loader;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.ConfigReader;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.Utils.ShakeDetector;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdData;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.network.ApiRequester;
import com.bravonor.adsdk.view.roundView;

/**
 * @describe 开屏广告
 */
public class SplashAd implements ReqCallBack, RequestListener, View.OnClickListener {

    /**
     * Sent with the request parameters and with each click, show and request-error report.
     */
    private String posId;
    private AdStateListener stateListener;
    private AdData adData;
    private Activity activity;
    private roundView skipView;
    /**
     * An empty string is the only value that lets onFailed reach the app, and only when
     * reportErrors is false; it is also passed unchanged to every stateListener.error call.
     */
    private String spareType;
    /**
     * Only passed through to stateListener.error.
     */
    private int attempt;
    private ViewGroup parentView;
    /**
     * Set when the request is sent; buildSplashView logs the time elapsed since then.
     */
    private long startTime;
    private KjSplashAdListener splashListener;
    /**
     * 1 selects the bottom hotspot layout and turns shake off entirely; any other value allows the
     * shake prompt when shakeStyle is 1.
     */
    private int splashStyle;
    private ShakeDetector shakeDetector;
    private RelativeLayout adContainer;
    private ImageView adImage;
    /**
     * Lets only the first shake trigger a click; onShake sets it to false and nothing in this
     * class sets it back.
     */
    private boolean shakeReady = true;
    private TextView hotspotView;
    /**
     * Set true once Glide delivers the image, whatever the show flags are; read through
     * isImageLoaded.
     */
    private boolean imageLoaded = false;
    private String kpPosition;///开屏停屏位置
    private boolean reportErrors = false;//false不上报错误,true上报错误
    private KpState loadListener;
    private int downloadType;
    private int clickMode;//点击样式
    private int shakeStyle;//摇一摇样式 1显示摇一摇
    /**
     * The four hotspot sizes are in dp and converted to pixels. At density 3 the hotspot is 60dp
     * tall (180px), its width is GlobalConstants.Width minus 60dp (1080 − 180 = 900px), and it
     * sits 55dp (165px) above the bottom.
     */
    private int hotspotMarginBottom = 55;
    private int hotspotMarginLeft = 30;
    private int hotspotMarginRight = 30;
    private int hotspotHeight = 60;

    /**
     * Without a KpState, loadListener stays null, so no onAdLoaded callbacks are made;
     * reportErrors stays false and kpPosition stays null.
     */
    public SplashAd(Activity activity, ViewGroup parentView, String posId, AdStateListener stateListener, KjSplashAdListener splashListener, roundView skipView, String spareType, int attempt, int splashStyle, int downloadType, int clickMode, int shakeStyle) {
        this.activity = activity;
        this.parentView = parentView;
        this.posId = posId;
        this.stateListener = stateListener;
        this.splashListener = splashListener;
        this.skipView = skipView;
        this.spareType = spareType;
        this.attempt = attempt;
        this.splashStyle = splashStyle;
        this.downloadType = downloadType;
        this.clickMode = clickMode;
        this.shakeStyle = shakeStyle;
        requestAd();
    }

    /**
     * @param kpPosition 开屏停屏位置
     */
    public SplashAd(Activity activity, ViewGroup parentView, String posId, AdStateListener stateListener, KjSplashAdListener splashListener, roundView skipView, String spareType, int attempt, KpState kpListener, boolean reportErrors, String kpPosition, int splashStyle, int downloadType, int clickMode, int shakeStyle) {
        // Adds the KpState callback, which receives "success" or "error" with kpPosition once the
        // image settles, and the reportErrors switch that sends failures to ErrorReporter instead
        // of onFailed.
        this.activity = activity;
        this.parentView = parentView;
        this.posId = posId;
        this.stateListener = stateListener;
        this.splashListener = splashListener;
        this.skipView = skipView;
        this.spareType = spareType;
        this.attempt = attempt;
        this.loadListener = kpListener;
        this.reportErrors = reportErrors;
        this.kpPosition = kpPosition;
        this.splashStyle = splashStyle;
        this.downloadType = downloadType;
        this.clickMode = clickMode;
        this.shakeStyle = shakeStyle;

        requestAd();
    }

    //请求广告
    private void requestAd() {
        // Taken before the request so that the log in buildSplashView covers the round trip and
        // the decoding.
        startTime = System.currentTimeMillis();
        // Builds "splash" parameters for posId, encodes them and posts them with this object as
        // the callback; onReqSuccess and onReqFailed act only on request code 0.
        ApiRequester.postRequestType0(activity, ResponseDecoder.encode(ConfigReader.buildParams(activity.getApplicationContext(), "splash", posId)), this);
    }

    /**
     * Uses the same conditions as showAd, so the detector is stopped only in the configurations
     * where it could have been started.
     */
    private void pauseShake() {
        if (splashStyle == 1) {
            return;
        }
        if (shakeStyle != 1) {
            return;
        }

        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    //构建广告view
    public void buildSplashView() {
        // A missing list or an empty list counts as "no match"; this is also the path taken when
        // Gson returns null.
        if (adData == null || adData.getBeanList() == null || adData.getBeanList().isEmpty()) {
            // Every failure path in this class lowers this shared counter once.
            GlobalConstants.collectionNum--;
            String noMatchMsg = "未匹配到合适广告,请稍后重试";
            if (reportErrors) {
                ErrorReporter.report(activity, "splashError", noMatchMsg);
            } else {
                // Without error reporting, onFailed reaches the app only when spareType is empty;
                // otherwise only stateListener.error sees the failure.
                if ("".equals(spareType)) {
                    splashListener.onFailed(noMatchMsg);
                }
            }
            // Called whatever reportErrors is set to, with source "kj" and empty posId and code.
            stateListener.error("kj", noMatchMsg, spareType, "", "", attempt);
            return;
        }
        if (isActivityInvalid()) {
            return;
        }
        Log.i("interface_time", "Splash_getAD_KJ：" + (System.currentTimeMillis() - startTime));

        adContainer = new RelativeLayout(activity);
        // Width comes from the global screen width; height fills the parent.
        adContainer.setLayoutParams(new RelativeLayout.LayoutParams(GlobalConstants.Width, RelativeLayout.LayoutParams.MATCH_PARENT));

        adImage = new ImageView(activity);
        // The image is stretched (FIT_XY) to the display width and to the parent's measured
        // height.
        adImage.setLayoutParams(new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), parentView.getMeasuredHeight()));
        adImage.setScaleType(ImageView.ScaleType.FIT_XY);
        adContainer.addView(adImage);

        if (splashStyle == 1) {
            RelativeLayout.LayoutParams hotspotParams = new RelativeLayout.LayoutParams(GlobalConstants.Width - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hotspotMarginLeft + hotspotMarginRight, activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hotspotHeight, activity.getResources().getDisplayMetrics()));
            hotspotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            hotspotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            hotspotParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hotspotMarginBottom, activity.getResources().getDisplayMetrics()));
            View hotView = LayoutInflater.from(activity).inflate(R.layout.bravonor_adsdk_hotspot, null);
            hotspotView = hotView.findViewById(R.id.tv_hotspot);
            hotspotView.setLayoutParams(hotspotParams);
            // The inflated hotspot still belongs to its layout root, and a view with a parent
            // cannot be added to another, so the root is emptied first.
            if (hotspotView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) hotspotView.getParent();
                viewGroup.removeAllViews();
            }
            adContainer.addView(hotspotView);
            // clickMode 1 limits clicks to the hotspot; any other value makes the whole parentView
            // clickable.
            if (clickMode == 1) {
                hotspotView.setOnClickListener(this);
            } else {
                parentView.setOnClickListener(this);
            }
        } else {
            if (isActivityInvalid()) {
                return;
            }
            if (shakeStyle == 1) {
                RelativeLayout.LayoutParams shakeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                shakeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                shakeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                View shakeView = LayoutInflater.from(activity).inflate(R.layout.bravonor_adsdk_shaketx, null);
                RelativeLayout shakeLayout = shakeView.findViewById(R.id.rl_shake);
                RelativeLayout shakeClickLayout = shakeView.findViewById(R.id.rl_shakeClick);
                ImageView shakeImage = shakeView.findViewById(R.id.iv_shake);
                // Glide plays the bundled shake prompt as an animated GIF.
                Glide.with(activity).asGif().load(R.drawable.yaoyiyao).into(shakeImage);
                if (shakeLayout.getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) shakeLayout.getParent();
                    viewGroup.removeAllViews();
                }
                adContainer.addView(shakeLayout);
                shakeDetector = new ShakeDetector(activity);
                // The detector is handed to AdUtils here but started only when showAd shows the ad;
                // pauseShake stops it.
                AdUtils.setShakeDetector(shakeDetector);
                shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
                    @Override
                    public void onShake() {
                        // Stops the detector first, then shakeReady ensures that any shake already
                        // in progress produces no second click.
                        pauseShake();
                        if (shakeReady) {
                            if (isActivityInvalid()) {
                                return;
                            }
                            shakeReady = !shakeReady;
                            handleClick();
                        }
                    }
                });
                if (clickMode == 1) {
                    shakeClickLayout.setOnClickListener(this);
                } else {
                    parentView.setOnClickListener(this);
                }
            } else {
                parentView.setOnClickListener(this);
            }
        }

        // skipView may still be attached from an earlier use. Only skipView is removed here, so
        // the views beside it in its old parent stay.
        if (skipView.getParent() != null) {
            ((ViewGroup) skipView.getParent()).removeView(skipView);
        }
        adContainer.addView(skipView);

        // The result arrives in onResourceReady or onLoadFailed, because this object is registered
        // as the Glide listener.
        loadImage(adImage);
    }

    @Override
    public void onClick(View view) {
        handleClick();
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        String errorMsg = "开屏素材加载失败";
        if (parentView != null && !GlobalConstants.isSerialParallel) {
            parentView.removeAllViews();
        }
        if (e != null) {
            errorMsg = e.getMessage();
        }
        GlobalConstants.collectionNum--;
        if (reportErrors) {
            ErrorReporter.report(activity, "splashError", errorMsg);
        } else {
            if ("".equals(spareType)) {
                splashListener.onFailed(errorMsg);
            }
        }
        stateListener.error("kj", errorMsg, spareType, "", "0", attempt);
        if (loadListener != null) {
            loadListener.onAdLoaded("error", kpPosition, "");
        }
        return false;
    }

    @Override
    public void onReqFailed(int requestCode, String errorMsg) {
        // Other request codes are ignored.
        if (requestCode == 0) {
            GlobalConstants.collectionNum--;
            if (reportErrors) {
                ErrorReporter.report(activity, "splashError", errorMsg);
            } else {
                if ("".equals(spareType)) {
                    splashListener.onFailed(errorMsg);
                }
            }
            // Sends the code from an earlier parsed response if one exists, otherwise "0".
            stateListener.error("getAD", errorMsg, spareType, posId, adData != null ? adData.getCode() : "0", attempt);
        }
    }

    @Override
    public void onReqSuccess(int requestCode, Object response) {
        if (requestCode == 0) {
            if (isActivityInvalid()) {
                return;
            }
            // The raw response is decoded with ResponseDecoder before Gson maps it to AdData.
            adData = new Gson().fromJson(ResponseDecoder.decode(response.toString()), AdData.class);
            if (adData != null) {
                // Only code "200" builds the view; otherwise a missing msg becomes "未知错误" and a
                // missing code becomes "0".
                if ("200".equals(adData.getCode())) {
                    buildSplashView();
                } else {
                    String errorMsg = adData.getMsg() != null ? adData.getMsg() : "未知错误";
                    String code = adData.getCode() != null ? adData.getCode() : "0";
                    GlobalConstants.collectionNum--;
                    if (reportErrors) {
                        ErrorReporter.report(activity, "splashError", errorMsg);
                    } else {
                        if ("".equals(spareType)) {
                            splashListener.onFailed(errorMsg);
                        }
                    }
                    stateListener.error("getAD", errorMsg, spareType, posId, code, attempt);
                }

            } else {
                // A null parse result goes to buildSplashView, whose first check turns it into the
                // no-match failure.
                buildSplashView();
            }

        }
    }


    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (!GlobalConstants.isSerialParallel) {
            splashListener.onADLoaded();
        }
        if (!GlobalConstants.IS_LOADSHOW_SPLIT) {
            if (!GlobalConstants.isSerialParallel) {
                showAd();
            }
        }
        imageLoaded = true;
        if (loadListener != null) {
            loadListener.onAdLoaded("success", kpPosition, "");
        }

        return false;
    }

    //跳转逻辑
    private void handleClick() {
        pauseShake();
        if (isActivityInvalid()) return;
        if (adData == null) {
            return;
        }
        if (!AdUtils.isCountdownCancelled()) {
            AdUtils.cancelCountdown();
            splashListener.onAdClick();
            stateListener.click("kj", posId, "splash", adData.getBeanList().get(0).getAdId());
        }
        splashListener.onAdDismiss();
        // Only the first entry of the bean list is used; buildSplashView lets no empty list
        // through to here, loadImage or showAd.
        AdResponse adResponse = adData.getBeanList().get(0);
        // isDownApp "1" starts a download, but only when a target package is given; any other
        // value opens AppActivity with the click URL and title.
        if ("1".equals(adResponse.isDownApp())) {
            if (!TextUtils.isEmpty(adResponse.getTargetPack())) {
                FileInfo fileInfo = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(), 0, 0, adResponse.getTargetPack(), adResponse.getBrandName(), adResponse.getIconUrl(), adResponse.getAppVersionName(), adResponse.getPermissions(), adResponse.getPrivacy());
                fileInfo.setMsg(posId, "kj", "splash");
                download.down(activity, fileInfo, downloadType);
            }
        } else {
            Intent intent = new Intent(activity, AppActivity.class);
            intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
            intent.putExtra("bravonor_adTitle", adResponse.getTitle());
            // Set so that the activity is started in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }


    }

    /**
     * @return true无效 false有效
     */
    private boolean isActivityInvalid() {
        // Also cancels the countdown as a side effect, so callers only need to return when it
        // reports true.
        if ((activity == null) || (activity.isDestroyed()) || (activity.isFinishing())) {
            AdUtils.cancelCountdown();
            return true;
        }
        return false;
    }

    /**
     * 返回当前imageLoaded状态
     *
     */
    public boolean isImageLoaded() {
        return imageLoaded;
    }

    //加载图片
    private void loadImage(ImageView imageView) {
        // DiskCacheStrategy.RESOURCE keeps the decoded, fit-centred image in the disk cache rather
        // than the original download.
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (isActivityInvalid()) {
            return;
        }
        // Only the first entry's picture URL is loaded.
        Glide.with(activity).load(adData.getBeanList().get(0).getPicUrl()).listener(this).apply(options).into(imageView);
    }

    //显示广告
    public void showAd() {
        // Needs buildSplashView to have run, since it uses adContainer and the first bean.
        if (isActivityInvalid()) {
            return;
        }

        // Detaches the container from any earlier parent, then replaces everything inside
        // parentView with it.
        if (adContainer.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) adContainer.getParent();
            viewGroup.removeAllViews();
        }
        parentView.removeAllViews();
        parentView.addView(adContainer);
        splashListener.onAdShow();
        splashListener.onADExposure();
        // Two show events go out for the same ad, "kj_Present" and then "kj".
        stateListener.show("kj_Present", posId, "splash", adData.getBeanList().get(0).getAdId());
        stateListener.show("kj", posId, "splash", adData.getBeanList().get(0).getAdId());
        // The countdown runs for 5 and is tied to skipView; cancelling it is what keeps
        // handleClick from reporting the click twice.
        AdUtils.startCountdown(5, splashListener, activity, skipView);
        //启动摇一摇
        if (splashStyle == 1) {
            return;
        }
        if (shakeStyle != 1) {
            return;
        }
        if (shakeDetector != null) {
            shakeDetector.start();
        }
    }

}
