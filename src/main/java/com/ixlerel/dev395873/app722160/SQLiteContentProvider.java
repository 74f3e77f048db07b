/*
 * Runs each insert, update and delete from a subclass inside a write transaction on the helper's
 * database, then tells resolver observers that the URI changed. Subclasses supply the open helper
 * and the *InTransaction bodies; onCreate must run before any other call, since it creates the
 * helper. A bulk insert sets a per-thread flag so the inserts nested inside it skip their own
 * notifications.
 */
package com.ixlerel.dev395873.app722160;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A provider over one SQLite database: each write runs in a transaction, and a bulk insert runs
 * all its rows in one.
 */
public abstract class SQLiteContentProvider extends ContentProvider {
    /**
     * Per thread, so a bulk insert on one thread does not stop notifications from writes on other
     * threads; an unset value counts as false.
     */
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

    private SQLiteOpenHelper openHelper;

    protected abstract SQLiteOpenHelper getDatabaseHelper(Context context);

    protected abstract Uri insertInTransaction(SQLiteDatabase db, Uri uri, ContentValues values);

    protected abstract int updateInTransaction(SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs);

    protected abstract int deleteInTransaction(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs);

    @Override
    public boolean onCreate() {
        openHelper = getDatabaseHelper(getContext());
        return true;
    }

    protected SQLiteDatabase getReadableDatabase() {
        return openHelper.getReadableDatabase();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = beginTransaction();
        try {
            final Uri result = insertInTransaction(db, uri, values);
            // Reached only if the subclass does not throw; otherwise endTransaction rolls the
            // write back, and the finally block still sends the change notification.
            db.setTransactionSuccessful();
            return result;
        } finally {
            endTransaction(db, uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = beginTransaction();
        try {
            final int count = updateInTransaction(db, uri, values, selection, selectionArgs);
            db.setTransactionSuccessful();
            return count;
        } finally {
            endTransaction(db, uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = beginTransaction();
        try {
            final int count = deleteInTransaction(db, uri, selection, selectionArgs);
            db.setTransactionSuccessful();
            return count;
        } finally {
            endTransaction(db, uri);
        }
    }

    /**
     * Inserts every row in one transaction; observers hear of the change once, at its end.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        final SQLiteDatabase db = beginTransaction();
        inTransaction.set(true);
        try {
            for (ContentValues row : values) {
                // Each row opens a nested transaction on the same database; if any row throws, the
                // exception leaves the loop and the whole batch is rolled back.
                insert(uri, row);
            }
            db.setTransactionSuccessful();
        } finally {
            inTransaction.set(false);
            endTransaction(db, uri);
        }
        // Reports the number of rows passed in, including rows for which the subclass returned a
        // null URI.
        return values.length;
    }

    /** Transactions nest: an inner one inside a bulk insert commits with the outer one. */
    private SQLiteDatabase beginTransaction() {
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    private void endTransaction(SQLiteDatabase db, Uri uri) {
        db.endTransaction();
        // Skipped for inserts nested in a bulk insert; the outer endTransaction, which runs after
        // the flag is cleared, sends the single notification.
        if (!Boolean.TRUE.equals(inTransaction.get())) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }
}
