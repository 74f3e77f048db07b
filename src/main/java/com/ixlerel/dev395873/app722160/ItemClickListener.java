package com.ixlerel.dev395873.app722160;

import android.view.View;

/**
 * Screen side of a list: receives item taps and gives the binder that fills each item.
 */
public interface ItemClickListener {

    void onItemClick(View view, ItemViewHolder vh);

    ItemBindingUtils getItemBindingUtils();
}
