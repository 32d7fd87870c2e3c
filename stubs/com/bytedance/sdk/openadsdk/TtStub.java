// Stand-in helper for Pangle/CSJ (ByteDance) com.bytedance.sdk.openadsdk: not part of the real API, it
// holds what the stand-in ad classes share.
//
// Rules of the stand-in (the same for every Pangle format):
// - TTAdSdk.getAdManager() is null until TTAdSdk.init(...) has been called; init always succeeds
//   (InitCallback.success() is posted on the main looper);
// - every load answers later on the main looper, never inside the call;
// - an empty (or null) code id answers onError(NO_AD_CODE, NO_AD_MSG);
// - any other code id answers with the AdSlot's ad count (setAdCount, 1 when not set) of ads whose title,
//   description and image URL are made from the code id and the ad's index;
// - a code id containing "video" is video material (getImageMode() 5, its view plays the video callbacks
//   when shown); any other is large-image material (getImageMode() 3); full-screen and reward ads always
//   play as video (a full-screen video plays VIDEO_MS; its skip button, tag "skip", ends it early);
//   a code id containing "download" gives getInteractionType() 4 (download), else 3;
// - an ad view is "shown" when it is first attached to a window: that gives the exposure callback;
//   a click on the ad view gives the click callback;
// - express ad views hold a close button tagged "dislike" (view.findViewWithTag("dislike")): a click on
//   it gives the dislike callback (onShow, then onSelected) and, for an interstitial, closes it
//   (onAdDismiss); splash views hold a skip button tagged "skip" (onAdSkip) and, unless
//   setNotAllowSdkCountdown() was called, end after SPLASH_MS with onAdTimeOver;
// - image URLs start with System.getProperty("stub.ad.image.base", "http://127.0.0.1:8080/img/").
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class TtStub {

    static final int NO_AD_CODE = 20001;
    static final String NO_AD_MSG = "no ad for an empty code id";
    static final long SPLASH_MS = 5000;
    static final long VIDEO_MS = 15000;

    private TtStub() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    static boolean isEmpty(String codeId) {
        return codeId == null || codeId.length() == 0;
    }

    static int imageMode(String codeId) {
        return codeId.contains("video") ? 5 : 3;
    }

    static int interactionType(String codeId) {
        return codeId.contains("download") ? 4 : 3;
    }

    static String title(String codeId, int index) {
        return "Pangle ad " + codeId + "-" + (index + 1);
    }

    static String description(String codeId, int index) {
        return "Pangle ad description " + codeId + "-" + (index + 1);
    }

    static String imageUrl(String codeId, String name) {
        return System.getProperty("stub.ad.image.base", "http://127.0.0.1:8080/img/") + "tt_" + codeId + name + ".png";
    }

    static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    /** A small button of an ad view (close or skip), found by its tag. */
    static TextView button(Context context, String text, String tag) {
        TextView view = label(context, text);
        view.setTag(tag);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    /** An express ad's view: it always measures to the size the AdSlot accepted. */
    static final class FixedFrame extends FrameLayout {
        private final int widthPx;
        private final int heightPx;

        FixedFrame(Context context, int widthPx, int heightPx) {
            super(context);
            this.widthPx = widthPx;
            this.heightPx = heightPx;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.EXACTLY));
        }
    }

    /** Posts r once, when the view is first attached to a window (the ad is on screen). */
    static void onShown(View view, Runnable r) {
        if (view.isAttachedToWindow()) {
            post(r);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
