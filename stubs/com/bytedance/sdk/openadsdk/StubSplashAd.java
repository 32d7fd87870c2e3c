// Stand-in for Pangle/CSJ (ByteDance)'s splash ad behind TTSplashAd: getSplashView() is a real view;
// attached to a window it gives onAdShow and, unless setNotAllowSdkCountdown() was called, onAdTimeOver
// TtStub.SPLASH_MS later; a click on it gives onAdClicked, its skip button (tag "skip") onAdSkip.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class StubSplashAd implements TTSplashAd {

    private final Context context;
    private final String codeId;

    private AdInteractionListener listener;
    private FrameLayout view;
    private View skip;
    private boolean sdkCountdown = true;
    private boolean finished;

    StubSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getSplashView() {
        if (view == null) {
            view = new FrameLayout(context);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.addView(TtStub.label(context, TtStub.title(codeId, 0)),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            skip = TtStub.button(context, "跳过", "skip");
            skip.setVisibility(sdkCountdown ? View.VISIBLE : View.GONE);
            skip.setOnClickListener(v -> {
                if (!finished && listener != null) {
                    finished = true;
                    listener.onAdSkip();
                }
            });
            view.addView(skip);
            view.setOnClickListener(v -> {
                if (!finished && listener != null) {
                    finished = true;
                    listener.onAdClicked(v, getInteractionType());
                }
            });
            TtStub.onShown(view, () -> {
                if (listener != null) {
                    listener.onAdShow(view, getInteractionType());
                }
                if (sdkCountdown) {
                    TtStub.postDelayed(() -> {
                        if (!finished && listener != null) {
                            finished = true;
                            listener.onAdTimeOver();
                        }
                    }, TtStub.SPLASH_MS);
                }
            });
        }
        return view;
    }

    @Override
    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
        if (skip != null) {
            skip.setVisibility(View.GONE);
        }
    }

    /**
     * The type comes from the code id through TtStub, not from data the real SDK gets with the
     * served ad.
     */
    @Override
    public int getInteractionType() {
        return TtStub.interactionType(codeId);
    }
}
