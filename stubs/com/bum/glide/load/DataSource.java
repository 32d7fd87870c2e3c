// Stand-in for com.bum.glide.load.DataSource (repackaged Glide 4): where a loaded image came from.
package com.bum.glide.load;

public enum DataSource {
    LOCAL,
    REMOTE
}
