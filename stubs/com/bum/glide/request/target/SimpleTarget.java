// Stand-in for com.bum.glide.request.target.SimpleTarget (repackaged Glide 4).
package com.bum.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<Z> implements Target<Z> {

    public SimpleTarget() {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
