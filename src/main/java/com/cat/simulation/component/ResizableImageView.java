/*
 * The measured width is taken from the width spec whenever a drawable with a positive intrinsic
 * width is set.
 */
package com.cat.simulation.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as wide as its parent, its height following the image's aspect ratio.
 */
public class ResizableImageView extends ImageView {

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		// The width check guards the division below. With no drawable, or an unknown width, normal
		// ImageView measuring applies.
		if (d != null && d.getIntrinsicWidth() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The height follows the width by integer math, and the height spec is ignored. A
			// width of 1080 with a 400x300 image gives 1080 * 300 / 400 = 810.
			setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
