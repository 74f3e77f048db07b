package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds a list; pulling the list up once it is scrolled to its bottom shows a progress indicator
 * at the bottom and tells the listener to load more.
 */
public class BottomSwipeRefreshLayout extends FrameLayout {

    /**
     * Told when a pull up at the bottom starts a refresh.
     */
    public interface OnBottomRefreshListener {
        void onBottomRefresh();
    }

    /** Whether the refresh indicator shows. */
    public boolean refreshing;

    private OnBottomRefreshListener listener;
    private final int touchSlop;
    private final float triggerDistance;
    private float startY;
    private ProgressBar progress;

    public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the list, so it draws over it.
        progress = new ProgressBar(getContext());
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnBottomRefreshListener(OnBottomRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progress.setVisibility(refreshing ? VISIBLE : GONE);
    }

    /**
     * The list's answer, so that an enclosing SwipeRefreshLayout sees whether the list is at its
     * top.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        final View list = getChildAt(0);
        return list != null && list.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture over once it pulls up a list that is at its bottom.
                return !refreshing && startY - ev.getY() > touchSlop && !canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && startY - ev.getY() > triggerDistance) {
            setRefreshing(true);
            if (listener != null) {
                listener.onBottomRefresh();
            }
        }
        return true;
    }
}
