// Stand-in for Pangle/CSJ (ByteDance)'s TTNativeAd (self-render ad): registerViewForInteraction gives
// onAdShow once the container is attached to a window, onAdClicked / onAdCreativeClick for a click on a
// registered view. Title, description and image URLs are made from the code id (see TtStub).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    View getAdView();

    String getTitle();

    String getDescription();

    TTImage getIcon();

    List<TTImage> getImageList();

    int getInteractionType();

    int getImageMode();

    void destroy();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
