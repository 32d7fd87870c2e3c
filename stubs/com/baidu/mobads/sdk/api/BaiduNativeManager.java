// Stand-in for Baidu Mobads' BaiduNativeManager (feed/native ad loader); no registry serves the Baidu SDK.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    /** Error code sent with onNoAd when there is no ad for the placement. */
    private static final int NO_AD = 204;

    private final String adPlaceId;

    /**
     * The context, cache flag and timeout are ignored, and no request is made.
     */
    public BaiduNativeManager(Context context, String adPlaceId, boolean cacheVideo, int timeoutMs) {
        this.adPlaceId = adPlaceId;
    }

    /** Answers later on the main looper: no ad for an empty placement id, otherwise one feed ad made from the id. */
    public void loadFeedAd(RequestParameters requestParameters, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onNoAd(NO_AD, "no ad for an empty placement id");
                    return;
                }
                List<NativeResponse> list = new ArrayList<>();
                list.add(new NativeResponse(adPlaceId));
                listener.onNativeLoad(list);
            }
        });
    }

    public interface FeedAdListener {
        void onNativeFail(int errorCode, String message);

        void onNoAd(int errorCode, String message);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onNativeLoad(List<NativeResponse> list);
    }
}
