// Stand-in for Tencent GDT's UnifiedInterstitialAD. loadAD()/loadFullScreenAD() answer on the main looper: an
// empty posId gives onNoAD; any other gives onADReceive, onVideoCached for a video ad, then onRenderSuccess, and
// the ad is valid until shown. show()/showFullScreenAD() put a title made from the posId in a dialog and post
// onADOpened and onADExposure; a video ad (posId containing "video") then plays to its end through the media
// listener. A click on the dialog's content gives onADClicked, closing the dialog onADClosed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private static final long VIDEO_DURATION = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean valid;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub, unlike GDT, which applies it to the ad's video.
     */
    public void setVideoOption(VideoOption option) {
    }

    /**
     * The policy is ignored here, while GDT uses it to decide when the video plays.
     */
    public void setVideoPlayPolicy(int policy) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    private boolean isVideo() {
        return posId.contains("video");
    }

    public void loadAD() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for an empty posId"));
                return;
            }
            listener.onADReceive();
            if (isVideo()) {
                listener.onVideoCached();
            }
            valid = true;
            listener.onRenderSuccess();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        show(activity, false);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity, true);
    }

    private void show(Activity activity, boolean fullScreen) {
        valid = false;
        dialog = fullScreen ? new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) : new Dialog(activity);
        TextView content = new TextView(activity);
        content.setText("GDT interstitial " + posId);
        content.setGravity(Gravity.CENTER);
        content.setBackgroundColor(Color.WHITE);
        content.setOnClickListener(v -> listener.onADClicked());
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            UnifiedInterstitialMediaListener media = mediaListener;
            if (isVideo() && media != null) {
                media.onVideoInit();
                media.onVideoLoading();
                media.onVideoReady(VIDEO_DURATION);
                media.onVideoStart();
                media.onVideoComplete();
            }
        });
    }

    /** Drops any callback not yet delivered and takes the dialog away without a close callback. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        valid = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
