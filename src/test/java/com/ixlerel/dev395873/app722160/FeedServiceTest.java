/*
 * Runs YouTubeService against a local YouTubeStub HTTP server and reads the stored rows back
 * through the feed content provider. Each test starts the stub on a free port and sets the
 * youtube.api.base system property to its address. The load helper sends one service intent, runs
 * it synchronously and then drains the main looper. The videoIds helper lists one channel's stored
 * video ids, newest first. The tests check paging, stale-row removal, the feed kinds the service
 * understands, and that failed loads toast a message and leave stored rows alone.
 */
package com.ixlerel.dev395873.app722160;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.ixlerel.dev395873.app722160.FeedContract.Entries;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import youtubestub.YouTubeStub;

/** YouTubeService, FeedLoader and the feed provider against the local YouTube stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedServiceTest {

    /**
     * Feed URLs are written against the public API base. startStandIn sets youtube.api.base before
     * any load, and the tests expect the stub's data back for these URLs.
     */
    private static final String API = "https://www.googleapis.com/youtube/v3/";
    /**
     * maxResults=2 makes each page two items, so a first load stores two ids and a next-page load
     * adds two more.
     */
    private static final String PLAYLIST = API + "playlistItems?part=snippet&maxResults=2&playlistId=PLkidsstyle0001";

    private final Application app = RuntimeEnvironment.getApplication();
    private YouTubeStub stub;

    /** Starts the YouTube stand-in on a free port and points the app's requests at it. */
    static YouTubeStub startStandIn() throws Exception {
        // Port 0 lets the stub take any free port, which port() then reports, so parallel or
        // leftover servers cannot clash.
        final YouTubeStub stub = YouTubeStub.start(0);
        System.setProperty("youtube.api.base", "http://127.0.0.1:" + stub.port());
        return stub;
    }

    /**
     * Clearing the property keeps a later test from sending requests to a stopped server.
     */
    static void stopStandIn(YouTubeStub stub) {
        stub.stop();
        System.clearProperty("youtube.api.base");
    }

    @Before
    public void setUp() throws Exception {
        stub = startStandIn();
    }

    @After
    public void tearDown() {
        stopStandIn(stub);
        // These static flags can outlive a single test, and the no-connection test sets them, so
        // they are reset here.
        ConnectionUtils.permissionChecked = false;
        ConnectionUtils.hasNetworkStatePermission = false;
    }

    private void load(String url, long channelId, boolean nextPage) {
        final Intent intent = new Intent(app, YouTubeService.class).putExtra("URL", url)
                .putExtra("CHANNEL_ID", channelId).putExtra("NEXT_PAGE", nextPage)
                .putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
        // handleIntent runs the service's work on the test thread, so the rows are written by the
        // time it returns.
        Robolectric.buildIntentService(YouTubeService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> videoIds(long channelId) {
        final List<String> ids = new ArrayList<>();
        // Rows are filtered by channel and sorted by publish time descending, and every expected
        // list below relies on that order.
        try (Cursor cursor = app.getContentResolver().query(Entries.CONTENT_URI, null, "channel_id = ?",
                new String[]{String.valueOf(channelId)}, Entries.COLUMN_PUBLISHED + " DESC")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndexOrThrow(Entries.COLUMN_VIDEO_ID)));
            }
        }
        return ids;
    }

    @Test
    public void playlistLoadsFirstPageAppendsNextAndDropsStaleRows() {
        load(PLAYLIST, 1, false);
        assertEquals(asList("kidsVid0005", "kidsVid0004"), videoIds(1));
        final List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(asList("com.ixlerel.dev395873.app722160.intent.action.FEED_STARTING",
                "com.ixlerel.dev395873.app722160.intent.action.FEED_PROCESSED"),
                asList(broadcasts.get(0).getAction(), broadcasts.get(1).getAction()));

        // NEXT_PAGE true appends the following two items after the first page's two.
        load(PLAYLIST, 1, true);
        assertEquals(asList("kidsVid0005", "kidsVid0004", "kidsVid0003", "kidsVid0002"), videoIds(1));

        // A new first-page load rewrites page 1 without doubling it; page 2's rows are stale and go.
        load(PLAYLIST, 1, false);
        assertEquals(asList("kidsVid0005", "kidsVid0004"), videoIds(1));
    }

    @Test
    public void searchAndChannelsLoadTheirVideos() {
        // Search with q=dresses stores only the two matching videos.
        load(API + "search?part=snippet&channelId=UCkidsstyle0001&q=dresses&maxResults=5", 2, false);
        assertEquals(asList("kidsVid0005", "kidsVid0002"), videoIds(2));

        // A channel's videos are its uploads playlist's, which also has kidsVid0001.
        load(API + "channels?part=contentDetails&id=UCkidsstyle0001&maxResults=5", 3, false);
        assertEquals(asList("kidsVid0005", "kidsVid0004", "kidsVid0003", "kidsVid0002", "kidsVid0001"), videoIds(3));
    }

    @Test
    public void unknownFeedTypeEmptyUrlAndNoConnectionToastTheirMessagesAndKeepStoredRows() {
        // Two rows are stored first so each failing load below can be shown to keep them.
        load(PLAYLIST, 4, false);
        final List<String> stored = asList("kidsVid0005", "kidsVid0004");
        assertEquals(stored, videoIds(4));

        // A fresh load that fails counts no stored row as stale.
        load(API + "videos?part=snippet&id=kidsVid0001", 4, false);
        // A videos URL is not a feed type the service handles, so the unknown-type message is
        // toasted.
        assertEquals(app.getString(R.string.feed_error_unknown_type), ShadowToast.getTextOfLatestToast());
        assertEquals(stored, videoIds(4));

        // A request that never reaches a load shows the loader's generic failure message.
        load("", 4, false);
        assertEquals(app.getString(R.string.feed_error_fetch), ShadowToast.getTextOfLatestToast());
        assertEquals(stored, videoIds(4));

        // The host no longer answers, and the network state cannot be read.
        System.setProperty("youtube.api.base", "http://127.0.0.1:1");
        // Marked as already checked and denied, ConnectionUtils cannot read the network state, and
        // with the request failing the test expects the no-data-connection toast.
        ConnectionUtils.permissionChecked = true;
        ConnectionUtils.hasNetworkStatePermission = false;
        load(PLAYLIST, 4, false);
        assertEquals(app.getString(R.string.no_data_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(stored, videoIds(4));
    }
}
