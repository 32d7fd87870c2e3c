/*
 * Each DisplayImage call queues a job on a shared two-thread pool. The job fetches the URL with
 * one shared OkHttp client, decodes the body into a bitmap, and posts it to the main thread for
 * the ImageView.
 */
package com.cat.simulation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads an image from a URL off the main thread and shows it in an ImageView.
 */
public class ImageLoader {

	/**
	 * The pool is static and shared by every instance, so at most two images download at once and
	 * the rest wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(2);
	private static final OkHttpClient client = new OkHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// try-with-resources closes the response once decoding has read the stream.
				try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
					// A body that does not decode, or any exception, leaves the ImageView as it
					// was.
					if (bitmap != null) {
						// Views may only be touched on the main thread, hence the post through the
						// main-looper Handler.
						handler.post(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
				}
			}
		});
	}
}
