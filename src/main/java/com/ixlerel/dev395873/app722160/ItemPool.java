/*
 * Pools ItemArray pages through ObjectPool, each page built with arraySize slots and chunkSize
 * used as both starting capacity and growth step. Recycling a page nulls its filled slots from the
 * top down and brings size to 0 while keeping its array.
 */
package com.ixlerel.dev395873.app722160;

import android.support.v7.widget.RecyclerView;

public final class ItemPool extends ObjectPool<ItemArray> {

    private int arraySize;
    public RecyclerView.AdapterDataObserver observer;

    /**
     * Pages are held chunkSize at a time; a change of the observed adapter's data empties them.
     */
    public ItemPool(int chunkSize, int arraySize) {
        super(chunkSize, chunkSize);
        this.arraySize = arraySize;
        // Once registered on an adapter, a whole-data change recycles every page; range
        // notifications are not overridden and leave pages as they are.
        observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                clear();
            }
        };
    }

    @Override
    protected final ItemArray createElement() {
        return new ItemArray(arraySize);
    }

    @Override
    protected final void recycle(ItemArray array) {
        if (array.items != null) {
            while (array.size > 0) {
                array.items[--array.size] = null;
            }
        }
    }

    @Override
    protected final ItemArray[] createArray(int size) {
        return new ItemArray[size];
    }
}
