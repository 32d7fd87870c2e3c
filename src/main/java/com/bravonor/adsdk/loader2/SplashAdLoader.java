/*
 * Loads one splash ad through the TTAdSdk native express API, renders it, and puts it into a host
 * container along with an optional skip countdown view and a bottom hotspot strip. Construction
 * starts the load at once. The load callback builds two wrapper layouts, binds interaction and
 * video listeners, then calls render. On render success the ad view is measured, and it is either
 * shown directly or, in one render mode, drawn into a bitmap after a delay and shown as a static
 * snapshot over the live view. Readiness is reported through adReady and the listeners; showAd
 * runs by itself or waits for the host depending on global flags.
 */
package com.bravonor.adsdk.loader2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.DisplayUtils;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.Utils.VersionUtils;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;

import java.util.List;

public class SplashAdLoader {

    private View adView;
    private ImageView snapshotView;
    /**
     * Set by bindAdListener from the ad's image mode: 1 shows a bitmap snapshot, 2 shows the live
     * view. It stays 0 when the image mode is not recognised.
     */
    private int renderMode;

    private Activity activity;

    private String posId;

    private String adCodeId;

    private ViewGroup adContainer;

    private KjSplashAdListener splashListener;

    /**
     * Becomes true only after a successful render; in render mode 1 this waits until the snapshot
     * bitmap has been drawn.
     */
    private boolean adReady = false;

    private int adIndex;

    private AdStateListener stateListener;

    private KpState kpStateListener;

    private roundView skipView;

    private boolean errorToastEnabled = false;

    private TextView hotspotView;

    /**
     * Held in dp. onRenderSuccess may raise it to the gap between the container height and the ad
     * height, so the hotspot and the touch filter move with it.
     */
    private int bottomMargin = 85;

    private int leftMargin = 30;

    private int rightMargin = 30;

    private RelativeLayout adLayout;

    private RelativeLayout clickLayer;

    private int hotspotHeight = 60;

    private TTAdNative adNative;

    private String kpAppId;

    private String kpSlotId;

    private int hotspotMode;

    private int clickMode;

    /**
     * Pixel height of the host container, captured when the ad loads; it falls back to
     * GlobalConstants.Height when the container has not been measured yet.
     */
    private int containerHeight = 0;

    private int downloadType;

    /**
     * This variant leaves posId null, so the onFailed branch of reportError, which compares posId
     * with an empty string, is never taken for loaders built here.
     */
    public SplashAdLoader(Activity activity, String adCodeId, KjSplashAdListener splashAdListener,
                          ViewGroup container, AdStateListener stateListener, roundView skipView, int index, KpState kpStateListener,
                          boolean errorToastEnabled, String kpAppId, String kpSlotId, int hotspotMode, int downloadType, int clickMode) {

        this.activity = activity;
        this.adCodeId = adCodeId;
        this.splashListener = splashAdListener;
        this.adContainer = container;
        this.stateListener = stateListener;
        this.skipView = skipView;
        this.adIndex = index;
        this.kpStateListener = kpStateListener;
        this.errorToastEnabled = errorToastEnabled;
        this.kpAppId = kpAppId;
        this.kpSlotId = kpSlotId;
        this.hotspotMode = hotspotMode;
        this.downloadType = downloadType;
        this.clickMode = clickMode;

        loadAd();

    }

    /**
     * kpStateListener stays null here, so every kp success and error notification is skipped, and
     * errorToastEnabled keeps its false default.
     */
    public SplashAdLoader(Activity activity, String adCodeId, String kpAdPositionId, KjSplashAdListener splashAdListener,
                          ViewGroup container, AdStateListener stateListener, roundView skipView, int index,
                          int hotspotMode, int downloadType, int clickMode) {

        this.activity = activity;
        this.posId = kpAdPositionId;
        this.adCodeId = adCodeId;
        this.splashListener = splashAdListener;
        this.adContainer = container;
        this.stateListener = stateListener;
        this.skipView = skipView;
        this.adIndex = index;
        this.hotspotMode = hotspotMode;
        this.downloadType = downloadType;
        this.clickMode = clickMode;
        loadAd();

    }

    /**
     * A missing ad manager fails immediately through reportError, and no request is made.
     */
    private void loadAd() {

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        if (null==ttAdManager){
            reportError(0, "TTAdManager IS NULL!");
            return;
        }

        adNative = ttAdManager.createAdNative(activity);

        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(adCodeId);

        String version = TTAdSdk.getAdManager().getSDKVersion();
        // The download type is set only when compareVersion does not return 1, and any non-zero
        // downloadType is sent as 1.
        if(VersionUtils.compareVersion("",version) != 1){
            builder.setDownloadType(downloadType==0?0:1);
        }

        // Requests a single ad whose accepted width is the screen width in dp.
        AdSlot adSlot = builder
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize((int) DisplayUtils.getScreenWidthDp(activity),0)
                .setAdCount(1)
                .build();

        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String msg) {
                reportError(code, msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result counts as a load failure.
                if (null == ads || ads.isEmpty()) {
                    reportError(0, "ad is null!");
                    return;
                }

                if (isActivityInvalid()) {
                    return;
                }

                // Height is read here, before render, because onRenderSuccess compares the
                // rendered ad height against it.
                containerHeight = adContainer.getMeasuredHeight();

                if (containerHeight == 0) {
                    containerHeight = GlobalConstants.Height;
                }
                adLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GlobalConstants.Width, RelativeLayout.LayoutParams.MATCH_PARENT);
                adLayout.setLayoutParams(layoutParams);
                adLayout.setBackgroundColor(Color.WHITE);

                // Transparent layer stacked above the ad in showAd; its clickable flag decides
                // whether touches reach the ad underneath.
                clickLayer = new RelativeLayout(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GlobalConstants.Width, RelativeLayout.LayoutParams.MATCH_PARENT);
                clickLayer.setLayoutParams(params);

                // Both listeners are attached before render so that the render result callbacks
                // are already in place.
                bindAdListener(ads.get(0));
                bindAdCallbacks(ads.get(0));

                ads.get(0).render();

            }
        });

    }

    /**
     * Rounds to the nearest pixel, for example 85 dp at density 2.75 gives 233.75 + 0.5, which
     * truncates to 234.
     */
    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Needs onRenderSuccess to have run first, since adView, adLayout and hotspotView are only
     * created there. Views are stacked in this order: ad, snapshot, click layer, skip view,
     * hotspot.
     */
    public void showAd() {

        if (isActivityInvalid()) {
            return;
        }

        if (null == adContainer) {
            reportError(0, "广告容器为空");
            return;
        }

        if (isActivityInvalid()) {
            return;
        }


        if (adContainer != null) {
            // Also clears the invisible live view that render mode 1 put into the container while
            // the snapshot was taken.
            adContainer.removeAllViews();
        }

        adView.setVisibility(View.VISIBLE);

        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // each view is detached first.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeAllViews();
        }

        adLayout.addView(adView);

        // The snapshot is added after the live ad so it draws on top of it.
        if (1 == renderMode) {

            if (snapshotView.getParent() != null) {
                ((ViewGroup) snapshotView.getParent()).removeAllViews();
            }

            adLayout.addView(snapshotView);
        }

        if (clickLayer.getParent() != null) {
            ((ViewGroup) clickLayer.getParent()).removeAllViews();
        }
        adLayout.addView(clickLayer);
        // Not clickable by default, so touches fall through to the ad unless clickMode enables the
        // filter below.
        clickLayer.setClickable(false);

        if (null != skipView) {

            if (skipView.getParent() != null) {
                ((ViewGroup) skipView.getParent()).removeView(skipView);
            }

            adLayout.addView(skipView);

            // Starts the shared AdUtils countdown with the value 5, driving the skip view and the
            // splash listener.
            AdUtils.startCountdown(5, splashListener, activity, skipView);

        }

        if (1 == hotspotMode) {

            if (hotspotView.getParent() != null) {
                ((ViewGroup) hotspotView.getParent()).removeAllViews();
            }

            adLayout.addView(hotspotView);

            if (1 == clickMode) {
                clickLayer.setClickable(true);

                clickLayer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only ACTION_DOWN changes the flag. Inside the hotspot band the layer
                        // becomes non-clickable so the touch reaches the ad; outside it the layer
                        // becomes clickable and takes the touch. With a 2000 px layer at density 3
                        // and bottomMargin 85, the band spans y from 1565 to 1745. Returning false
                        // leaves the decision to the clickable flag.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int touchX = (int) event.getX();
                            int touchY = (int) event.getY();

                            // 判断触摸位置是否在目标view范围内
                            if (touchX >= dpToPx(activity, leftMargin) &&
                                    touchX <= clickLayer.getWidth() - dpToPx(activity, rightMargin) &&
                                    touchY >= clickLayer.getHeight() - dpToPx(activity, bottomMargin + hotspotHeight) &&
                                    touchY <= clickLayer.getHeight() - dpToPx(activity, bottomMargin)) {
                                clickLayer.setClickable(false);
                            } else {
                                clickLayer.setClickable(true);
                            }

                        }

                        return false;
                    }
                });
            }

        }

        // Detaching the layout's old parent lets showAd be called again without an
        // IllegalStateException.
        if (adLayout.getParent() != null) {
            ((ViewGroup) adLayout.getParent()).removeAllViews();
        }

        adContainer.addView(adLayout);

        splashListener.onAdShow();
        // Reports the presentation as "tt_Present", separately from the "tt" show reported by the
        // SDK exposure callback.
        stateListener.show("tt_Present", adCodeId, "splash", 0);


    }

    public boolean isReady() {
        return adReady;
    }

    /**
     * Each failure decrements the global collectionNum and always reaches stateListener.error. The
     * host's onFailed is called only when error reporting is off and posId is an empty string.
     */
    private void reportError(int code, String message) {
        GlobalConstants.collectionNum = GlobalConstants.collectionNum - 1;
        if (errorToastEnabled) {

            ErrorReporter.report(activity, "splashError", code + ":" + message);
        } else {
            if ("".equals(posId)) {
                splashListener.onFailed(message);
            }
        }
        stateListener.error("tt", message, posId, adCodeId, code + "", adIndex);

        if (null != kpStateListener) {
            kpStateListener.onAdLoaded("error", kpAppId, kpSlotId);

        }
    }

    /**
     * Rounds to the nearest dp, for example 500 px at density 3 gives 166.67 + 0.5, which
     * truncates to 167.
     */
    private int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * An image mode outside the two listed groups fails through reportError and returns before any
     * interaction listener is set, so no render callback from this class runs.
     */
    private void bindAdListener(final TTNativeExpressAd ad) {

        // 根据素材的图片模式决定是截图展示还是直接展示

        int imageMode = ad.getImageMode();
        if (imageMode == 2 || imageMode == 3 || imageMode == 4 || imageMode == 16) {
            renderMode = 1;
        } else if (imageMode == 5 || imageMode == 15 || imageMode == 166) {
            renderMode = 2;
        } else {
            reportError(0, "");
            return;
        }

        if (null == ad) {
            reportError(0, "ad is null!");
            return;
        }

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // A click stops the countdown and reports both the click and the dismissal, in
                // that order.
                AdUtils.cancelCountdown();
                splashListener.onAdClick();
                splashListener.onAdDismiss();
                stateListener.click("tt", adCodeId, "splash", 0);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (null != splashListener) {

                    splashListener.onADExposure();

                }

                if (null != stateListener) {
                    stateListener.show("tt", adCodeId, "splash", 0);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                reportError(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

                if (isActivityInvalid()) {
                    return;
                }

                // Unspecified specs let the rendered view report its natural size, which is used
                // for both the checks and the snapshot bitmap.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();

                if (width == 0 || height == 0) { // 宽高为0则走失败
                    reportError(0, "");
                    return;
                }

                // The division truncates before the multiply: with a container of 2000 px the
                // limit is 800, so an ad of 1100 px, leaving a 900 px gap, fails.
                if ((containerHeight - height) > containerHeight / 5 * 2) { // 容器高度与view高度之差超过容器的2/5时走失败
                    reportError(0, "开屏容器不可见");
                    return;
                }

                // With a container of 2000 px, an ad of 1500 px and density 3, the 500 px gap is
                // larger than 255 px, so bottomMargin becomes 167 dp and the hotspot's bottom
                // lines up with the ad's bottom.
                if ((containerHeight - height) > dpToPx(activity, bottomMargin)) {
                    bottomMargin = pxToDp(activity, containerHeight - height);
                }

                // The strip is GlobalConstants.Width minus both side margins wide and
                // hotspotHeight tall, aligned to the bottom and centred, matching the band tested
                // in the touch filter.
                RelativeLayout.LayoutParams hotspotParams = new RelativeLayout.LayoutParams(
                        GlobalConstants.Width - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (leftMargin + rightMargin), activity.getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hotspotHeight, activity.getResources().getDisplayMetrics()));
                hotspotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                hotspotParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                hotspotParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMargin, activity.getResources().getDisplayMetrics()));

                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflated with no root; only the TextView is kept, and it gets its own layout
                // params.
                View layout = inflater.inflate(R.layout.bravonor_adsdk_hotspot, null);

                hotspotView = (TextView) layout.findViewById(R.id.tv_hotspot);
                hotspotView.setLayoutParams(hotspotParams);

                adView = view;

                // The live view is added invisible to the container so it is laid out and can draw
                // into the canvas when the delayed task runs.
                if (1 == renderMode) {

                    snapshotView = new ImageView(activity);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            GlobalConstants.Width,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    snapshotView.setLayoutParams(layoutParams);

                    view.setVisibility(View.INVISIBLE);

                    if (view != null && view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeAllViews();
                    }

                    if (null == adContainer) {
                        return;
                    }

                    adContainer.addView(view);
                    // The delay is reset to its base value on every render, then increased by 100
                    // on API 23 and by 200 on API 22 or lower.
                    GlobalConstants.TIME_SECOND = GlobalConstants.TIME_SECOND_VALUE;
                    if (Build.VERSION.SDK_INT == 23) {
                        GlobalConstants.TIME_SECOND += 100;
                    } else if (Build.VERSION.SDK_INT <= 22) {
                        GlobalConstants.TIME_SECOND += 200;
                    }

                    // 延迟后再执行获取截图的操作
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (isActivityInvalid()) {
                                return;
                            }

                            // The bitmap uses the measured size, so the snapshot matches the
                            // dimensions checked above.
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            view.draw(canvas);

                            snapshotView.setImageBitmap(bitmap);
                            snapshotView.setScaleType(ImageView.ScaleType.FIT_XY);

                            // In serial-parallel mode onADLoaded is held back. showAd runs at once
                            // only when neither that mode nor the load-show split flag is set.
                            if (!GlobalConstants.isSerialParallel) {
                                splashListener.onADLoaded();
                            }
                            adReady = true;
                            if (null != kpStateListener) {
                                kpStateListener.onAdLoaded("success", kpAppId, kpSlotId);
                            }

                            if (!GlobalConstants.IS_LOADSHOW_SPLIT && !GlobalConstants.isSerialParallel) {
                                showAd();
                            }


                        }
                    }, GlobalConstants.TIME_SECOND);

                } else if (2 == renderMode) {

                    // Same readiness sequence as the snapshot branch, but with no delay and no
                    // bitmap.
                    if (!GlobalConstants.isSerialParallel) {
                        splashListener.onADLoaded();
                    }
                    adReady = true;

                    if (null != kpStateListener) {
                        kpStateListener.onAdLoaded("success", kpAppId, kpSlotId);

                    }

                    if (!GlobalConstants.IS_LOADSHOW_SPLIT && !GlobalConstants.isSerialParallel) {
                        showAd();
                    }
                }

            }
        });
    }

    /**
     * The dislike callbacks and most video callbacks do nothing; only a video pause acts.
     */
    private void bindAdCallbacks(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity,
                new TTAdDislike.DislikeInteractionCallback() {

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int code, int extra) {

            }

            @Override
            public void onVideoAdStartPlay() {
            }

            @Override
            public void onVideoAdPaused() {

                // The screen state is read before the countdown is cancelled. Dismissal is
                // reported only when checkScreenState returns false.
                boolean screenOn = AdUtils.checkScreenState();
                AdUtils.cancelCountdown();

                if (!screenOn) {
                    splashListener.onAdDismiss();
                }

            }

            @Override
            public void onVideoAdContinuePlay() {
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdComplete() {
            }

            @Override
            public void onClickRetry() {
            }
        });
    }

    /**
     * Also cancels the shared countdown whenever the activity is gone or finishing, so every
     * caller that bails out stops the timer.
     */
    private boolean isActivityInvalid() {
        if (null == activity || activity.isDestroyed() || activity.isFinishing()) {
            AdUtils.cancelCountdown();
            return true;
        }

        return false;
    }
}
