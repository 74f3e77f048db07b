/*
 * Fetches a YouTube Data API page as JSON, turns its videos into rows, and bulk-inserts them into
 * the feed provider under the caller's channel id. loadChannels first reads the channel's uploads
 * playlist id, then loads that playlist through the same path as loadPlaylistItems. The
 * nextPageToken of each page is kept in shared preferences under the channel id, and an append
 * call reads it back. Every load method returns false on failure and leaves the reason's text in
 * errorMessage.
 */
package com.ixlerel.dev395873.app722160;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixlerel.dev395873.app722160.FeedContract.Entries;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one page of a YouTube Data API v3 response into the feed provider, one row per video,
 * and keeps the response's nextPageToken per channel for the next page.
 */
public class FeedLoader {

    /**
     * setError maps these codes to messages, and any code other than 51 or 52 gives the fetch
     * message.
     */
    private static final int ERROR_FETCH = 50;
    static final int ERROR_UNKNOWN_FEED_TYPE = 51;
    private static final int ERROR_BAD_RESPONSE = 52;

    /**
     * Keys in this preferences file are channel ids as decimal strings, and each value is the
     * token of the next page to load.
     */
    private static final String PAGE_TOKENS = "com.ixlerel.dev395873.app722160.YouTubePageTokens";

    public final Context context;
    public String errorMessage;

    public FeedLoader(Context context) {
        this.context = context;
        // errorMessage starts as the fetch message, so it is never null, even before any load
        // fails.
        setError(ERROR_FETCH);
    }

    public void setError(int error) {
        switch (error) {
            case ERROR_UNKNOWN_FEED_TYPE:
                errorMessage = context.getString(R.string.feed_error_unknown_type);
                break;
            case ERROR_BAD_RESPONSE:
                errorMessage = context.getString(R.string.feed_error_bad_response);
                break;
            default:
                errorMessage = context.getString(R.string.feed_error_fetch);
                break;
        }
    }

    /**
     * A channel's videos are those of its uploads playlist, read from the first channel listed.
     */
    public boolean loadChannels(Uri uri, long channelId, ContentResolver contentResolver, boolean append) {
        // fetch has already set errorMessage when it returns null.
        final JSONObject response = fetch(uri);
        if (response == null) {
            return false;
        }
        final String uploads;
        try {
            // A missing key or an empty items array makes org.json throw JSONException, which is
            // reported as a bad response.
            uploads = response.getJSONArray("items").getJSONObject(0).getJSONObject("contentDetails")
                    .getJSONObject("relatedPlaylists").getString("uploads");
        } catch (JSONException e) {
            setError(ERROR_BAD_RESPONSE);
            return false;
        }
        final String path = uri.getPath();
        // The new path keeps everything up to the last slash, so /youtube/v3/channels becomes
        // /youtube/v3/playlistItems; the cleared query keeps only part and playlistId, plus the
        // two copied below.
        final Uri.Builder playlist = uri.buildUpon().clearQuery()
                .path(path.substring(0, path.lastIndexOf('/') + 1) + "playlistItems")
                .appendQueryParameter("part", "snippet")
                .appendQueryParameter("playlistId", uploads);
        for (String name : new String[]{"maxResults", "key"}) {
            final String value = uri.getQueryParameter(name);
            if (value != null) {
                playlist.appendQueryParameter(name, value);
            }
        }
        // The same channelId is passed on, so the playlist's page token is stored under that
        // channel's key.
        return loadPlaylistItems(playlist.build(), channelId, contentResolver, append);
    }

    public boolean loadPlaylistItems(Uri uri, long channelId, ContentResolver contentResolver, boolean append) {
        return load(uri, channelId, contentResolver, append, true);
    }

    public boolean loadSearchResults(Uri uri, long channelId, ContentResolver contentResolver, boolean append) {
        return load(uri, channelId, contentResolver, append, false);
    }

    /**
     * Writes the videos of one page: the first one, or on append the one after the last loaded;
     * an append after the last page writes nothing.
     */
    private boolean load(Uri uri, long channelId, ContentResolver contentResolver, boolean append, boolean playlist) {
        final SharedPreferences pageTokens = context.getSharedPreferences(PAGE_TOKENS, Context.MODE_PRIVATE);
        final String key = String.valueOf(channelId);
        // Without append the request carries no pageToken, so the load starts again from the first
        // page.
        if (append) {
            final String pageToken = pageTokens.getString(key, null);
            if (pageToken == null) {
                return true;
            }
            uri = uri.buildUpon().appendQueryParameter("pageToken", pageToken).build();
        }
        final JSONObject response = fetch(uri);
        if (response == null) {
            return false;
        }
        try {
            final JSONArray items = response.getJSONArray("items");
            // Every row of this page gets the same timestamp.
            final String lastUpdate = TimestampFormatter.currentTimestamp();
            final List<ContentValues> rows = new ArrayList<ContentValues>();
            for (int i = 0; i < items.length(); i++) {
                final JSONObject item = items.getJSONObject(i);
                final JSONObject snippet = item.getJSONObject("snippet");
                // A search also lists channels and playlists, which have no videoId.
                final String videoId = (playlist ? snippet.getJSONObject("resourceId") : item.getJSONObject("id")).optString("videoId");
                // optString gives an empty string when videoId is absent, and such items are
                // skipped.
                if (videoId.length() == 0) {
                    continue;
                }
                final ContentValues values = new ContentValues();
                values.put(Entries.COLUMN_CHANNEL_ID, channelId);
                values.put(Entries.COLUMN_VIDEO_ID, videoId);
                values.put(Entries.COLUMN_TITLE, snippet.getString("title"));
                values.put(Entries.COLUMN_PUBLISHED, snippet.getString("publishedAt"));
                // A missing title, date or medium thumbnail throws and aborts the whole page.
                values.put(Entries.COLUMN_THUMBNAIL_URL, snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                values.put(Entries.COLUMN_LAST_UPDATE, lastUpdate);
                rows.add(values);
            }
            // The rows are collected before this insert, so a malformed item leaves the provider
            // as it was.
            contentResolver.bulkInsert(Entries.CONTENT_URI, rows.toArray(new ContentValues[rows.size()]));
            // No nextPageToken (the last page) removes the channel's token.
            pageTokens.edit().putString(key, response.optString("nextPageToken", null)).commit();
            return true;
        } catch (JSONException e) {
            setError(ERROR_BAD_RESPONSE);
            return false;
        }
    }

    /**
     * The JSON object that the request answers with, or null with the error set.
     */
    private JSONObject fetch(Uri uri) {
        try {
            // Passing through withApiBase lets the youtube.api.base property redirect every
            // request.
            final HttpURLConnection connection = (HttpURLConnection) new URL(ConnectionUtils.withApiBase(uri.toString())).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                // Any status other than 200 counts as a fetch error, and the body is not read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    setError(ERROR_FETCH);
                    return null;
                }
                final InputStream in = connection.getInputStream();
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // A body that is not a JSON object throws JSONException and is reported as a bad
                // response.
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                // Runs on every exit, including the early return for a non-200 status.
                connection.disconnect();
            }
        } catch (IOException e) {
            setError(ERROR_FETCH);
            return null;
        } catch (JSONException e) {
            setError(ERROR_BAD_RESPONSE);
            return null;
        }
    }
}
