package com.ixlerel.dev395873.app722160;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen of this app by its class name.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Activity activity, String className) {
        activity.startActivity(new Intent().setClassName(activity, className));
    }
}
