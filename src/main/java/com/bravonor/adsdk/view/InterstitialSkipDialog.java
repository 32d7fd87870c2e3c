/*
 * Shows a platform native ad held in NativeElementData3 as a dialog: an image or video, a title, a
 * description and a skip button, all inside a KjNativeAdContainer. The constructor fills the views
 * and, except for "ks" video, chooses image or video and posts onAdLoadComplete. onCreate binds
 * the ad to the container so the platforms report exposure and clicks. Every dismissal reports
 * onAdDismiss.
 */
package com.bravonor.adsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.bean.NativeElementData3;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

//原生广告做成的插屏弹窗：图片、标题、描述和跳过按钮，展示时绑定广告，关闭时回调onAdDismiss
public class InterstitialSkipDialog extends Dialog {

    private NativeElementData3 nativeData;
    private KjInterstitialADListener listener;
    private KjNativeAdContainer adContainer;
    private ImageView imageView;
    private KjMediaView mediaView;

    public InterstitialSkipDialog(Context context, NativeElementData3 nativeData, String adZoneId, String unionType, String spareType, int attempt, AdStateListener adStateListener, KjInterstitialADListener listener) {
        super(context);
        this.nativeData = nativeData;
        this.listener = listener;
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        adContainer = new KjNativeAdContainer(context);
        // Inflated with the container as parent but not attached, so the layout's params are
        // resolved against the container before addView.
        View content = LayoutInflater.from(context).inflate(R.layout.bravonor_adsdk_interstitial_skip, adContainer, false);
        adContainer.addView(content);
        setContentView(adContainer);
        imageView = content.findViewById(R.id.bravonor_interstitial_image);
        mediaView = content.findViewById(R.id.bravonor_interstitial_media);
        ((TextView) content.findViewById(R.id.bravonor_interstitial_title)).setText(nativeData.getTitle());
        ((TextView) content.findViewById(R.id.bravonor_interstitial_desc)).setText(nativeData.getDesc());
        Glide.with(context).load(nativeData.getImgUrl()).into(imageView);
        content.findViewById(R.id.bravonor_interstitial_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Fires on every dismissal, including cancelling with the back key, not only after the
        // skip button.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onAdDismiss();
            }
        });
        boolean video = "video".equals(nativeData.getMaterialType());
        // Video material is bound to the media view here, before the dialog is shown.
        if (video) {
            nativeData.bindMediaView(mediaView);
        }
        // 快手的视频素材由KsNativeInterstitialLoader在视频准备好后调setVideoReady和onAdLoadComplete
        if (video && "ks".equals(unionType)) {
            // Here the image and media views keep the visibility set in the layout until
            // setVideoReady is called.
            return;
        }
        // For other platforms, bound video counts as ready at once: true shows the media view, and
        // false shows the image.
        setVideoReady(video);
        // 放到主线程稍后再回调，加载方先拿到这个弹窗，app收到onAdLoadComplete后才能show
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadComplete();
            }
        });
    }

    //视频准备好后显示视频，否则显示图片
    public void setVideoReady(boolean videoReady) {
        // Exactly one of the two is visible: setVideoReady(true) shows the media view and hides
        // the image with GONE, and false does the reverse.
        mediaView.setVisibility(videoReady ? View.VISIBLE : View.GONE);
        imageView.setVisibility(videoReady ? View.GONE : View.VISIBLE);
    }

    //第一次show时调用：绑定广告，由各平台回调曝光，点击广告区域回调点击
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<View> clickViews = new ArrayList<>();
        // Only the container is registered as a click view, and the whole ad sits inside it.
        clickViews.add(adContainer);
        nativeData.bindAdToView(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), clickViews);
    }
}
