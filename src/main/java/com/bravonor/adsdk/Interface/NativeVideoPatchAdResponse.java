/*
 * A video-patch ad response; it declares nothing beyond NativeAdResponse2.
 */
package com.bravonor.adsdk.Interface;

import com.bravonor.adsdk.bean.NativeAdResponse2;

public interface NativeVideoPatchAdResponse extends NativeAdResponse2 {
}
