/*
 * GridLayoutManager that can widen its column count to suit the width of the RecyclerView it is
 * attached to. On attach it keeps a weak reference to the view and runs calculateSpanCount. If the
 * view has no width yet, a one-shot global-layout listener repeats the calculation after layout.
 * setSpanCount copies each count into spanCount, which is the base for every later calculation, so
 * an adapted count feeds the next one.
 */
package com.ixlerel.dev395873.app722160;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Weak so the manager does not keep a detached RecyclerView alive; it is reset to an empty
     * reference on detach, which makes calculateSpanCount return its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself before recalculating, so it runs once; if the width is
            // still 0, calculateSpanCount registers a new one.
            if (Build.VERSION.SDK_INT < 16) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(calculateSpanCount(spanCount));
        }
    }

    protected final int calculateSpanCount(int columns) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return columns;
        }

        // Not laid out yet: recalculate once the width is known
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return columns;
        }

        Context context = recyclerView.getContext();
        boolean adaptiveColumns = DisplayUtils.isAdaptiveColumnsEnabled(context);

        // Pick the column count whose item width is closest to the target item width
        if (adaptiveColumns) {
            int rvWidth = recyclerView.getWidth();
            // columns must be positive, because both the target width and each item width divide
            // by a column count.
            int targetItemWidth = DisplayUtils.getScreenWidth(context) / columns;
            int bestColumns = columns;
            int bestDiff = Integer.MAX_VALUE;
            int prevDiff = bestDiff;

            // Tries columns up to columns + 8 and stops once the difference grows: a target of 270
            // and a width of 1600 give diffs 130, 50 and 4, then 42 at seven columns, so six is
            // returned.
            for (int i = 0; i < 9; i++) {
                int cols = columns + i;
                int itemWidth = rvWidth / cols;
                int diff = Math.abs(itemWidth - targetItemWidth);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    bestColumns = cols;
                } else if (diff > prevDiff) { // what basically means distance gets bigger now, so optimal width already found in the previous iteration
                    break;
                }
                prevDiff = diff;
            }

            return bestColumns;
        }

        return columns;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        // The base is the stored spanCount, which is either the constructor's value or the last
        // count set.
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
