// Stand-in for Pangle/CSJ (ByteDance)'s template (express) ad behind TTNativeExpressAd: render() posts
// onRenderSuccess with a real view of the AdSlot's size (the screen size where the slot gave none);
// the view attached to a window gives onAdShow (and, for video material, the video callbacks), a click
// on it onAdClicked, its close button (tag "dislike") the dislike callback and, shown as an
// interstitial, closes the dialog (onAdDismiss). See TtStub.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

final class StubExpressAd implements TTNativeExpressAd {

    private final Context context;
    private final String codeId;
    private final int index;
    private final float widthDp;
    private final float heightDp;

    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private ExpressVideoAdListener videoListener;
    private View view;
    private Dialog dialog;
    private boolean destroyed;

    StubExpressAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.codeId = slot.codeId;
        this.index = index;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.widthDp = slot.expressWidth > 0 ? slot.expressWidth : metrics.widthPixels / metrics.density;
        this.heightDp = slot.expressHeight > 0 ? slot.expressHeight : metrics.heightPixels / metrics.density;
    }

    @Override
    public void render() {
        // Rendering always succeeds here unless the ad was destroyed or no listener is set.
        TtStub.post(() -> {
            if (!destroyed && listener != null) {
                listener.onRenderSuccess(getExpressAdView(), widthDp, heightDp);
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public View getExpressAdView() {
        if (view == null) {
            float density = context.getResources().getDisplayMetrics().density;
            TtStub.FixedFrame frame = new TtStub.FixedFrame(context, (int) (widthDp * density), (int) (heightDp * density));
            frame.addView(TtStub.label(context, TtStub.title(codeId, index)));
            View close = TtStub.button(context, "×", "dislike");
            // The real SDK opens a dislike dialog where the user picks a reason; here a click
            // calls onShow and onSelected at once with position 0 and a fixed reason, and onCancel
            // is never called.
            close.setOnClickListener(v -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "不感兴趣", false);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
            frame.addView(close);
            frame.setOnClickListener(v -> {
                if (!destroyed && listener != null) {
                    listener.onAdClicked(v, TtStub.interactionType(codeId));
                }
            });
            TtStub.onShown(frame, this::shown);
            view = frame;
        }
        return view;
    }

    private void shown() {
        if (destroyed) {
            return;
        }
        if (listener != null) {
            listener.onAdShow(view, TtStub.interactionType(codeId));
        }
        if (getImageMode() == 5 && videoListener != null) {
            TtStub.post(videoListener::onVideoLoad);
            TtStub.post(videoListener::onVideoAdStartPlay);
            TtStub.post(videoListener::onVideoAdComplete);
        }
    }

    @Override
    public int getImageMode() {
        return TtStub.imageMode(codeId);
    }

    /**
     * Ignored: the stub view has one frame, so there is no carousel interval to set.
     */
    @Override
    public void setSlideIntervalTime(int intervalMillis) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        View adView = getExpressAdView();
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> {
            dialog = null;
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }
}
