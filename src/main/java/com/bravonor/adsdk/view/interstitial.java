/*
 * The two constructors differ only in which caller listener they keep, and both hand every other
 * argument to init. init builds the dialog's views in code, wires dismissal to the caller, and
 * starts a Glide load with this class as its RequestListener, so Glide's callbacks drive the
 * load-complete and load-failed reports. The stateListener receives the click and error reports
 * tagged "kj". A click reports first, then downloads or opens a page, then dismisses the dialog.
 * Showing the dialog is left to whoever holds it.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * KJ自有插屏：居中的广告图片、右上角关闭按钮。图片加载完成即通知加载成功，
 * 点击按配置下载或打开落地页，关闭时通知onAdDismiss
 */
public class interstitial extends Dialog implements View.OnClickListener, RequestListener {

    private Activity activity;
    private KjInterstitialADListener listener;
    /**
     * Only one of listener and videoListener is ever set, depending on the constructor used, and
     * the other stays null. That is why every caller callback is null-checked.
     */
    private KjInterstitialFullScreenVideoADListener videoListener;
    private AdStateListener stateListener;
    /**
     * An empty string means no spare source follows, and only then does a load failure reach the
     * caller listener.
     */
    private String spareType;
    private String adZoneId;
    private String slotType;
    private AdResponse adResponse;
    /**
     * Passed unchanged into the error report.
     */
    private int attempt;
    /**
     * Passed unchanged to download.down when a download ad is clicked.
     */
    private int confirmAgain;

    public interstitial(Activity activity, KjInterstitialADListener listener, AdStateListener stateListener, String spareType, String adZoneId, String slotType, AdResponse adResponse, int attempt, int confirmAgain) {
        super(activity);
        // The listener is assigned before init, because init starts the image load whose callbacks
        // read it.
        this.listener = listener;
        init(activity, stateListener, spareType, adZoneId, slotType, adResponse, attempt, confirmAgain);
    }

    public interstitial(Activity activity, KjInterstitialFullScreenVideoADListener videoListener, AdStateListener stateListener, String spareType, String adZoneId, String slotType, AdResponse adResponse, int attempt, int confirmAgain) {
        super(activity);
        this.videoListener = videoListener;
        init(activity, stateListener, spareType, adZoneId, slotType, adResponse, attempt, confirmAgain);
    }

    private void init(Activity activity, AdStateListener stateListener, String spareType, String adZoneId, String slotType, AdResponse adResponse, int attempt, int confirmAgain) {
        this.activity = activity;
        this.stateListener = stateListener;
        this.spareType = spareType;
        this.adZoneId = adZoneId;
        this.slotType = slotType;
        this.adResponse = adResponse;
        this.attempt = attempt;
        this.confirmAgain = confirmAgain;

        // The image width is four fifths of the screen: 1080 px gives 864 px. The multiply comes
        // first, so integer division does not round the factor to zero.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        float density = activity.getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(activity);
        ImageView imageView = new ImageView(activity);
        // Together with the WRAP_CONTENT height below, this lets the view's height follow the
        // image's aspect ratio at the fixed width.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        root.addView(imageView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView closeView = new TextView(activity);
        closeView.setText(R.string.bravonor_adsdk_close);
        closeView.setTextColor(Color.WHITE);
        // Black with alpha 0x99, which is 153 of 255 or about 60 percent opaque, so the label
        // stays readable over any image.
        closeView.setBackgroundColor(0x99000000);
        // 6 dp in pixels, truncated: a density of 3 gives 18 px on each side.
        int padding = (int) (6 * density);
        closeView.setPadding(padding, padding, padding, padding);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through dismiss, so the OnDismissListener below reports it the same
                // way as the dismissal after a click.
                dismiss();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        setContentView(root);
        // Taps outside the image do not close the dialog. The close button, an ad click, or a
        // cancel still do.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // The window background is made transparent, so only the image and the close label
            // show.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // This runs on every dismissal, whatever caused it, so the caller hears onAdDismiss once
        // per dismissal.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onAdDismiss();
                if (videoListener != null) videoListener.onAdDismiss();
            }
        });

        // The dialog is not laid out before it is shown, so the image is loaded at its own size
        // rather than waiting for the view's.
        Glide.with(activity).load(adResponse.getPicUrl()).override(Target.SIZE_ORIGINAL).listener(this).into(imageView);
    }

    @Override
    public void onClick(View v) {
        // The caller hears of the click before the stateListener report. stateListener has no null
        // check here, so it must be supplied.
        if (listener != null) listener.onAdClick();
        if (videoListener != null) videoListener.onAdClick();
        stateListener.click("kj", adZoneId, "inScreen", adResponse.getAdId());

        // "1"为下载类广告，其余打开落地页
        if ("1".equals(adResponse.isDownApp())) {
            // Carries the ad's download details into download.down, which receives confirmAgain
            // from the constructor.
            FileInfo fileInfo = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(), 0, 0,
                    adResponse.getTargetPack(), adResponse.getBrandName(), adResponse.getIconUrl(), adResponse.getAppVersionName(), adResponse.getPermissions(), adResponse.getPrivacy());
            // Tags the download with this zone, the "kj" source and the "inScreen" slot, matching
            // the click report above.
            fileInfo.setMsg(adZoneId, "kj", "inScreen");
            download.down(activity, fileInfo, confirmAgain);
        } else {
            Intent intent = new Intent(activity, AppActivity.class);
            intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
            intent.putExtra("bravonor_adTitle", adResponse.getTitle());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        // Dismissal comes last, so the caller gets onAdClick before onAdDismiss.
        dismiss();
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Glide may pass a null exception, so a fixed message takes its place.
        String msg = e != null ? e.getMessage() : "image load failed";
        // 与加载器一致：spareType为空时才通知调用方，状态监听总会收到
        if ("".equals(spareType)) {
            if (listener != null) listener.onFailed(msg);
            if (videoListener != null) videoListener.onFailed(msg);
        }
        // The error report is sent whether or not the caller was told, with code "0" and the
        // attempt number given at construction.
        stateListener.error("kj", msg, spareType, adZoneId, "0", attempt);
        // Returning false leaves Glide to run its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // Success reaches the caller whatever spareType is, unlike failure.
        if (listener != null) listener.onAdLoadComplete();
        if (videoListener != null) videoListener.onAdLoadComplete();
        // Returning false lets Glide still put the loaded image into the ImageView.
        return false;
    }
}
