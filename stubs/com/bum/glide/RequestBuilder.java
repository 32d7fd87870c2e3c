// Stand-in for com.bum.glide.RequestBuilder (repackaged Glide 4). into() loads the model for real: a URL over
// HTTP (OkHttp) or a drawable resource id, decoded off the main thread; on the main looper the listener hears
// exactly one of onResourceReady / onLoadFailed, and unless it returns true the image goes into the target.
package com.bum.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bum.glide.load.DataSource;
import com.bum.glide.load.engine.GlideException;
import com.bum.glide.request.RequestListener;
import com.bum.glide.request.RequestOptions;
import com.bum.glide.request.target.Target;
import com.bum.glide.request.transition.Transition;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<T> {
    private final Context context;
    private final boolean asBitmap;
    private Object model;
    private RequestListener<T> listener;
    private RequestOptions options;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(String url) {
        this.model = url;
        return this;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        this.model = resourceId;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView imageView) {
        if (options != null && options.getScaleType() != null) {
            imageView.setScaleType(options.getScaleType());
        }
        into(new Target<T>() {
            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                if (resource instanceof Bitmap) {
                    imageView.setImageBitmap((Bitmap) resource);
                } else {
                    imageView.setImageDrawable((Drawable) resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }
        });
    }

    public <Y extends Target<T>> Y into(final Y target) {
        final Object model = this.model;
        final RequestListener<T> listener = this.listener;
        Glide.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                GlideException error = null;
                try {
                    result = decode(model);
                } catch (Exception e) {
                    error = new GlideException("Failed to load " + model + ": " + e, e);
                }
                final Object resource = result;
                final GlideException exception = error;
                final DataSource dataSource = model instanceof Integer ? DataSource.LOCAL : DataSource.REMOTE;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (exception != null) {
                            if (listener == null || !listener.onLoadFailed(exception, model, target, true)) {
                                target.onLoadFailed(null);
                            }
                        } else if (listener == null || !listener.onResourceReady((T) resource, model, target, dataSource, true)) {
                            target.onResourceReady((T) resource, null);
                        }
                    }
                });
            }
        });
        return target;
    }

    /** Runs on the executor: a Bitmap for asBitmap(), otherwise a Drawable. */
    private Object decode(Object model) throws IOException {
        if (model instanceof Integer) {
            int resourceId = (Integer) model;
            if (asBitmap) {
                return requireBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId), model);
            }
            return context.getResources().getDrawable(resourceId, context.getTheme());
        }
        if (model == null) {
            throw new IOException("no model to load");
        }
        Request request = new Request.Builder().url((String) model).build();
        try (Response response = Glide.CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = requireBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), model);
            return asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    private static Bitmap requireBitmap(Bitmap bitmap, Object model) throws IOException {
        if (bitmap == null) {
            throw new IOException("cannot decode an image from " + model);
        }
        return bitmap;
    }
}
