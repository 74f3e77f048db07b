/*
 * Stores ItemRecord values by index in a fixed-capacity array that is allocated on the first
 * accepted put. size is one past the highest index that has held a non-null record, and get
 * returns null outside 0 to size - 1. ItemPool empties it by nulling slots and lowering size,
 * keeping the array.
 */
package com.ixlerel.dev395873.app722160;

import java.util.Arrays;

public final class ItemArray implements ItemStore {

    ItemRecord[] items;
    int size;

    private int capacity;

    public ItemArray() {
        this(10);
    }

    public ItemArray(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public void put(int index, ItemRecord record) {
        // Indexes outside 0 to capacity - 1 are ignored without error and allocate nothing.
        if (index < 0 || index >= capacity) {
            return;
        }
        if (items == null) {
            items = new ItemRecord[capacity];
        }
        items[index] = record;
        // Storing null never lowers size: put(5, r) then put(5, null) leaves size 6.
        if (record != null) {
            if (index >= size) {
                size = index + 1;
            }
        }
    }

    @Override
    public ItemRecord get(int index) {
        if (index >= 0 && index < size) {
            if (items != null) {
                return items[index];
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!getClass().equals(o.getClass())) {
            return false;
        }
        final ItemArray array = (ItemArray) o;
        // Compares the whole backing arrays, so an emptied instance, which keeps its array of
        // nulls, is not equal to a new one that has no array yet.
        return ObjectUtils.equal(size, array.size) &&
                Arrays.equals(items, array.items);
    }

    @Override
    public int hashCode() {
        int hashCode = size + 851;
        hashCode = HashUtils.hash(hashCode, items);
        return hashCode;
    }

    @Override
    public String toString() {
        String result = getClass().getName() + "{";
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                result += ", ";
            }
            result += items[i] == null ? (i + ":null") : (i + ":" + items[i].toString());
        }
        result += "}";
        return result;
    }
}
