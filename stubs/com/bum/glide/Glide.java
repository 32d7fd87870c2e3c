// Stand-in for com.bum.glide.Glide, a repackaged Glide 4 entry point (no registry serves that package).
// Loads run on a background executor (HTTP through OkHttp) and answer on the main looper.
package com.bum.glide;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

public class Glide {
    static final OkHttpClient CLIENT = new OkHttpClient();
    // Daemon threads, so an idle pool does not keep the process alive.
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "glide-load");
            thread.setDaemon(true);
            return thread;
        }
    });

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
