/*
 * Builds the KJ feed template for one NativeElementData in code: title, image, description and ad
 * label stacked vertically, with a close button over the top-right corner. The first attach to a
 * window reports exposure. A click on the ad body calls handleClick, then NativeModelListener,
 * then the optional ModelListener. The close button removes the view from its parent and calls
 * onAdClose.
 */
package com.bravonor.adsdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.R;
import com.bravonor.adsdk.bean.NativeElementData;
import com.bumptech.glide.Glide;

/**
 * KJ自有信息流模板：大图、标题、描述、“广告”标识和关闭按钮。
 * 首次显示时上报曝光，点击交给NativeElementData处理并上报，关闭时移除自身
 */
public class BravonorNativeModelView extends FrameLayout {

    private NativeElementData nativeElementData;
    private String spareType;
    private int attempt;
    private NativeModelListener modelListener;
    /**
     * Optional extra reporter, checked for null before each use; modelListener, by contrast, is
     * called without a check and must not be null.
     */
    private ModelListener listener;
    private String nativeUuid;
    private ImageView imageView;
    /**
     * onAttachedToWindow can run again after a detach, for example in a scrolling list, so this
     * flag limits exposure to the first attach.
     */
    private boolean exposed;

    public BravonorNativeModelView(Context context, NativeElementData nativeElementData, String spareType, int attempt, NativeModelListener modelListener) {
        super(context);
        this.nativeElementData = nativeElementData;
        this.spareType = spareType;
        this.attempt = attempt;
        this.modelListener = modelListener;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setText(nativeElementData.getTitle());
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        content.addView(titleView);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView descView = new TextView(context);
        descView.setText(nativeElementData.getDesc());
        descView.setTextSize(13);
        content.addView(descView);

        TextView adView = new TextView(context);
        adView.setText(R.string.bravonor_adsdk_ad);
        adView.setTextSize(10);
        content.addView(adView);

        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Added after the content, so the FrameLayout draws it on top; its own click listener
        // consumes taps on it, so they never reach the ad click handler.
        TextView closeView = new TextView(context);
        closeView.setText(R.string.bravonor_adsdk_close);
        closeView.setTextSize(12);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view removes itself before onAdClose, so the listener sees it already out of
                // the layout.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(BravonorNativeModelView.this);
                }
                BravonorNativeModelView.this.modelListener.onAdClose(BravonorNativeModelView.this);
            }
        });
        addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BravonorNativeModelView.this.nativeElementData.handleClick(v);
                BravonorNativeModelView.this.modelListener.onAdClick(BravonorNativeModelView.this);
                if (listener != null) {
                    // Reports use platform "kj" with adId 0, the spareType given at construction
                    // and the uuid as set at click time.
                    listener.click("kj", 0, "", "", BravonorNativeModelView.this.spareType, "xxl", nativeUuid);
                }
            }
        });

        // Glide loads the picture asynchronously, so the image may appear after the view is first
        // laid out.
        Glide.with(context).load(nativeElementData.getPicUrl()).into(imageView);
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    /**
     * 宽高以像素计；小于等于0时宽度占满，图片高度随内容
     */
    public void setAdSize(int width, int height) {
        // For example, setAdSize(720, 400) gives a 720 px wide view with a 400 px tall image,
        // while setAdSize(0, 400) fills the parent's width and leaves the image wrapping its
        // content.
        setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (width > 0 && height > 0) {
            // The image already has LinearLayout params from the constructor, and the
            // setLayoutParams call above requests a new layout, so the new height takes effect.
            imageView.getLayoutParams().height = height;
        }
    }

    public void setListener(ModelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 只在第一次显示时曝光
        if (!exposed) {
            exposed = true;
            // Reports go out in this order: the element's own listeners, then modelListener, then
            // the optional listener.
            nativeElementData.recordImpression(this);
            modelListener.onAdShow(this);
            if (listener != null) {
                listener.show("kj", 0, "", "", spareType, "xxl", nativeUuid);
            }
        }
    }
}
