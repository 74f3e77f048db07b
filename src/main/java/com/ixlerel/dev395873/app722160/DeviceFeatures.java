package com.ixlerel.dev395873.app722160;

import android.content.res.Resources;

/**
 * What the device offers, read from the platform itself.
 */
public final class DeviceFeatures {

    private DeviceFeatures() {
    }

    /**
     * True when the platform runs no wallpaper service (its config_enableWallpaperService is
     * false, as on some TV and watch builds); WallpaperManager then has nothing to set.
     */
    public static boolean isWallpaperUnsupported() {
        final Resources system = Resources.getSystem();
        final int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
