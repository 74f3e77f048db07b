/*
 * Stores feed rows in the entries table of feed.db, created by DatabaseHelper with a unique
 * channel and video pair. Queries, updates and deletes go straight to that one table whatever the
 * uri. The uri is used only to notify the query cursor and to build the result of an insert.
 * Inserts write through an existing row with the same pair rather than adding a second one.
 */
package com.ixlerel.dev395873.app722160;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.ixlerel.dev395873.app722160.FeedContract.Entries;

/**
 * The feed rows of every YouTube screen, in the entries table of feed.db.
 */
public class FeedProvider extends SQLiteContentProvider {

    static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Schema version 1; onUpgrade does nothing, so a version bump would keep the old table
            // unchanged.
            super(context, "feed.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE pair backs the update-before-insert in insertInTransaction, so one
            // channel holds a given video only once.
            db.execSQL("CREATE TABLE " + Entries.TABLE_NAME + " ("
                    + Entries._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Entries.COLUMN_CHANNEL_ID + " INTEGER NOT NULL, "
                    + Entries.COLUMN_VIDEO_ID + " TEXT NOT NULL, "
                    + Entries.COLUMN_TITLE + " TEXT, "
                    + Entries.COLUMN_PUBLISHED + " TEXT, "
                    + Entries.COLUMN_THUMBNAIL_URL + " TEXT, "
                    + Entries.COLUMN_LAST_UPDATE + " TEXT, "
                    + "UNIQUE (" + Entries.COLUMN_CHANNEL_ID + ", " + Entries.COLUMN_VIDEO_ID + "))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only one.
        }
    }

    @Override
    protected SQLiteOpenHelper getDatabaseHelper(Context context) {
        return new DatabaseHelper(context);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final Cursor cursor = getReadableDatabase().query(Entries.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor for change notifications on the uri that was queried.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * A row already there for the same channel and video is updated, not doubled.
     */
    @Override
    protected Uri insertInTransaction(SQLiteDatabase db, Uri uri, ContentValues values) {
        // The channel id goes in as a long and is read back as text for the selection, e.g. 42
        // becomes "42".
        final String[] key = {values.getAsString(Entries.COLUMN_CHANNEL_ID), values.getAsString(Entries.COLUMN_VIDEO_ID)};
        // When the update touched a row, the uri is returned without a row id.
        if (db.update(Entries.TABLE_NAME, values, Entries.COLUMN_CHANNEL_ID + " = ? AND " + Entries.COLUMN_VIDEO_ID + " = ?", key) > 0) {
            return uri;
        }
        return ContentUris.withAppendedId(uri, db.insert(Entries.TABLE_NAME, null, values));
    }

    @Override
    protected int updateInTransaction(SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The uri is ignored; the selection alone decides which rows change, across all channels.
        return db.update(Entries.TABLE_NAME, values, selection, selectionArgs);
    }

    @Override
    protected int deleteInTransaction(SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        // As with update, a null selection here deletes every row of every channel.
        return db.delete(Entries.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the same directory type, since the provider has only the one table.
        return "vnd.android.cursor.dir/vnd.com.ixlerel.dev395873.app722160.entry";
    }
}
