/*
 * Checks two layout pieces under Robolectric: how ColumnGridLayoutManager picks a span count, and
 * how AspectRatioImageView derives one measured side. The span count grows with the RecyclerView's
 * width measured against the screen width: four spans at one screen width and eight at two. A
 * detached manager keeps the count it was given. Image views are built from an attribute set that
 * supplies mode flags, an ancestor id and a 0.5 width ratio, and their shape comes from the
 * drawable's set size.
 */
package com.ixlerel.dev395873.app722160;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void columnGridWidensToTheScreensItemWidth() {
        // 4 is the span count used for a list one screen wide.
        final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 4);
        // detached: no width to work with
        assertEquals(4, manager.calculateSpanCount(4));

        final RecyclerView list = new RecyclerView(context);
        // Two screen widths wide, the same manager should give 4 × 2 = 8 spans once attached.
        list.layout(0, 0, 2 * DisplayUtils.getScreenWidth(context), 100);
        manager.onAttachedToWindow(list);
        assertEquals(8, manager.getSpanCount());

        list.layout(0, 0, DisplayUtils.getScreenWidth(context), 100);
        // Back at one screen width the count returns to 4.
        assertEquals(4, manager.calculateSpanCount(4));
    }

    /**
     * Each image gets a GradientDrawable of the given size, whose width-to-height ratio the view
     * keeps.
     */
    private AspectRatioImageView image(String flags, int drawableWidth, int drawableHeight) {
        final AspectRatioImageView view = new AspectRatioImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioFlags, flags)
                .addAttribute(R.attr.aspectRatioParentId, "@+id/card")
                .addAttribute(R.attr.aspectRatioWidthRatio, "0.5")
                .build());
        final GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(drawableWidth, drawableHeight);
        view.setImageDrawable(drawable);
        return view;
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void aspectRatioImageSizesOneSideFromTheOther() {
        final AspectRatioImageView heightFromWidth = image("1", 160, 90);
        heightFromWidth.setPadding(10, 10, 10, 10);
        // An unspecified height leaves the exact width as the only constraint.
        heightFromWidth.measure(exactly(320), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // 300 of content at 16:9 is 168.75, rounded to 169, plus the padding
        assertEquals(189, heightFromWidth.getMeasuredHeight());

        // Mode 2 works the other way: 90 high at 160:90 gives 160 wide.
        final AspectRatioImageView widthFromHeight = image("2", 160, 90);
        widthFromHeight.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), exactly(90));
        assertEquals(160, widthFromHeight.getMeasuredWidth());
    }

    @Test
    public void aspectRatioImageFitsItsBoxWithinTheAncestorCap() {
        // Mode 3 fits a square into a 400×300 box, so the smaller side, 300, sets both sides.
        final AspectRatioImageView fit = image("3", 200, 200);
        fit.measure(exactly(400), exactly(300));
        assertEquals(300, fit.getMeasuredWidth());
        assertEquals(300, fit.getMeasuredHeight());

        // half of a 200 px wide ancestor with the configured id caps the width
        final LinearLayout card = new LinearLayout(context);
        card.setId(R.id.card);
        final AspectRatioImageView capped = image("3", 200, 200);
        card.addView(capped);
        // The card has 200 px wide layout params but is never measured. The 0.5 ratio caps the
        // image at 100, so the square becomes 100×100.
        card.setLayoutParams(new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT));
        capped.measure(exactly(400), exactly(300));
        assertEquals(100, capped.getMeasuredWidth());
        assertEquals(100, capped.getMeasuredHeight());
    }
}
