package com.ixlerel.dev395873.app722160;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import adnetwork.AdView;

/**
 * Base of every screen: lays out the screen's content, sets its toolbar as the action bar, offers
 * up navigation to the dashboard and calls onDelayedAdLoad once the ad network is ready.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    /**
     * Tells whether the app's style, the app_style string, is a named one.
     */
    public static class ThemeHelper {
        public boolean matchesStyle(Context context, String style) {
            return style.equals(context.getString(R.string.app_style));
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public abstract String[] getParentClassNamesArray();

    protected boolean isHiddenActivity() {
        return false;
    }

    protected boolean isShareActionEnabled() {
        return false;
    }

    protected boolean getBackgroundImageEnabled() {
        return false;
    }

    protected int getBackgroundImageDrawableId() {
        return 0;
    }

    /**
     * The style laid over the theme of a detail screen: pinned or unpinned app bar, with or
     * without the background image.
     */
    protected int getDetailOverridesResId() {
        return getBackgroundImageEnabled() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                : R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called once the ad network reports that it is ready.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (getBackgroundImageEnabled()) {
            getWindow().setBackgroundDrawableResource(getBackgroundImageDrawableId());
        }
        if (getHandleCustomWindowColor()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (isToolbarEnabled() && toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable() && hasParent());
            }
        }
        AdView.initialize(this, new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        });
    }

    /**
     * The dashboard is the parent of every screen it lists.
     */
    private boolean hasParent() {
        for (String className : getParentClassNamesArray()) {
            if (className.equals(getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
        if (toolbar != null) {
            toolbar.setTitle(resId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(Dashboard_000.createIntent(this));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
