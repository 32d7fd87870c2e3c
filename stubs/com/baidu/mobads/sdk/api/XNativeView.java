// Stand-in for Baidu Mobads' XNativeView, the media view of a feed ad. The stand-in ad has no frames to
// play, so render() starts and completes at once.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeResponse nativeItem;
    private INativeVideoListener videoListener;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse nativeItem) {
        this.nativeItem = nativeItem;
    }

    /** Answers later on the main looper with rendering start, then completion. */
    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onRenderingStart();
                    videoListener.onCompletion();
                }
            }
        });
    }

    public void setNativeVideoListener(INativeVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setNativeViewClickListener(final INativeViewClickListener clickListener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onNativeViewClick(XNativeView.this);
            }
        });
    }

    public void resume() {
        if (videoListener != null) {
            videoListener.onResume();
        }
    }

    public void pause() {
        if (videoListener != null) {
            videoListener.onPause();
        }
    }

    /** Drops callbacks that have not run yet. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView nativeView);
    }
}
