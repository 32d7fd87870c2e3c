/*
 * Reads screen size from the Context's current DisplayMetrics, in pixels or in dp.
 */
package com.bravonor.adsdk.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /** 屏幕宽度（px） */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕宽度（dp） */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // dp is pixels divided by density, e.g. 1080 px at density 3.0 gives 360 dp; the result is
        // a float and is not rounded.
        return dm.widthPixels / dm.density;
    }

    /** 屏幕高度（dp） */
    public static float getScreenHeightDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }
}
