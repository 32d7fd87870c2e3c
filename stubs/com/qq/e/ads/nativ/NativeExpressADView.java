// Stand-in for Tencent GDT's NativeExpressADView: one native-express ad, a view that draws its own content
// (a title made from the posId and a close mark). render() posts onRenderSuccess, then the exposure and, for a
// video ad (posId containing "video", pattern 2), its video played to the end; a click on the view gives
// onADClicked, a click on the close mark onADClosed. Its natural size is the ADSize in dp, FULL_WIDTH being the
// screen's width and AUTO_HEIGHT the screen's height. With a posId containing "renderfail", every second view
// (#2, #4, ...) fails to render: render() posts onRenderFail only.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private static final long VIDEO_DURATION = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final int index;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, ADSize size, String posId, int index, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.index = index;
        this.listener = listener;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        setMinimumWidth(size.width == ADSize.FULL_WIDTH ? metrics.widthPixels : (int) (size.width * metrics.density));
        setMinimumHeight(size.height == ADSize.AUTO_HEIGHT ? metrics.heightPixels : (int) (size.height * metrics.density));
        setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("GDT ad " + posId + " #" + (index + 1));
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> listener.onADClosed(this));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        if (posId.contains("renderfail") && index % 2 == 1) {
            handler.post(() -> listener.onRenderFail(this));
            return;
        }
        handler.post(() -> listener.onRenderSuccess(this));
        handler.post(() -> {
            listener.onADExposure(this);
            NativeExpressMediaListener media = mediaListener;
            if (getBoundData().getAdPatternType() == 2 && media != null) {
                media.onVideoInit(this);
                media.onVideoLoading(this);
                media.onVideoReady(this, VIDEO_DURATION);
                media.onVideoCached(this);
                media.onVideoStart(this);
                media.onVideoComplete(this);
            }
        });
    }

    public AdData getBoundData() {
        return () -> posId.contains("video") ? 2 : 1;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }
}
