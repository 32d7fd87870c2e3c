// Stand-in for the ad object inside Tencent GDT that NativeUnifiedAD hands out as a NativeUnifiedADData.
// Title, text and URLs are made from the posId; URLs lie under System property "stub.ad.image.base"
// (default http://127.0.0.1:8080/img/). A posId containing "video" gives a video ad (pattern 2), one
// containing "app" an app ad; any other gives a large-image ad (pattern 1). Callbacks are posted to the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

class NativeUnifiedADDataImpl implements NativeUnifiedADData {

    /** Length in ms a stand-in video reports. */
    static final int VIDEO_DURATION = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private boolean exposed;

    NativeUnifiedADDataImpl(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    static String url(String name) {
        return System.getProperty("stub.ad.image.base", "http://127.0.0.1:8080/img/") + name;
    }

    private boolean isVideo() {
        return posId.contains("video");
    }

    @Override
    public void preloadVideo(final VideoPreloadListener listener) {
        handler.post(listener::onVideoCached);
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    /** Binding counts as the exposure (once); a click on the container or a click view is the ad's click. */
    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        View.OnClickListener click = v -> {
            if (eventListener != null) {
                eventListener.onADClicked();
            }
        };
        container.setOnClickListener(click);
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        if (!exposed) {
            exposed = true;
            handler.post(() -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            });
        }
    }

    /** A video ad plays to its end once bound: init, loading, ready, loaded, start, completed. */
    @Override
    public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
        this.mediaListener = listener;
        if (!isVideo() || listener == null) {
            return;
        }
        handler.post(() -> {
            listener.onVideoInit();
            listener.onVideoLoading();
            listener.onVideoReady();
            listener.onVideoLoaded(VIDEO_DURATION);
            listener.onVideoStart();
            listener.onVideoCompleted();
        });
    }

    @Override
    public void resumeVideo() {
        if (isVideo() && mediaListener != null) {
            handler.post(mediaListener::onVideoResume);
        }
    }

    @Override
    public void pauseVideo() {
        if (isVideo() && mediaListener != null) {
            handler.post(mediaListener::onVideoPause);
        }
    }

    @Override
    public void startVideo() {
        if (isVideo() && mediaListener != null) {
            handler.post(mediaListener::onVideoStart);
        }
    }

    /** Drops the listeners and any callback not yet delivered. */
    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        eventListener = null;
        mediaListener = null;
    }

    @Override
    public String getTitle() {
        return "GDT ad " + posId + " #" + (index + 1);
    }

    @Override
    public String getDesc() {
        return "Text of GDT ad " + posId + " #" + (index + 1);
    }

    @Override
    public String getIconUrl() {
        return url(posId + "_icon.png");
    }

    @Override
    public String getImgUrl() {
        return url(posId + ".png");
    }

    @Override
    public boolean isAppAd() {
        return posId.contains("app");
    }

    @Override
    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return isAppAd() ? new NativeUnifiedADAppMiitInfo(posId) : null;
    }

    @Override
    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    @Override
    public int getAdPatternType() {
        return isVideo() ? 2 : 1;
    }

    @Override
    public int getPictureWidth() {
        return 1280;
    }

    @Override
    public int getPictureHeight() {
        return 720;
    }
}
