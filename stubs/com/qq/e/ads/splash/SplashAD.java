// Stand-in for Tencent GDT's SplashAD. fetchAdOnly() answers on the main looper: an empty posId gives onNoAD, any
// other onADLoaded (expiry 30 minutes on, SystemClock.elapsedRealtime()). showAd(container) adds a view with a
// title made from the posId to the container and posts onADPresent and onADExposure; 5000 ms later come
// onADTick(0) and onADDismissed. A click on the ad gives onADClicked then onADDismissed, a click on the skip
// view (if one was given) onADDismissed, each ending the countdown.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final long COUNTDOWN_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, null, posId, listener, fetchDelay);
    }

    public SplashAD(Context context, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for an empty posId"));
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        });
    }

    public void showAd(ViewGroup container) {
        TextView adView = new TextView(context);
        adView.setText("GDT splash " + posId);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.WHITE);
        adView.setOnClickListener(v -> {
            handler.removeCallbacksAndMessages(null);
            listener.onADClicked();
            handler.post(listener::onADDismissed);
        });
        if (skipView != null) {
            skipView.setOnClickListener(v -> {
                handler.removeCallbacksAndMessages(null);
                handler.post(listener::onADDismissed);
            });
        }
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        handler.postDelayed(() -> {
            listener.onADTick(0);
            listener.onADDismissed();
        }, COUNTDOWN_MS);
    }
}
