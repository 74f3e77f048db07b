package com.ixlerel.dev395873.app722160;

/**
 * Defines basic operations of an item store.
 */
public interface ItemStore {

    /**
     * Returns the record at index, or null.
     */
    ItemRecord get(int index);
    void put(int index, ItemRecord item);

}
