package com.ixlerel.dev395873.app722160;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

/**
 * The routes for setting a wallpaper besides the "set as" chooser.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * The attach-data ("set as") route first saves the photo to the public Pictures folder, so it
     * is usable only while external storage is mounted.
     */
    public static boolean shouldUseAttachIntent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The platform's wallpaper picker (ACTION_SET_WALLPAPER) comes with its wallpaper service.
     */
    public static boolean hasFallbackHandler() {
        return !DeviceFeatures.isWallpaperUnsupported();
    }

    /**
     * Opens the platform's wallpaper picker.
     */
    public static void runFallbackHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
