package com.ixlerel.dev395873.app722160;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlerel.dev395873.app722160.ads.AdPosition;

/**
 * A screen that shows its items in a grid: the span count and the item decoration come from the
 * layout getters that each screen gives.
 */
public abstract class DashboardActivity extends AndromoActivity {

    protected boolean sharedElementsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    protected RecyclerView recyclerView;

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract boolean isRootDashboard();

    protected abstract boolean getShowAdsOnDashboard();

    protected abstract int getLayoutColumns();

    /** 0 lays the items out vertically, any other value horizontally. */
    protected abstract int getLayoutStyle();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMinSpans();

    /** Whether an item takes the spans of one of getLayoutColumns() columns rather than one span. */
    protected abstract boolean getLayoutMatchNaturalSpanSize();

    /** The narrowest span in dp; 0 sets no lower limit. */
    protected abstract float getLayoutMinSpanSize();

    /** The widest span in dp; 0 sets no upper limit. */
    protected abstract float getLayoutMaxSpanSize();

    /** The gap around each item in dp. */
    protected abstract float getDecorationSize();

    /** 1 puts a gap of getDecorationSize() around each item, any other value none. */
    protected abstract int getDecorationType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRootDashboard()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
        final Configuration configuration = getResources().getConfiguration();
        final int spans = spanCount(configuration.screenWidthDp,
                configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        final int columns = Math.max(1, getLayoutColumns());
        final ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(this, spans);
        layoutManager.setOrientation(getLayoutStyle() == 0 ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
        if (getLayoutMatchNaturalSpanSize()) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return Math.max(1, layoutManager.getSpanCount() / columns);
                }
            });
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        if (getDecorationType() == 1) {
            final int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    getDecorationSize(), getResources().getDisplayMetrics());
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(gap, gap, gap, gap);
                }
            });
        }
        recyclerView.setAdapter(createAdapter());
        if (getShowAdsOnDashboard()) {
            AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPosition.UP);
        }
    }

    /**
     * As many spans as fit widthDp at the min span size, at least enough that none is wider than
     * the max span size, kept between the min spans and the orientation's max spans.
     */
    protected int spanCount(int widthDp, boolean landscape) {
        final int maxSpans = landscape ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
        int spans = getLayoutMinSpans();
        if (getLayoutMinSpanSize() > 0) {
            spans = (int) (widthDp / getLayoutMinSpanSize());
        }
        if (getLayoutMaxSpanSize() > 0) {
            spans = Math.max(spans, (int) Math.ceil(widthDp / getLayoutMaxSpanSize()));
        }
        return Math.max(1, Math.max(getLayoutMinSpans(), Math.min(maxSpans, spans)));
    }
}
