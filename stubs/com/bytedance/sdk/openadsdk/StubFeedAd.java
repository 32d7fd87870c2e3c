// Stand-in for Pangle/CSJ (ByteDance)'s self-render feed ad behind TTFeedAd: title, description, icon
// and image URL made from the code id; registerViewForInteraction gives onAdShow once the container is
// attached to a window and the click callbacks for clicks on the registered views; for video material
// getAdView() is a real view that plays the video callbacks once attached (see TtStub).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

final class StubFeedAd implements TTFeedAd {

    private final Context context;
    private final String codeId;
    private final int index;

    private VideoAdListener videoListener;
    private View adView;
    private boolean destroyed;

    StubFeedAd(Context context, String codeId, int index) {
        this.context = context;
        this.codeId = codeId;
        this.index = index;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(clicked -> listener.onAdClicked(clicked, this));
        }
        for (View v : creativeViews) {
            v.setOnClickListener(clicked -> listener.onAdCreativeClick(clicked, this));
        }
        TtStub.onShown(container, () -> {
            if (!destroyed) {
                listener.onAdShow(this);
            }
        });
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        this.videoListener = listener;
    }

    @Override
    public View getAdView() {
        if (getImageMode() != 5) {
            return null;
        }
        if (adView == null) {
            adView = TtStub.label(context, "video " + TtStub.title(codeId, index));
            TtStub.onShown(adView, () -> {
                if (destroyed || videoListener == null) {
                    return;
                }
                TtStub.post(() -> videoListener.onVideoLoad(this));
                TtStub.post(() -> videoListener.onVideoAdStartPlay(this));
                TtStub.post(() -> videoListener.onVideoAdComplete(this));
            });
        }
        return adView;
    }

    @Override
    public String getTitle() {
        return TtStub.title(codeId, index);
    }

    @Override
    public String getDescription() {
        return TtStub.description(codeId, index);
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(TtStub.imageUrl(codeId, "_icon"));
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(TtStub.imageUrl(codeId, "")));
    }

    @Override
    public int getInteractionType() {
        return TtStub.interactionType(codeId);
    }

    @Override
    public int getImageMode() {
        return TtStub.imageMode(codeId);
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
