/*
 * ImageView whose measured size follows the drawable's intrinsic aspect ratio. The constructor
 * reads a flags mask, an optional ancestor id and two ratios from styled attributes into final
 * fields. onMeasure first caps the content box to a fraction of that ancestor. It then derives the
 * missing dimension, or fits both, from the drawable and passes EXACTLY specs for the derived
 * sizes to ImageView.onMeasure. With no drawable, no flags or unusable intrinsic sizes, the
 * incoming specs pass through unchanged.
 */
package com.ixlerel.dev395873.app722160;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

	private final boolean heightFromWidth;
	private final boolean widthFromHeight;
	/**
	 * Id of the ancestor whose size caps the content box; View.NO_ID, the default, skips the
	 * ancestor walk.
	 */
	private final int parentId;
	/**
	 * Fractions of the ancestor's width and height; both default to 1.0, and the walk runs only
	 * when at least one of them differs from 1.0.
	 */
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The flags attribute is a bit mask: bit 1 derives height from width, bit 2 derives width
        // from height; both set fits the drawable inside the available box.
        heightFromWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioFlags, 0) & 1) == 1;
        widthFromHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioFlags, 0) & 2) == 2;
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_aspectRatioParentId, View.NO_ID);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatioWidthRatio, 1.f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatioHeightRatio, 1.f);
        a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int paddingHor = getPaddingLeft() + getPaddingRight();
		int paddingVer = getPaddingTop() + getPaddingBottom();

		// Content size is the spec size minus padding, taken whatever the spec mode is, so an
		// UNSPECIFIED spec of size 0 gives a zero or negative box.
		double width1 = MeasureSpec.getSize(widthMeasureSpec) - paddingHor;
		double height1 = MeasureSpec.getSize(heightMeasureSpec) - paddingVer;
		// Limit the available size to a fraction of the ancestor with the configured id
		if (parentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
			for (View parent = (View) getParent(); parent != null; parent = (View) parent.getParent()) {
				if (parent.getId() == parentId) {
					ViewGroup.LayoutParams lpp = parent.getLayoutParams();
					if (lpp != null) {
                        // A positive layout width is an exact pixel size; MATCH_PARENT and
                        // WRAP_CONTENT are negative constants, so the ancestor's last measured
                        // width is used instead.
                        double pw =
                            lpp.width > 0 ? lpp.width : parent.getMeasuredWidth();
                        double pwh = pw * widthRatio - paddingHor;
                        double ph = lpp.height > 0 ? lpp.height
                            : parent.getMeasuredHeight();
                        double phh = ph * heightRatio - paddingVer;
                        // Caps only shrink the box and are ignored when not positive; e.g.
                        // ancestor width 1000, widthRatio 0.5 and 20 px of padding cap width1 at
                        // 480.
                        if (pwh > 0.0 && width1 > pwh) width1 = pwh;
                        if (phh > 0.0 && height1 > phh) height1 = phh;
					}
					break;
				}
			}
		}

		Drawable drawable = getDrawable();
		if (drawable != null) {
			if (heightFromWidth && widthFromHeight) {
				double dW = drawable.getIntrinsicWidth();
				double dH = drawable.getIntrinsicHeight();
				if (dW > 0.0 && dH > 0.0) {
					// Fit mode takes the smaller scale so both sides fit: a 300x300 box and a
					// 200x100 drawable give scales 1.5 and 3.0, so 1.5 wins and the content
					// becomes 300x150.
					double wScale = Math.abs(width1 / dW);
					double hScale = Math.abs(height1 / dH);
                    double wMod = wScale < hScale ? wScale : hScale;

                    // Adding 0.5 before the int cast rounds to the nearest pixel; padding is added
                    // back because measure specs include it.
                    width = (int) ((wMod * dW) + 0.5) + paddingHor;
					height = (int) ((wMod * dH) + 0.5) + paddingVer;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			} else if (heightFromWidth) {
                double dW = drawable.getIntrinsicWidth();
                // Drawables without an intrinsic size report -1, so a non-positive width falls
                // back to the plain measure instead of being divided by.
                if (dW > 0.0) {
                    double dH = drawable.getIntrinsicHeight();
                    // The width spec stays as given; e.g. 400 px of content width and a 1600x900
                    // drawable give a height of 225 plus vertical padding.
                    height = (int)(((width1 * dH / dW) + 0.5)) + paddingVer;
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
			} else if (widthFromHeight) {
                double dH = drawable.getIntrinsicHeight();
                if (dH > 0.0) {
                    double dW = drawable.getIntrinsicWidth();
                    width = (int) (((height1 * dW / dH) + 0.5)) + paddingHor;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
