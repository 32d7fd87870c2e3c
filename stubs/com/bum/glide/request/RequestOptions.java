// Stand-in for com.bum.glide.request.RequestOptions (repackaged Glide 4). fitCenter/centerCrop become the
// ImageView's scale type; the stand-in keeps no cache, so the disk cache strategy has no effect.
package com.bum.glide.request;

import android.widget.ImageView;

import com.bum.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private ImageView.ScaleType scaleType;

    public RequestOptions() {
    }

    public RequestOptions fitCenter() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    public RequestOptions centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    /** Read by RequestBuilder.into(ImageView); null when neither fitCenter nor centerCrop was asked for. */
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
