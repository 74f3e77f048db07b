package com.ixlerel.dev395873.app722160;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pages of records that YouTubeAdapter reads through. */
@RunWith(RobolectricTestRunner.class)
public class FeedPagesTest {

    private static final ItemRecord ONE = new ItemRecord("a", "A", "2020-05-01T00:00:00Z", "http://x/a");
    private static final ItemRecord TWO = new ItemRecord("b", "B", "2020-05-02T00:00:00Z", "http://x/b");

    @Test
    public void objectPoolWrapsAroundAndGrows() {
        final ItemPool pool = new ItemPool(2, 3);
        // 5 pages but 2 slots: page i sits in slot i % 2.
        pool.ensureCapacity(2, 5);
        final ItemArray slot0 = pool.get(0);
        slot0.put(0, ONE);
        assertSame(ONE, pool.get(0).get(0));
        // Page 2 takes slot 0 over: the same page, recycled empty.
        assertSame(slot0, pool.get(2));
        assertNull(slot0.get(0));
        slot0.put(0, ONE);
        pool.get(1).put(0, TWO);

        // Growing to 4 slots moves each page to index % 4 and keeps its records.
        pool.ensureCapacity(3, 5);
        assertSame(ONE, pool.get(2).get(0));
        assertSame(TWO, pool.get(1).get(0));
        assertNull(pool.get(0).get(0));

        // A data change empties every page.
        pool.observer.onChanged();
        assertNull(pool.get(2).get(0));
        assertNull(pool.get(1).get(0));
    }

    @Test
    public void itemArrayIgnoresPutsOutOfBoundsAndReadsNullPastSize() {
        final ItemArray array = new ItemArray(2);
        array.put(-1, ONE);
        array.put(2, ONE);
        assertNull(array.get(0));
        array.put(0, TWO);
        assertSame(TWO, array.get(0));
        assertNull(array.get(1));
        assertNull(array.get(2));
        assertNull(array.get(-1));
    }
}
