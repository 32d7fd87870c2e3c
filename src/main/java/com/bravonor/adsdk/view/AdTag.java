/*
 * Horizontal strip for AdLogo icons, with a translucent black background, pinned to the
 * bottom-right corner of a RelativeLayout parent.
 */
package com.bravonor.adsdk.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 广告角标：横向排列的AdLogo，位于父布局右下角
 */
public class AdTag extends LinearLayout {

    public AdTag(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0x66000000);
        // These rules only take effect when the parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(params);
    }
}
