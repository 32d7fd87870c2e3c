// Stand-in for com.bum.glide.load.engine.GlideException (repackaged Glide 4): why a load failed.
package com.bum.glide.load.engine;

public class GlideException extends Exception {

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
