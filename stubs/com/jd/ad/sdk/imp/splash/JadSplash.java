// Stand-in for the JD ad SDK's JadSplash. loadAd answers later on the main looper: no ad for an empty
// placement id, otherwise a full-size view made from the id. Once that view is on screen: exposure, and the
// splash ends (dismissed) after the skip time; a click on the view reports the click and stops the countdown.
package com.jd.ad.sdk.imp.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

public class JadSplash {
    /** Error code sent with onAdLoadFailed when there is no ad for the placement. */
    private static final int NO_AD = 204;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final JadPlacementParams params;
    private final JadListener listener;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onAdDismissed();
        }
    };

    public JadSplash(Activity activity, JadPlacementParams params, JadListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String placementId = params.getPlacementId();
                if (TextUtils.isEmpty(placementId)) {
                    listener.onAdLoadFailed(NO_AD, "no ad for an empty placement id");
                    return;
                }
                listener.onAdLoadSuccess();
                TextView adView = new TextView(activity);
                adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adView.setText("JD ad " + placementId);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacks(dismiss);
                        listener.onAdClicked();
                    }
                });
                adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        listener.onAdExposure();
                        handler.postDelayed(dismiss, params.getSkipTime() * 1000L);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onAdRenderSuccess(adView);
            }
        });
    }
}
