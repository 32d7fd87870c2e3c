// Stand-in for the JD ad SDK's JadBanner. loadAd answers later on the main looper: no ad for an empty
// placement id, otherwise a banner view made from the id; exposure when that view is on screen, click on it,
// and its close mark ("×") takes it off the screen and reports the dismiss.
package com.jd.ad.sdk.imp.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

public class JadBanner {
    /** Error code sent with onAdLoadFailed when there is no ad for the placement. */
    private static final int NO_AD = 204;

    private final Activity activity;
    private final JadPlacementParams params;
    private final JadListener listener;
    private FrameLayout adView;
    private boolean destroyed;

    public JadBanner(Activity activity, JadPlacementParams params, JadListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                String placementId = params.getPlacementId();
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdLoadFailed(NO_AD, "no ad for an empty placement id");
                    return;
                }
                listener.onAdLoadSuccess();
                adView = new FrameLayout(activity);
                TextView title = new TextView(activity);
                title.setText("JD ad " + placementId);
                adView.addView(title);
                TextView close = new TextView(activity);
                close.setText("×");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        listener.onAdDismissed();
                    }
                });
                adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
                adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        listener.onAdExposure();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onAdRenderSuccess(adView);
            }
        });
    }

    /** Takes the banner off the screen; a load still pending answers nothing. */
    public void destroy() {
        destroyed = true;
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
