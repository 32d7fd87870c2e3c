/*
 * Displays a single banner picture: setAdResponse stores an ad response and starts a Glide load of
 * its picture URL into a child ImageView, with the view itself as the Glide listener. A failed
 * load sets loadStatus and reports an error. A successful load reports readiness and installs a
 * pre-draw check that reports one exposure once the whole banner is on screen. loadStatus is reset
 * to 0 for each new response and set to 1 by a failure, and exposure is only reported while it is
 * 0.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.global.GlobalConstants;

public class BannerAd extends RelativeLayout implements RequestListener {
    private AdResponse adResponse;
    private Activity activity;
    private ImageView imageView;
    private BannerAdListener bannerListener;
    private AdStateListener adStateListener;
    /**
     * Holds 0 while the current response has no failed load and 1 after onLoadFailed; the exposure
     * check requires 0.
     */
    private int loadStatus = 0;//加载状态
    private String adZoneId,spareType;
    /**
     * Passed unchanged into every error report sent to adStateListener.
     */
    private int attempt;
    /**
     * Kept so the next successful load can unregister the earlier pre-draw check before adding its
     * own.
     */
    private ViewTreeObserver.OnPreDrawListener exposureListener;

    public BannerAd(Activity activity, String adZoneId, String spareType, BannerAdListener bannerListener, int attempt) {
        super(activity);
        this.activity = activity;
        this.adZoneId = adZoneId;
        this.spareType = spareType;
        this.bannerListener = bannerListener;
        this.attempt = attempt;
        initImageView();
    }

    /**
     * Uses the view's visible rect in its own coordinates. The result is true only when some part
     * is visible and the visible height reaches the measured height, so a banner 300 pixels tall
     * with 200 rows on screen gives false. Width is not checked.
     */
    public boolean getVisible(View view) {
        Rect bounds = new Rect();
        return view.getLocalVisibleRect(bounds) && (bounds.height() >= view.getMeasuredHeight());
    }

    public void loadPic() {
        // Without a response there is no picture URL to load.
        if (adResponse == null || activity.isDestroyed()) return;
        RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The request is tied to the activity's lifecycle, and a new request into the same
        // ImageView replaces the one already running.
        Glide.with(activity)
                .load(adResponse.getPicUrl())
                .listener(this)
                .apply(requestOptions)
                .into(imageView);
    }



    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Set first, so that an exposure check left over from an earlier successful load stops
        // reporting.
        loadStatus = 1;
        if (!activity.isFinishing()) {
            if (e!=null) {
                // The banner listener hears about a failure only when spareType is the empty string.
                // adStateListener is told in every case.
                if("".equals(spareType))
                    bannerListener.onFailed(e.getMessage());
                adStateListener.error("kj",e.getMessage(),spareType,adZoneId,"",attempt);
            }else {
                if("".equals(spareType))
                    bannerListener.onFailed("bravonor_AD_ERROR");
                adStateListener.error("kj","bravonor_AD_ERROR",spareType,adZoneId,"",attempt);
            }
        }
        // Returning false lets Glide go on with its own failure handling.
        return false;
    }


    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Ready is always reported before any show, because the exposure check is only installed
        // after this call.
        bannerListener.onAdReady();
        // Exposure waits for a pre-draw pass, because only then do layout and the visible rect
        // reflect what is on screen. Each successful load replaces the previous load's listener.
        getViewTreeObserver().removeOnPreDrawListener(exposureListener);
        getViewTreeObserver().addOnPreDrawListener(exposureListener =
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // 控件完整显示在当前屏幕中时，认为曝光一次
                        if (getVisible(BannerAd.this) && isShown() && !activity.isFinishing()&&bannerListener!=null&&adStateListener!=null&&loadStatus==0) {
                            //调用bannerAd自己的曝光监听
                            bannerListener.onAdShow();
                            //移除当前监听
                            getViewTreeObserver().removeOnPreDrawListener(this);
                                //调用厂商曝光监听
                                adStateListener.show("kj", adZoneId, "banner",adResponse.getAdId());
                        }
                        // Always true, so no frame is cancelled; until the conditions hold, this
                        // check runs again before every frame.
                        return true;
                    }
                });
        // Returning false lets Glide put the loaded image into imageView as usual.
        return false;
    }


    public void setAdResponse(AdResponse adResponse) {
        this.adResponse = null;
        // Clears a failure left by the previous response, so that this one can be reported as
        // shown.
        loadStatus = 0;
        this.adResponse = adResponse;
        loadPic();
    }


    /**
     * Stores the AdStateListener. The exposure check does not report a show
     * while it is null.
     */
    public void setAdStateListener(AdStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    private void initImageView() {
        imageView = new ImageView(activity);
        // Width is GlobalConstants.Width and height is a third of GlobalConstants.Height. With
        // 1080 by 1920 the image is 1080 by 640, and FIT_XY stretches the picture to fill that
        // box.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(GlobalConstants.Width, GlobalConstants.Height/3));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(imageView);
    }


}
