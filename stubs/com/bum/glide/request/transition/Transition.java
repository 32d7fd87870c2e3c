// Stand-in for com.bum.glide.request.transition.Transition (repackaged Glide 4); the stand-in runs no
// transitions and passes null.
package com.bum.glide.request.transition;

public interface Transition<R> {
}
