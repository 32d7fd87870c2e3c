/*
 * Loads one native express splash ad through the com.qq.e SDK, renders it, and turns it into a
 * full-width splash screen with a skip countdown and an optional bottom hotspot. Loading starts
 * inside the constructor: onADLoaded builds the containers and asks for a render, onRenderSuccess
 * measures the ad, sizes the hotspot, and snapshots the ad into a bitmap after a delay, and showAd
 * stacks everything into the caller's ViewGroup. Every load failure goes through onLoadError,
 * which updates the shared ad-collection counter and notifies the listeners. Global flags in
 * GlobalConstants decide whether showing follows loading at once or waits for the caller to call
 * showAd.
 */
package com.bravonor.adsdk.splash2;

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

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Interface.KpState;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.ErrorReporter;
import com.bravonor.adsdk.Utils.AdUtils;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class SplashAdLoader {

    private Activity activity;
    private ViewGroup viewGroup;
    private roundView skipView;
    private String posId;
    private String fallbackId;
    private KjSplashAdListener splashListener;
    private AdStateListener adStateListener;
    private KpState kpStateListener;

    private NativeExpressAD nativeAd;
    private ImageView screenshotView;
    private TextView hotspotView;
    private View adView;
    private RelativeLayout splashContainer;
    private RelativeLayout clickArea;
    /**
     * Becomes true only once the screenshot has been taken in the delayed runnable, so isLoaded
     * stays false during rendering and after any failure.
     */
    private boolean loaded = false;
    private boolean logErrors = false;
    private String sourceTag, sourceId;
    private int order;
    /**
     * The margins and hotspot height are in dp and are converted with the display density where
     * used; bottomMargin can be raised during rendering to match the gap below the ad.
     */
    private int bottomMargin = 85, leftMargin = 30, rightMargin = 30, hotspotHeight = 60, containerHeight = 0,showMode,clickMode;
    /**
     * Overload with no KpState listener: logErrors stays false and the source tag and id stay
     * null, so failures follow the listener path in onLoadError.
     */
    public SplashAdLoader(Activity activity, ViewGroup viewGroup, roundView skipView, String posId, String fallbackId, KjSplashAdListener splashListener, AdStateListener adStateListener,int order,int showMode,int clickMode){
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.skipView = skipView;
        this.posId = posId;
        this.fallbackId = fallbackId;
        this.splashListener = splashListener;
        this.adStateListener = adStateListener;
        this.order = order;
        this.showMode = showMode; // 为1时显示热区
        this.clickMode = clickMode; // 为1时仅热区可点击广告
        // The request is sent from the constructor, so every listener passed in must be usable
        // before the constructor returns.
        loadAd();
    }

    public SplashAdLoader(Activity activity, ViewGroup viewGroup, roundView skipView, String posId, String fallbackId, KjSplashAdListener splashListener, AdStateListener adStateListener,int order, KpState kpStateListener, boolean logErrors, String sourceTag, String sourceId,int showMode,int clickMode){
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.skipView = skipView;
        this.posId = posId;
        this.fallbackId = fallbackId;
        this.splashListener = splashListener;
        this.adStateListener = adStateListener;
        this.order = order;
        this.kpStateListener = kpStateListener;
        this.logErrors = logErrors;
        this.sourceTag = sourceTag;
        this.sourceId = sourceId;
        this.showMode = showMode; // 为1时显示热区
        this.clickMode = clickMode; // 为1时仅热区可点击广告
        loadAd();
    }

    private void loadAd(){
        if(viewGroup == null){
            onLoadError(0, "开屏广告容器viewGroup为空");
            return;
        }
        screenshotView = null;
        ADSize size = new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT);
        nativeAd = new NativeExpressAD(activity, size, posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> ads) {
                // An empty result counts as a load failure; the container is cleared unless
                // serial-parallel mode is on.
                if (ads == null || ads.isEmpty()) {
                    if(viewGroup != null && !GlobalConstants.isSerialParallel) {
                        viewGroup.removeAllViews();
                    }
                    onLoadError(0, "ad is null!");
                    return;
                }
                if(isActivityUnavailable()){
                    return;
                }
                if(ads.get(0).getBoundData().getAdPatternType() == 2) {
                    //广告物料类型为视频类型
                    onLoadError(0, "广告样式出错");
                    return;
                }
                // The container's measured height drives the later visibility check; if the
                // container has not been laid out yet, the global screen height is used instead.
                containerHeight = viewGroup.getMeasuredHeight();
                if (containerHeight == 0){
                    containerHeight = GlobalConstants.Height;
                }
                //创建开屏容器
                splashContainer = new RelativeLayout(activity);
                RelativeLayout.LayoutParams containerParams =  new RelativeLayout.LayoutParams(GlobalConstants.Width,ViewGroup.LayoutParams.MATCH_PARENT);
                splashContainer.setLayoutParams(containerParams);
                splashContainer.setBackgroundColor(Color.parseColor("#ffffff"));

                clickArea = new RelativeLayout(activity);
                RelativeLayout.LayoutParams clickAreaParams =  new RelativeLayout.LayoutParams(GlobalConstants.Width,ViewGroup.LayoutParams.MATCH_PARENT);
                clickArea.setLayoutParams(clickAreaParams);

                //开始渲染广告，渲染成功后回调onRenderSuccess
                ads.get(0).render();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                if(isActivityUnavailable()){
                    return;
                }
                // UNSPECIFIED specs let the ad view report its natural size, which becomes the
                // bitmap size for the screenshot.
                adView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final int width = adView.getMeasuredWidth();
                final int height = adView.getMeasuredHeight();
                if(width == 0 || height == 0){
                    onLoadError(0, "渲染异常");
                    return;
                }else{
                    // For example, with containerHeight 2000 px and an ad 1400 px tall, the gap is
                    // 600 px. The limit 2000/5*2 is 800, so the ad is accepted. At density 3, 85
                    // dp is 255 px, and 600 is more than that, so bottomMargin becomes 600/3+0.5,
                    // which truncates to 200 dp.
                    if(containerHeight - height > containerHeight/5*2 ){
                        onLoadError(0, "开屏容器不可见");
                        return;
                    }else if(containerHeight - height > dpToPx(activity, bottomMargin)){
                        bottomMargin = pxToDp(activity, containerHeight - height);
                    }
                }
                // The hotspot spans the screen width minus the 30 dp left and right margins, is 60
                // dp tall, and sits bottomMargin dp above the bottom edge.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GlobalConstants.Width -  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (leftMargin + rightMargin),activity.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hotspotHeight,activity.getResources().getDisplayMetrics()));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(0,0,0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomMargin,activity.getResources().getDisplayMetrics()));
                View hotspotLayoutView = LayoutInflater.from(activity).inflate(R.layout.bravonor_adsdk_hotspot, null);
                hotspotView = hotspotLayoutView.findViewById(R.id.tv_hotspot);
                hotspotView.setLayoutParams(params);

                SplashAdLoader.this.adView = adView;
                //创建截图ImageView
                screenshotView = new ImageView(activity);
                ViewGroup.LayoutParams screenshotParams =  new ViewGroup.LayoutParams(GlobalConstants.Width, containerHeight);
                screenshotView.setLayoutParams(screenshotParams);
                //隐藏原始广告view，准备截图
                adView.setVisibility(View.INVISIBLE);
                if (adView != null) {
                    //从旧的容器中移除
                    if(adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeAllViews();
                    }
                }
                if(SplashAdLoader.this.viewGroup == null){
                    return;
                }
                SplashAdLoader.this.viewGroup.addView(adView);
                // The delay is reset to the base value on each render, then extended by 100 ms on
                // API 23 and by 200 ms on API 22 and lower.
                GlobalConstants.TIME_SECOND = GlobalConstants.TIME_SECOND_VALUE;
                //低版本系统延长截图前的等待时间
                if(Build.VERSION.SDK_INT == 23) {
                    GlobalConstants.TIME_SECOND = GlobalConstants.TIME_SECOND + 100;
                }else if (Build.VERSION.SDK_INT <= 22){
                    GlobalConstants.TIME_SECOND = GlobalConstants.TIME_SECOND + 200;
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                            if(isActivityUnavailable()){
                                return;
                            }
                            // The ad is drawn into a bitmap of its measured size and stretched
                            // with FIT_XY over the screenshot view, which is as wide as the screen
                            // and as tall as the container.
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            adView.draw(canvas);
                            screenshotView.setImageBitmap(bitmap);
                            screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // In serial-parallel mode the load result reaches only the KpState
                            // listener, and showAd is not called here.
                            if(!GlobalConstants.isSerialParallel) {
                                splashListener.onADLoaded();
                            }
                            loaded = true;
                            if(kpStateListener != null){
                                kpStateListener.onAdLoaded("success", sourceTag, sourceId);
                            }
                            // Showing follows loading directly unless load and show are split or
                            // serial-parallel mode is on; in those cases the caller must call
                            // showAd, after checking isLoaded.
                            if(!GlobalConstants.IS_LOADSHOW_SPLIT && !GlobalConstants.isSerialParallel) {
                                showAd();
                            }
                    }
                }, GlobalConstants.TIME_SECOND);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                if(viewGroup != null  && !GlobalConstants.isSerialParallel) {
                    viewGroup.removeAllViews();
                }
                onLoadError(0, "广告样式渲染失败");
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                // SDK exposure is reported to the state listener with the tag "tx", which is
                // separate from the "tx_Present" report that showAd makes.
                splashListener.onADExposure();
                adStateListener.show("tx", posId, "splash",0);
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                // A click is reported as a dismissal straight away, so the splash ends as soon as
                // the ad is clicked.
                splashListener.onAdClick();
                splashListener.onAdDismiss();
                // Cancelling the skip countdown keeps it from sending a second onAdDismiss.
                AdUtils.cancelCountdown();
                adStateListener.click("tx", posId, "splash",0);
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                //这里不做任何处理
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError error) {
                if(viewGroup != null  && !GlobalConstants.isSerialParallel) {
                    viewGroup.removeAllViews();
                }
                // The SDK's own error code and message are passed through; the other failures use
                // code 0.
                onLoadError(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

        });
        nativeAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build());

        nativeAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);

        // One ad is requested, matching the use of ads.get(0) in onADLoaded.
        nativeAd.loadAD(1);

    }


    /**
     * Expects onRenderSuccess to have set adView, screenshotView and hotspotView, and onADLoaded
     * to have built the containers. Children are added in order, so the screenshot is drawn over
     * the live ad and the click area and skip view are drawn over both.
     */
    public void showAd(){
        if(isActivityUnavailable()){
            return;
        }

        if(viewGroup == null){
            onLoadError(0, "开屏广告容器viewGroup为空");
            return;
        }

        if(viewGroup != null){
            viewGroup.removeAllViews();
        }

        // Undoes the INVISIBLE set before the screenshot, so the real ad view is live under the
        // screenshot.
        adView.setVisibility(View.VISIBLE);
        //加入广告View
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeAllViews();
        }
        splashContainer.addView(adView);

        //加入截图View
        if (screenshotView.getParent() != null) {
            ((ViewGroup) screenshotView.getParent()).removeAllViews();
        }
        splashContainer.addView(screenshotView);
        //加入可点击View
        if (clickArea.getParent() != null) {
            ((ViewGroup) clickArea.getParent()).removeAllViews();
        }
        splashContainer.addView(clickArea);
        // A non-clickable click area passes touches through to the views below it; this is the
        // default unless clickMode turns it on.
        clickArea.setClickable(false);
        if (skipView != null) {
            if (skipView.getParent() != null) {
                //从旧的容器中移除
                ((ViewGroup) skipView.getParent()).removeView(skipView);
            }
            splashContainer.addView(skipView);
            //加入skipView倒计时逻辑
            AdUtils.startCountdown(5, splashListener, activity, skipView);
        }

        if(showMode == 1){
            if (hotspotView.getParent() != null) {
                ((ViewGroup) hotspotView.getParent()).removeAllViews();
            }
            splashContainer.addView(hotspotView);
            if(clickMode == 1){
                clickArea.setClickable(true);
                // On ACTION_DOWN the layer becomes non-clickable inside the hotspot rectangle, so
                // the touch reaches the ad, and clickable elsewhere, so it consumes the touch.
                // Returning false lets the view's own touch handling apply that state. For
                // example, at density 3 with a 2000 px tall area and bottomMargin 85, the hotspot
                // band runs from y 1565 to 1745 px.
                clickArea.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                            int x = (int)motionEvent.getX();
                            int y = (int)motionEvent.getY();
                            if(x >= dpToPx(activity, leftMargin) && x <= clickArea.getWidth()-dpToPx(activity, rightMargin) &&
                                    y >= clickArea.getHeight()-dpToPx(activity, bottomMargin + hotspotHeight) && y <=clickArea.getHeight()-dpToPx(activity, bottomMargin)){
                                clickArea.setClickable(false);
                            }else{
                                clickArea.setClickable(true);
                            }
                        }
                        return false;
                    }
                });
            }
        }
        // removeAllViews empties any previous parent of the container before it is attached to the
        // caller's ViewGroup.
        if (splashContainer.getParent() != null) {
            //从旧的容器中移除
            ((ViewGroup) splashContainer.getParent()).removeAllViews();
        }
        //将splashContainer加入到父容器
        viewGroup.addView(splashContainer);
        splashListener.onAdShow();
        // Reported as "tx_Present", separate from the SDK exposure report.
        adStateListener.show("tx_Present", posId, "splash",0);
    }

    public boolean isLoaded() {
        return loaded;
    }

    private int dpToPx(Context context,float value){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 30 dp at density
        // 2.75 is 82.5, which becomes 83 px.
        return (int) (value * scale + 0.5f);
    }

    private int pxToDp(Context context,float value){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 600 px at density 3 gives 200 dp.
        return (int) (value / scale + 0.5f);
    }

    /**
     * Has a side effect: when the activity is null, finishing or destroyed it also calls
     * AdUtils.cancelCountdown before returning true.
     */
    private boolean isActivityUnavailable() {
        if(activity != null && !activity.isDestroyed() && !activity.isFinishing()){
            return false;
        }
        AdUtils.cancelCountdown();
        return true;
    }

    private void onLoadError(int code, String msg) {
        //广告池搜集的广告用于搜集的数量-1
        GlobalConstants.collectionNum--;
        if(logErrors){
            // When logErrors is set, the failure is sent to the error reporter as "code:msg"
            // instead of to the splash listener.
            ErrorReporter.report(activity, "splashError", code + ":" + msg);
        }else{
            // The failure reaches the splash listener only when logErrors is off and fallbackId is
            // empty; the ad state listener is told in every case.
            if("".equals(fallbackId)) {
                splashListener.onFailed(msg);
            }
        }
        adStateListener.error("tx", msg, fallbackId, posId, code + "", order);
        // The KpState listener, when present, receives "error" for failures, just as it receives
        // "success" after a successful load.
        if(kpStateListener != null){
            kpStateListener.onAdLoaded("error", sourceTag, sourceId);
        }
    }
}
