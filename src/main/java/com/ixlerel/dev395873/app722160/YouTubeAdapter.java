package com.ixlerel.dev395873.app722160;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlerel.dev395873.app722160.FeedContract.Entries;

/**
 * One item per row of the feed cursor; rows are read into pages of records when first shown, and
 * a change of the data empties the pages.
 */
public class YouTubeAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private static final int PAGE_SIZE = 20;

    private final ItemClickListener listener;
    private final String aspectRatio;
    private final ItemPool pool = new ItemPool(10, PAGE_SIZE);
    private Cursor cursor;

    /**
     * The context is the screen, which hears item taps and gives the item binder.
     */
    public YouTubeAdapter(Context context, String aspectRatio) {
        this.listener = (ItemClickListener) context;
        this.aspectRatio = aspectRatio;
        registerAdapterDataObserver(pool.observer);
    }

    /**
     * Shows the rows of cursor, which may be null, and closes the cursor shown before.
     */
    public void changeCursor(Cursor cursor) {
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = cursor;
        // Room for every page, so a page once read stays until the data changes again.
        final int pages = (getItemCount() + PAGE_SIZE - 1) / PAGE_SIZE;
        pool.ensureCapacity(pages, pages);
        notifyDataSetChanged();
    }

    public ItemRecord getItem(int position) {
        final ItemArray page = pool.get(position / PAGE_SIZE);
        if (page.get(position % PAGE_SIZE) == null) {
            final int first = position - position % PAGE_SIZE;
            for (int i = 0; i < PAGE_SIZE && cursor.moveToPosition(first + i); i++) {
                page.put(i, new ItemRecord(
                        cursor.getString(cursor.getColumnIndexOrThrow(Entries.COLUMN_VIDEO_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(Entries.COLUMN_TITLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(Entries.COLUMN_PUBLISHED)),
                        cursor.getString(cursor.getColumnIndexOrThrow(Entries.COLUMN_THUMBNAIL_URL))));
            }
        }
        return page.get(position % PAGE_SIZE);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_item, parent, false);
        return new ItemViewHolder(view, null, listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        listener.getItemBindingUtils().bind(holder, getItem(position), aspectRatio);
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }
}
