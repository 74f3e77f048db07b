/*
 * Keeps pooled elements in one array used either directly, slot i for index i, or as a ring when
 * the logical size exceeds its length, where index i maps to slot i % length and positions records
 * which index each slot holds. get creates elements lazily with createElement and recycles an
 * element before reusing its slot for another index. ensureCapacity allocates or grows the storage
 * and records the logical size that get relies on.
 */
package com.ixlerel.dev395873.app722160;

import java.util.Arrays;

/**
 * An object pool that provides permanent storage for objects for which temporary references need to be obtained on demand.
 *
 * @param <E> the type of elements held in this pool.
 */
public abstract class ObjectPool<E> {

    private E[] elements;
    /**
     * -1 marks an empty slot; null when the storage is used directly.
     */
    private int[] positions;

    /**
     * Logical element count, changed only by ensureCapacity; get compares it with the array length
     * to choose direct or ring use.
     */
    private int size;

    private int chunkSize;
    private int initialCapacity;

    protected ObjectPool(int initialCapacity, int chunkSize) {
        this.initialCapacity = initialCapacity;
        this.chunkSize = chunkSize;
    }

    protected abstract E createElement();

    protected abstract void recycle(E element);

    protected abstract E[] createArray(int size);

    public final void ensureCapacity(int capacity, int size) {
        if (elements != null) {
            if (capacity > elements.length) {
                // Rounds past the request to the next multiple of chunkSize: with chunkSize 10,
                // capacity 25 gives 30 and capacity 30 gives 40.
                int newCapacity = chunkSize * (capacity / chunkSize + 1);
                if (positions != null) {
                    if (elements.length >= positions.length) {
                        final E[] newElements = createArray(newCapacity);
                        final int[] newPositions = new int[newCapacity];
                        Arrays.fill(newPositions, -1);
                        // Elements are re-placed by their recorded index modulo the new length, so
                        // index 37 moves to slot 7 of 30; slots holding no index are recycled and
                        // dropped.
                        for (int i = 0; i < positions.length; ++i) {
                            final int position = positions[i];
                            if (position != -1) {
                                final int index = position % newCapacity;
                                newElements[index] = elements[i];
                                newPositions[index] = position;
                            } else {
                                final E element = elements[i];
                                if (element != null) {
                                    recycle(element);
                                }
                            }
                        }
                        elements = newElements;
                        positions = newPositions;
                    } else {
                        throw new IllegalStateException("positions.length > elements.length");
                    }
                } else {
                    if (elements != null) {
                        final E[] newElements = createArray(newCapacity);
                        System.arraycopy(elements, 0, newElements, 0, elements.length);
                        elements = newElements;
                    }
                }
            }
        }
        if (elements == null) {
            // First allocation: with initialCapacity and chunkSize 20, capacity 20 and size 50
            // build a 20-slot ring where index 45 lands in slot 5, while size 15 builds a direct
            // array of 20.
            if (size > Math.max(capacity, initialCapacity)) {
                final int elementsSize = Math.max(capacity, this.chunkSize);
                elements = createArray(elementsSize);
                positions = new int[elementsSize];
                Arrays.fill(positions, -1);
            } else {
                elements = createArray(Math.max(size, capacity));
                positions = null;
            }
        }
        this.size = size;
    }

    public final E get(int index) {
        // Passing the current length never grows the storage; on the first call it only allocates
        // it, with chunkSize as capacity.
        ensureCapacity(elements != null ? elements.length : chunkSize, size);
        if (elements != null) {
            // Direct use: index must be below the array length.
            if (elements.length >= size) {
                if (elements[index] == null) {
                    elements[index] = createElement();
                }
                return elements[index];
            } else {
                final int actualIndex = index % elements.length;
                if (elements[actualIndex] != null) {
                    // The slot already holds this index, so its element is returned unchanged;
                    // without positions every occupied slot is recycled before reuse.
                    if (positions != null && positions[actualIndex] == index) {

                    } else {
                        recycle(elements[actualIndex]);
                    }
                } else {
                    elements[actualIndex] = createElement();
                }
                if (positions != null) {
                    positions[actualIndex] = index;
                }
                return elements[actualIndex];
            }
        }
        // Not reached: ensureCapacity always leaves an array to hold the element.
        return null;
    }

    /**
     * Recycles every element held, keeping the storage, so each is read back empty.
     */
    public final void clear() {
        if (elements != null) {
            for (E element : elements) {
                if (element != null) {
                    recycle(element);
                }
            }
        }
    }
}
