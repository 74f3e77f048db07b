package com.ixlerel.dev395873.app722160;

/**
 * One video of a feed, as its row in the feed provider holds it.
 */
public final class ItemRecord {

    public final String videoId;
    public final String title;
    /** The API's ISO 8601 time, e.g. 2020-05-05T09:00:00Z. */
    public final String published;
    public final String thumbnailUrl;

    public ItemRecord(String videoId, String title, String published, String thumbnailUrl) {
        this.videoId = videoId;
        this.title = title;
        this.published = published;
        this.thumbnailUrl = thumbnailUrl;
    }
}
