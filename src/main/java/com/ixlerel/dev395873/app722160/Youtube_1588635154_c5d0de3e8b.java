/*
 * Configures one YouTube feed screen on YouTubeActivityBase by returning its title, feed URL, grid
 * layout values, decoration and parent classes. onCreate connects a top pull-to-refresh to
 * refresh() and a bottom pull to loadFeed(true, true), and the refresh callbacks switch those
 * indicators on and off. Items are bound by one YouTubeItemBinder shared by all instances and
 * shown through a YouTubeAdapter given the string "16:9".
 */
package com.ixlerel.dev395873.app722160;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Youtube_1588635154_c5d0de3e8b extends YouTubeActivityBase {

	/**
	 * Static and shared by every instance; used here only to test the current theme style.
	 */
	private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

	private SwipeRefreshLayout swipeRefreshLayout;
	private BottomSwipeRefreshLayout bottomSwipeRefreshLayout;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Youtube_1588635154_c5d0de3e8b_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "YouTube";
	}

	@Override
	protected int getLayoutColumns() {
		return 4;
	}

	@Override
	protected String getFeedUrl() {
		return getString(R.string.Youtube_1588635154_c5d0de3e8b_youtube_feed_url);
	}

	@Override
	protected float getDecorationSize() {
		return 4;
	}

	@Override
	protected int getDecorationType() {
		return 1;
	}

	@Override
	protected int getLayoutStyle() {
		return 0;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180;
	}

	@Override
	protected float getLayoutMaxSpanSize() {
		return 0;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		return 4;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Reports the parent as reachable only when the activity's theme matches the material
		// style.
		return themeHelper.matchesStyle(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onRefreshStarted() {
		// Only the top indicator is switched on here.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(true);
		}
	}

	@Override
	protected void onRefreshFinished() {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}
		if (bottomSwipeRefreshLayout != null) {
			// After a bottom pull, hiding the indicator and scrolling the list down by 64 dp are
			// deferred 350 ms through the RecyclerView; if recyclerView is null the bottom
			// indicator stays on.
			if (bottomSwipeRefreshLayout.refreshing) {
				if (recyclerView != null) {
					recyclerView.postDelayed(new Runnable() {
						@Override
						public void run() {
							bottomSwipeRefreshLayout.setRefreshing(false);
							recyclerView.smoothScrollBy(0, DimensionUtils.dpToPx(Youtube_1588635154_c5d0de3e8b.this, 64.0F));
						}
					}, 350);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Youtube_1588635154_c5d0de3e8b_activity_title);
		// Both refresh layouts are optional: when one is missing no listener is set and the
		// refresh callbacks skip it.
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refresh();
				}
			});
		}
		bottomSwipeRefreshLayout = (BottomSwipeRefreshLayout) findViewById(R.id.bottom_swipe_container);
		if (bottomSwipeRefreshLayout != null) {
			bottomSwipeRefreshLayout.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
				@Override
				public void onBottomRefresh() {
					// A pull at the bottom calls loadFeed(true, true) instead of refresh().
					loadFeed(true, true);
				}
			});
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.youtube_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.youtube_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Created on first request and then shared by every instance of this activity.
	 */
	private static YouTubeItemBinder itemBinder;

	@Override
	public ItemBindingUtils getItemBindingUtils () {
		if (itemBinder == null) {
			itemBinder = new YouTubeItemBinder();
		}
		return itemBinder;
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		return new YouTubeAdapter(this, "16:9");
	}

}
