/*
 * Shows one card for each string of the activity_000_titles array, read once when the adapter is
 * built. Each holder gets its own inflated DashboardItemBinding plus the click listener. Binding
 * is handed to the listener's ItemBindingUtils, with the card's title and the adapter's aspect
 * ratio.
 */
package com.ixlerel.dev395873.app722160;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixlerel.dev395873.app722160.databinding.DashboardItemBinding;

/**
 * One card per entry of activity_000_titles.
 */
public class DashboardAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final String[] titles;
    private final ItemClickListener listener;
    private final String aspectRatio;

    public DashboardAdapter(Context context, ItemClickListener listener, String aspectRatio) {
        this.titles = context.getResources().getStringArray(R.array.activity_000_titles);
        this.listener = listener;
        this.aspectRatio = aspectRatio;
        // The ids are the positions themselves, as getItemId shows, and they stay stable because
        // the titles array never changes after construction.
        setHasStableIds(true);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final DashboardItemBinding binding = DashboardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding.getRoot(), binding, listener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The listener supplies the binder, so how a card looks depends on the ItemBindingUtils it
        // returns.
        listener.getItemBindingUtils().bind(holder, titles[position], aspectRatio);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
}
