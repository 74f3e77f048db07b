package com.ixlerel.dev395873.app722160;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Fills the views of one list item from its data.
 */
public abstract class ItemBindingUtils {

    public abstract void bind(ItemViewHolder holder, Object item, String aspectRatio);

    /**
     * A plain one-colour image of the "width:height" ratio, e.g. "16:9" gives 160 x 90.
     */
    protected static Drawable placeholder(String aspectRatio, int color) {
        final String[] sides = aspectRatio.split(":");
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setSize(Integer.parseInt(sides[0].trim()) * 10, Integer.parseInt(sides[1].trim()) * 10);
        return drawable;
    }
}
