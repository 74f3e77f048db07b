/*
 * Turns dp lengths into whole pixels using the context's display density.
 */
package com.ixlerel.dev395873.app722160;

import android.content.Context;

/**
 * Converts dimensions for the context's display.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10.5 dp at density 1.5 is 15.75, giving 16 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
