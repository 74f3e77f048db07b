package com.ixlerel.dev395873.app722160;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    /**
     * Holds a per-thread flag, so each thread tracks its own transaction state.
     */
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
