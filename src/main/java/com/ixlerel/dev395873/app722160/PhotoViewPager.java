package com.ixlerel.dev395873.app722160;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo galleries' pager. It keeps the listener given to setOnPageChangeListener in a field
 * the screens can reach, since ViewPager holds its own copy privately.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * The listener last set through setOnPageChangeListener; the screens clear it once a page is
     * selected. Page changes still reach the listener through ViewPager.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        pageChangeListener = listener;
    }
}
