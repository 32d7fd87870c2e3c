// Stand-in for com.bum.glide.request.target.Target (repackaged Glide 4): where a loaded image goes.
package com.bum.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bum.glide.request.transition.Transition;

public interface Target<R> {
    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadFailed(Drawable errorDrawable);
}
