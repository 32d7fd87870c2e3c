// Stand-in for com.bum.glide.RequestManager (repackaged Glide 4): starts a load as a Drawable, Bitmap or GIF.
package com.bum.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(context, false).load(url);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, true);
    }

    /** The stand-in decodes a GIF as a still Drawable (its first frame). */
    public RequestBuilder<Drawable> asGif() {
        return new RequestBuilder<>(context, false);
    }
}
