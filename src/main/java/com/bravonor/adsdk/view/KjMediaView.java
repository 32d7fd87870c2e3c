/*
 * Adds no behaviour of its own: both standard constructors pass straight to FrameLayout, so the
 * view can be built in code or inflated from layout XML.
 */
package com.bravonor.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

//原生广告放视频的View
public class KjMediaView extends FrameLayout {

    public KjMediaView(Context context) {
        super(context);
    }

    public KjMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
