/*
 * Adds nothing to NativeAdContainer: both standard constructors pass straight through, so the
 * container can be built in code or inflated from layout XML.
 */
package com.bravonor.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

//原生广告的容器，广告绑定在这个View上（广点通要求是它的NativeAdContainer）
public class KjNativeAdContainer extends NativeAdContainer {

    public KjNativeAdContainer(Context context) {
        super(context);
    }

    public KjNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
