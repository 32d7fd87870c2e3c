// Stand-in for the JD ad SDK's JadInterstitial. loadAd answers later on the main looper: no ad for an empty
// placement id, otherwise a view made from the id; showInterstitialAd shows it in a dialog (exposure when
// shown, click on the view, dismiss when the dialog closes).
package com.jd.ad.sdk.imp.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

public class JadInterstitial {
    /** Error code sent with onAdLoadFailed when there is no ad for the placement. */
    private static final int NO_AD = 204;

    private final Activity activity;
    private final JadPlacementParams params;
    private final JadListener listener;
    private TextView adView;
    private Dialog dialog;
    private boolean destroyed;

    public JadInterstitial(Activity activity, JadPlacementParams params, JadListener listener) {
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
                adView = new TextView(activity);
                adView.setText("JD ad " + placementId);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
                listener.onAdRenderSuccess(adView);
            }
        });
    }

    /** Does nothing before a successful render. */
    public void showInterstitialAd(Activity showActivity) {
        if (adView == null || destroyed) {
            return;
        }
        dialog = new Dialog(showActivity);
        dialog.setContentView(adView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onAdExposure();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdDismissed();
            }
        });
        dialog.show();
    }

    /** Closes the dialog if it is showing; a load still pending answers nothing. */
    public void destroy() {
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
