/*
 * Wraps one shared OkHttpClient so every request uses the same connection pool and timeouts. The
 * public methods only decide the URL and whether there is a form body. send turns a null body into
 * a GET and any other body into a POST, and enqueue runs the call asynchronously. Each request
 * ends in exactly one callback, whether it fails on a bad URL, a network error, an unreadable body
 * or a non-2xx status, or succeeds. That callback is posted to the main-thread Handler, so callers
 * may touch views directly.
 */
package com.bravonor.adsdk.api.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.global.GlobalConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 基于OkHttp的网络请求；结果都在主线程以发起时给出的type回调
 */
public class ApiHttpClient {

    /**
     * Shared by all requests; connect and read each time out after 10 seconds, reported as a
     * failure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper so callbacks from OkHttp's worker threads run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * GET请求，tag作为请求的标记
     */
    public static void get(Context context, int type, String url, String tag, ReqCallBack<String> callBack) {
        // The context is not used; tag is attached to the request so it can be found later by tag.
        send(type, url, tag, null, callBack);
    }

    /**
     * 以表单POST到服务器地址 + path
     */
    public static void post(Context context, int type, String path, HashMap<String, String> params, ReqCallBack<String> callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty string, so the field stays in the form.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // path is appended directly to HOSTNAME, so one of the two must supply the separating
        // slash.
        send(type, GlobalConstants.HOSTNAME + path, null, body.build(), callBack);
    }

    /**
     * 鹏泰上报地址，POST
     */
    public static void postPengTai(Context context, int type, String url, ReqCallBack<String> callBack) {
        // An empty FormBody still makes this a POST, with no fields in the body.
        send(type, url, null, new FormBody.Builder().build(), callBack);
    }

    public static void postBravonorApi(Context context, int type, String url, ReqCallBack<String> callBack) {
        send(type, url, null, new FormBody.Builder().build(), callBack);
    }

    public static void getBravonorApi(Context context, int type, String url, ReqCallBack<String> callBack) {
        // A null body selects GET in send.
        send(type, url, null, null, callBack);
    }

    /** POST with body, GET when body is null; tag marks the request. */
    private static void send(int type, String url, Object tag, FormBody body, ReqCallBack<String> callBack) {
        Request.Builder builder;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL; it is
            // reported as a failure instead of escaping to the caller.
            builder = new Request.Builder().url(url).tag(tag);
        } catch (IllegalArgumentException e) {
            failed(type, e.getMessage(), callBack);
            return;
        }
        // A null body means GET and a non-null one means POST; this is the only place the method
        // is chosen.
        enqueue(body != null ? builder.post(body).build() : builder.get().build(), type, callBack);
    }

    private static void enqueue(Request request, final int type, final ReqCallBack<String> callBack) {
        // The call runs on OkHttp's background threads, so this method returns at once.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(type, e.getMessage(), callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read before the status is checked; reading it closes the
                    // response, and a read error counts as a failure.
                    body = response.body().string();
                } catch (IOException e) {
                    failed(type, e.getMessage(), callBack);
                    return;
                }
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes a message such as "404:Not Found", and the body is
                    // dropped.
                    failed(type, response.code() + ":" + response.message(), callBack);
                    return;
                }
                // The body is read on the worker thread and only its string is handed to the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReqSuccess(type, body);
                    }
                });
            }
        });
    }

    private static void failed(final int type, final String msg, final ReqCallBack<String> callBack) {
        // Every failure path goes through this method, so failures also reach the callback on the
        // main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqFailed(type, msg);
            }
        });
    }
}
