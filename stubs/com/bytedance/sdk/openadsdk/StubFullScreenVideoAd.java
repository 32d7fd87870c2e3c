// Stand-in for Pangle/CSJ (ByteDance)'s full-screen video ad behind TTFullScreenVideoAd: showing it opens
// a dialog with the video view; once on screen onAdShow, and the video plays TtStub.VIDEO_MS to
// onVideoComplete, then the ad closes (onAdClose). A click on the view gives onAdVideoBarClick; its skip
// button (tag "skip") ends the play early: onSkippedVideo, then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

final class StubFullScreenVideoAd implements TTFullScreenVideoAd {

    private final String codeId;

    private FullScreenVideoAdInteractionListener listener;
    private boolean ended;

    StubFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * A plain dialog stands in for the real SDK's full-screen player.
     */
    @Override
    public void showFullScreenVideoAd(Activity activity) {
        FrameLayout view = new FrameLayout(activity);
        view.addView(TtStub.label(activity, "video " + TtStub.title(codeId, 0)));
        View skip = TtStub.button(activity, "跳过", "skip");
        view.addView(skip);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        view.setOnClickListener(v -> listener.onAdVideoBarClick());
        skip.setOnClickListener(v -> {
            if (!ended) {
                ended = true;
                listener.onSkippedVideo();
                dialog.dismiss();
            }
        });
        TtStub.onShown(view, () -> {
            listener.onAdShow();
            TtStub.postDelayed(() -> {
                if (!ended) {
                    ended = true;
                    listener.onVideoComplete();
                    dialog.dismiss();
                }
            }, TtStub.VIDEO_MS);
        });
        dialog.show();
    }
}
