/*
 * Paints a translucent circle with one line of text centred in it. It measures itself as a 48 dp
 * square unless the parent's spec says otherwise, and setText triggers a redraw.
 */
package com.bravonor.adsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开屏广告的圆形跳过/倒计时按钮，文字由 AdUtils 的倒计时写入
 */
public class roundView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so until setText is called only the circle is drawn.
     */
    private String text = "";

    public roundView(Context context) {
        this(context, null);
    }

    public roundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        bgPaint.setColor(0x88000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setText(String text) {
        this.text = text;
        // The view's size does not depend on the text, so a redraw is enough and no new layout is
        // requested.
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 48 dp unless the parent gives an exact size or a smaller limit. At
        // density 2 that is 96 px.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side, so the circle always fits inside the view.
        canvas.drawCircle(cx, cy, Math.min(cx, cy), bgPaint);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down to centre the glyphs. An ascent of -30 and a descent of 8 put the baseline
        // at cy + 11.
        float y = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, cx, y, textPaint);
    }
}
