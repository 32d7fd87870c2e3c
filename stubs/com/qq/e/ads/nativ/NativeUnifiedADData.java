// Stand-in for Tencent GDT's NativeUnifiedADData: one self-render native ad, as NativeUnifiedAD delivers it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {

    void preloadVideo(VideoPreloadListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener);

    void resumeVideo();

    void pauseVideo();

    void startVideo();

    void destroy();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isAppAd();

    /** Null unless isAppAd(). */
    NativeUnifiedADAppMiitInfo getAppMiitInfo();

    List<String> getImgList();

    /** 1 = large image, 2 = video. */
    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();
}
