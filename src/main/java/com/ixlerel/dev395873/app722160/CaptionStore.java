package com.ixlerel.dev395873.app722160;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per photo asset, whether its page shows the caption, so a page the pager rebuilds
 * from saved state shows the caption as it last was. One instance per process, kept in memory.
 */
public final class CaptionStore {

    private static CaptionStore instance;

    private final Map<String, Boolean> captionVisible = new HashMap<String, Boolean>();

    private CaptionStore() {
    }

    /**
     * The context is not kept: the store lives in memory only.
     */
    public static synchronized CaptionStore getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionStore();
        }
        return instance;
    }

    public synchronized boolean isCaptionVisible(String assetPath, boolean defaultValue) {
        final Boolean visible = captionVisible.get(assetPath);
        return visible != null ? visible : defaultValue;
    }

    public synchronized void setCaptionVisible(String assetPath, boolean visible) {
        captionVisible.put(assetPath, visible);
    }
}
