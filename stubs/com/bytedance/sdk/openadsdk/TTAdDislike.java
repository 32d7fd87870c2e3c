// Stand-in for Pangle/CSJ (ByteDance)'s TTAdDislike: only its callback is used. The stand-in calls it
// when the close button of an express ad view (tag "dislike") is clicked: onShow, then onSelected.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
