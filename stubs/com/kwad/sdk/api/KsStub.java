// Stand-in helper for the Kuaishou ad SDK (com.kwad.sdk.api): not part of the real API, it holds what
// the stand-in ad classes share.
//
// Rules of the stand-in (the same for every Kuaishou format):
// - every load answers later on the main looper, never inside the call;
// - a posId of 0 answers onError(40003, "no ad for posId 0");
// - a negative posId answers a list load with an empty list;
// - any other posId answers with the scene's ad count (KsScene.Builder.adNum, 1 when not set), each
//   ad's text and image URL made from the posId and its index in the answer;
// - an odd posId is video material (KsNativeAd.getMaterialType() 1, a video view and its play
//   callbacks; interstitials play their video part), an even posId is single-image material (2);
//   draw, full-screen and reward ads always play as video;
// - image URLs start with System.getProperty("stub.ad.image.base", "http://127.0.0.1:8080/img/").
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class KsStub {

    static final int NO_AD_CODE = 40003;
    static final String NO_AD_MSG = "no ad for posId 0";
    static final long SPLASH_MS = 5000;

    private KsStub() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /** Odd posIds are video material, even ones single-image material. */
    static boolean isVideo(long posId) {
        return posId % 2 != 0;
    }

    static String text(long posId, int index) {
        return "Kuaishou ad " + posId + "-" + (index + 1);
    }

    static String imageUrl(long posId, String name) {
        return System.getProperty("stub.ad.image.base", "http://127.0.0.1:8080/img/") + "ks_" + posId + "_" + name + ".png";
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

    /**
     * Shows a video ad in a full-screen dialog: the ad's view (a click on it runs clicked) under a skip
     * mark (tag "skip": runs skipped, then closes the dialog). Once on screen it runs shown; closing the
     * dialog runs dismissed.
     */
    static void showVideo(Activity activity, long posId, int index, Runnable clicked, Runnable skipped, Runnable shown, Runnable dismissed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(activity);
        View ad = label(activity, text(posId, index));
        ad.setOnClickListener(v -> clicked.run());
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = label(activity, "跳过");
        skip.setBackgroundColor(Color.BLACK);
        skip.setTag("skip");
        skip.setOnClickListener(v -> {
            skipped.run();
            dialog.dismiss();
        });
        frame.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        onShown(frame, shown);
        dialog.setContentView(frame);
        dialog.setOnDismissListener(d -> dismissed.run());
        dialog.show();
    }

    /** Posts r once, when the view is first attached to a window (the ad is on screen). */
    static void onShown(View view, Runnable r) {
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
