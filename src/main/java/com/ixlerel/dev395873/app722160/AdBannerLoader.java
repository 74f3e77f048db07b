package com.ixlerel.dev395873.app722160;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ixlerel.dev395873.app722160.ads.AdPosition;

import adnetwork.AdView;

/**
 * Puts the ad network's banner into a screen's ad container, replacing the one already there.
 */
public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdPosition position) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        final AdView banner = new AdView(activity);
        if (position == AdPosition.UP) {
            container.addView(banner, 0);
        } else {
            container.addView(banner);
        }
    }
}
