// Stand-in for com.bum.glide.request.RequestListener (repackaged Glide 4): one of the two is called per load,
// on the main thread; returning true keeps the image out of the target.
package com.bum.glide.request;

import com.bum.glide.load.DataSource;
import com.bum.glide.load.engine.GlideException;
import com.bum.glide.request.target.Target;

public interface RequestListener<R> {
    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
