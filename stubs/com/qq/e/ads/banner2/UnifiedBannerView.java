// Stand-in for Tencent GDT's UnifiedBannerView: a banner ad view. loadAD() answers on the main looper: an empty
// posId gives onNoAD; any other fills the view with a title made from the posId and a close mark, then gives
// onADReceive and onADExposure. A click on the banner gives onADClicked, a click on the close mark empties the
// view and gives onADClosed. The stand-in shows one ad and does not refresh.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The seconds are ignored in this stub, unlike GDT, whose banner reloads on that interval.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        handler.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(5004, "no ad for an empty posId"));
                return;
            }
            setBackgroundColor(Color.WHITE);
            TextView title = new TextView(getContext());
            title.setText("GDT banner " + posId);
            title.setGravity(Gravity.CENTER);
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(v -> {
                removeAllViews();
                listener.onADClosed();
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            setOnClickListener(v -> listener.onADClicked());
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    /** Drops any callback not yet delivered and empties the view. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        setOnClickListener(null);
    }
}
