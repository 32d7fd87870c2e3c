/*
 * Presents native ads from different platforms through one interface. Callers can bind an ad into
 * the SDK's own container and media view, control its video, read its text, images and app
 * details, and release it. The caller never needs to know which platform served the ad.
 */
package com.bravonor.adsdk.bean;

import android.view.View;
import android.widget.FrameLayout;

import com.bravonor.adsdk.Interface.NativeAdMediaListener;
import com.bravonor.adsdk.view.KjMediaView;
import com.bravonor.adsdk.view.KjNativeAdContainer;

import java.util.List;

//原生广告数据：各平台的广告统一成这一组方法
public interface NativeAdResponse2 {

    /**
     * Binds the ad into the container with the given layout parameters; clickViews are the views
     * passed along with it.
     */
    void bindAdToView(KjNativeAdContainer kjNativeAdContainer, FrameLayout.LayoutParams layoutParams, List<View> clickViews);

    void bindMediaView(KjMediaView kjMediaView);

    void resumeVideo();

    void pauseVideo();

    void playVideo();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isAppAd();

    String getAppVersion();

    String getAppName();

    String getPrivacy();

    String getPermissions();

    String getDeveloper();

    /**
     * Releases the ad; the interface has no method to reuse it afterwards.
     */
    void destroy();

    String getAdLogoUrl();

    /**
     * Registers the listener for video media events of this ad.
     */
    void setNativeADMediaListener(NativeAdMediaListener nativeADMediaListener);

    List<String> getMultiPicUrls();

    String getMaterialType();

    int getMainPicWidth();

    int getMainPicHeight();
}
