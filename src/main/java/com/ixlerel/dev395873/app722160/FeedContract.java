package com.ixlerel.dev395873.app722160;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The feed provider's table: one row per video of a channel's feed.
 */
public final class FeedContract {

    public static final String AUTHORITY = "com.ixlerel.dev395873.app722160.feed";

    private FeedContract() {
    }

    public static final class Entries implements BaseColumns {

        public static final String TABLE_NAME = "entries";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /** The screen's feed that the row belongs to (YouTubeActivityBase.getChannelId). */
        public static final String COLUMN_CHANNEL_ID = "channel_id";
        /** TimestampFormatter text of the load that last wrote the row. */
        public static final String COLUMN_LAST_UPDATE = "last_update";
        public static final String COLUMN_VIDEO_ID = "video_id";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_PUBLISHED = "published";
        public static final String COLUMN_THUMBNAIL_URL = "thumbnail_url";

        private Entries() {
        }
    }
}
