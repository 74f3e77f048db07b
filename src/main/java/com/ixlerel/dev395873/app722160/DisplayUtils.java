package com.ixlerel.dev395873.app722160;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Display and theme look-ups.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The resource that the context's theme gives the attribute, or 0.
     */
    public static int resolveResourceId(Context context, int attr) {
        final TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, false) ? value.data : 0;
    }

    /**
     * The context themed as the named activity of this app is; the context itself when the
     * activity is unknown.
     */
    public static Context forActivityClass(Context context, String className) {
        try {
            final int theme = context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, className), 0).getThemeResource();
            return new ContextThemeWrapper(context, theme);
        } catch (PackageManager.NameNotFoundException e) {
            return context;
        }
    }

    public static boolean isAdaptiveColumnsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
