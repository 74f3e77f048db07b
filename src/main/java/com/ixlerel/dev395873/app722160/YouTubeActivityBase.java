package com.ixlerel.dev395873.app722160;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ixlerel.dev395873.app722160.FeedContract.Entries;

/**
 * A screen that lists the videos of one YouTube feed from the feed provider, and has
 * YouTubeService load the feed: on open, on refresh and for the next page.
 */
public abstract class YouTubeActivityBase extends DashboardActivity implements ItemClickListener {

    private static final String FEED_STARTING = "com.ixlerel.dev395873.app722160.intent.action.FEED_STARTING";
    private static final String FEED_PROCESSED = "com.ixlerel.dev395873.app722160.intent.action.FEED_PROCESSED";

    private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FEED_STARTING.equals(intent.getAction())) {
                onRefreshStarted();
            } else {
                reloadItems();
                onRefreshFinished();
            }
        }
    };

    protected abstract String getFeedUrl();

    protected abstract void onRefreshStarted();

    protected abstract void onRefreshFinished();

    @Override
    protected boolean isRootDashboard() {
        return false;
    }

    @Override
    protected boolean getShowAdsOnDashboard() {
        return true;
    }

    /**
     * The id that this screen's rows are kept under: the hash of its feed url.
     */
    protected long getChannelId() {
        return getFeedUrl().hashCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(FEED_STARTING);
        filter.addAction(FEED_PROCESSED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(feedReceiver, filter);
        }
        reloadItems();
        refresh();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(feedReceiver);
        final YouTubeAdapter adapter = (YouTubeAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }

    /**
     * Loads the feed's first page anew, dropping the rows it no longer has.
     */
    protected void refresh() {
        loadFeed(false, true);
    }

    /**
     * Starts YouTubeService for the next page of the feed or its first page; removeItemsNotInFeed
     * drops the rows that a first-page load did not write.
     */
    protected void loadFeed(boolean nextPage, boolean removeItemsNotInFeed) {
        final Intent intent = new Intent(this, YouTubeService.class);
        intent.putExtra("URL", getFeedUrl());
        intent.putExtra("CHANNEL_ID", getChannelId());
        intent.putExtra("NEXT_PAGE", nextPage);
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        startService(intent);
    }

    /**
     * Shows this feed's rows, newest first.
     */
    private void reloadItems() {
        final YouTubeAdapter adapter = (YouTubeAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.changeCursor(getContentResolver().query(Entries.CONTENT_URI, null,
                    Entries.COLUMN_CHANNEL_ID + " = ?", new String[]{String.valueOf(getChannelId())},
                    Entries.COLUMN_PUBLISHED + " DESC"));
        }
    }

    @Override
    public void onItemClick(View view, ItemViewHolder vh) {
        final ItemRecord record = ((YouTubeAdapter) recyclerView.getAdapter()).getItem(vh.getAdapterPosition());
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + record.videoId)));
    }
}
