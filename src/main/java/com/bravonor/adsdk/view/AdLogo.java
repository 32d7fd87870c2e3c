/*
 * Sizes a logo image to a fixed height of 14 dp inside a LinearLayout and lets its width follow
 * the image's aspect ratio.
 */
package com.bravonor.adsdk.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 广告角标中的一个图标（平台logo或“广告”字样图片）
 */
public class AdLogo extends ImageView {

    public AdLogo(Context context) {
        super(context);
        // Converts dp to pixels: at density 3.0, 14 dp becomes 42 px, and the cast drops any
        // fraction.
        int height = (int) (14 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
