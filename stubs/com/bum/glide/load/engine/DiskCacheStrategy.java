// Stand-in for com.bum.glide.load.engine.DiskCacheStrategy (repackaged Glide 4); the stand-in keeps no cache.
package com.bum.glide.load.engine;

public class DiskCacheStrategy {
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
