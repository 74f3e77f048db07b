package com.ixlerel.dev395873.app722160;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one list item's views, and its binding where the item has one; a tap goes to the
 * listener.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final ViewDataBinding binding;

    public ItemViewHolder(View itemView, ViewDataBinding binding, final ItemClickListener listener) {
        super(itemView);
        this.binding = binding;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, ItemViewHolder.this);
            }
        });
    }
}
