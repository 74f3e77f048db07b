/*
 * Refreshes one feed per intent on the IntentService worker thread and writes the results through
 * the ContentResolver. For each intent with extras it broadcasts FEED_STARTING, records the
 * refresh time of full loads, checks connectivity, picks a FeedLoader method from the URL's last
 * path segment, and shows a toast on failure. After a successful full load it can delete the
 * channel's entries whose last_update is older than the run's start timestamp, and it broadcasts
 * FEED_PROCESSED when the static activeRequests count is back to zero. Intents without extras do
 * nothing.
 */
package com.ixlerel.dev395873.app722160;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class YouTubeService extends IntentService {

    private static final int STATE_OK = 1;
    private static final int STATE_ERROR = 0;

    /**
     * Read from CHANNEL_ID; Bundle.getLong gives 0 when the extra is missing.
     */
    private long channelId = -1;
    private String url = "";

    /**
     * Static, so the count is shared by every instance of the service in the process.
     */
    private static int activeRequests = 0;

    /**
     * Created in onCreate on the main thread, so toasts posted from onHandleIntent are shown on
     * that thread; before onCreate, showToast does nothing.
     */
    private Handler handler = null;

    final static class ToastRunnable implements Runnable {
        private final String message;
        private final Context context;

        public ToastRunnable(final String message, final Context context) {
            this.message = message;
            // Only the application context is kept, which outlives the service that posts the
            // toast.
            this.context = context.getApplicationContext();
        }

        @Override
        public final void run() {
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showToast(final String message) {
        if (handler != null) {
            handler.post(new ToastRunnable(message, getApplicationContext()));
        }
    }

    public YouTubeService() {
        super("YouTubeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Bundle extras = intent.getExtras();
        url = "";

        if (extras != null) {

            channelId = extras.getLong("CHANNEL_ID");
            // May be null when URL is absent; the load step then fails and the loader's error
            // message is shown.
            url = extras.getString("URL");

            Intent startingIntent = new Intent();
            startingIntent.setAction("com.ixlerel.dev395873.app722160.intent.action.FEED_STARTING");
            startingIntent.addCategory("android.intent.category.DEFAULT");
            startingIntent.putExtra("URL", url);
            startingIntent.putExtra("STARTING", true);
            sendBroadcast(startingIntent);
            ++activeRequests;

            // NEXT_PAGE marks an append of a further page; it defaults to false, a full load.
            final boolean append = extras.getBoolean("NEXT_PAGE", false);

            int connectionState = STATE_ERROR;

            // Taken before loading; a full load stores it per channel and the cleanup compares
            // rows' last_update against it.
            final String lastUpdate = TimestampFormatter.currentTimestamp();

            if (!append) {
                final String chId = String.valueOf(channelId);
                final String fileTag = "com.ixlerel.dev395873.app722160.YouTubeRefreshDates";
                final SharedPreferences sharedPreferences = getSharedPreferences(fileTag, MODE_PRIVATE);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                    if (sharedPreferencesEditor != null) {
                        sharedPreferencesEditor.putString(chId, lastUpdate);
                        // commit writes synchronously, blocking this worker thread rather than the
                        // main thread.
                        sharedPreferencesEditor.commit();
                    }
                }
            }

            final ContentResolver contentResolver = getContentResolver();

            // A reachable host is enough; otherwise an active, connected network reported by
            // ConnectivityManager also counts as OK.
            if (ConnectionUtils.isHostReachable("http://www.youtube.com/")) {
                connectionState = STATE_OK;
            } else {
                // the permission check is done once and cached
                if (!ConnectionUtils.permissionChecked) {
                    ConnectionUtils.hasNetworkStatePermission = getApplicationContext()
                            .checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")
                            == PackageManager.PERMISSION_GRANTED;
                    ConnectionUtils.permissionChecked = true;
                }
                NetworkInfo activeNetworkInfo;
                // Without ACCESS_NETWORK_STATE the fallback is skipped and the state stays
                // STATE_ERROR.
                if (ConnectionUtils.hasNetworkStatePermission
                        && (activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo()) != null
                        && activeNetworkInfo.isConnected()) {
                    connectionState = STATE_OK;
                }
            }

            boolean success = false;
            if (connectionState == STATE_OK) {

                FeedLoader feedLoader = new FeedLoader(this);
                // An empty or null url, or a loader without context, leaves success false, so the
                // loader's error message is toasted.
                if (url != null && !url.equals("") && feedLoader.context != null) {
                    final Uri uri = Uri.parse(url);
                    if (uri != null) {
                        // the feed type is given by the last path segment of the request
                        int feedType = -1;
                        final String lastPathSegment = uri.getLastPathSegment();
                        // For example, a URL whose path ends in playlistItems selects 1; any other
                        // segment keeps -1 and is reported as an unknown feed type.
                        if (lastPathSegment != null && !lastPathSegment.equals("")) {
                            if (lastPathSegment.equals("channels")) {
                                feedType = 0;
                            } else if (lastPathSegment.equals("playlistItems")) {
                                feedType = 1;
                            } else if (lastPathSegment.equals("search")) {
                                feedType = 2;
                            }
                        }
                        switch (feedType) {
                            case 0:
                                success = feedLoader.loadChannels(uri, channelId, contentResolver, append);
                                break;
                            case 1:
                                success = feedLoader.loadPlaylistItems(uri, channelId, contentResolver, append);
                                break;
                            case 2:
                                success = feedLoader.loadSearchResults(uri, channelId, contentResolver, append);
                                break;
                            default:
                                feedLoader.setError(FeedLoader.ERROR_UNKNOWN_FEED_TYPE);
                                success = false;
                                break;
                        }
                    }
                }

                if (!success) {
                    showToast(feedLoader.errorMessage);
                }

            } else {
                showToast(getString(R.string.no_data_connection));
            }

            // Decremented before the cleanup and broadcast, so a failed or offline request still
            // brings the count back down.
            activeRequests--;

            boolean deleteItemsNotInFeed = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);
            if (deleteItemsNotInFeed) {
                // Deleting on an append would drop the earlier pages that this request never
                // touched, and after a failed load every row would count as stale.
                if (!append && success) {
                    // Parameters keep the channel id and timestamp out of the SQL text; rows of
                    // this channel with an older last_update are removed.
                    String selection = "channel_id= ? AND last_update < ?";
                    final String[] selectionArgs = new String[]{String.valueOf(channelId), lastUpdate};
                    contentResolver.delete(FeedContract.Entries.CONTENT_URI, selection, selectionArgs);
                }
            }

            // The processed broadcast carries the same URL with STARTING false, pairing it with
            // the starting broadcast.
            if (activeRequests == 0) {
                Intent processedIntent = new Intent();
                processedIntent.setAction("com.ixlerel.dev395873.app722160.intent.action.FEED_PROCESSED");
                processedIntent.addCategory("android.intent.category.DEFAULT");
                processedIntent.putExtra("URL", url);
                processedIntent.putExtra("STARTING", false);
                sendBroadcast(processedIntent);
            }

        }

    }

}
