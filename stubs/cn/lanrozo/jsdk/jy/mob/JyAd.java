// Stand-in for the JY ad SDK's JyAd entry points: the native ad view and its plain HTTP GET helper.
package cn.lanrozo.jsdk.jy.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JyAd {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Returns the view at once and answers later on the main looper: onNoAD for an empty placement id,
     * otherwise onADReceive and then onADExposure (before the caller attaches the view, as JySplashAd expects).
     */
    public static JyAdView initNormalAdView(Context context, final String placementId, int width, int height, final JyAdListener2 listener, boolean open) {
        JyAdView adView = new JyAdView(context, placementId, listener);
        adView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNoAD("no ad for an empty placement id");
                    return;
                }
                listener.onADReceive();
                listener.onADExposure();
            }
        });
        return adView;
    }

    /**
     * GETs the URL on the calling thread and returns the response body, or null when the request fails.
     * The callers pass null for headers; the stand-in sends none.
     */
    public static String loadUrl(String url, Map<String, String> headers) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }
}
