/*
 * Root dashboard activity. Most of its members are fixed answers to DashboardActivity hooks:
 * layout, toolbar, columns, ads and analytics names. Items map by position to class names in the
 * activity_000_classes string array. A click looks up that name and may tag the card, image and
 * title with per-item transition names, building shared-element pairs chosen by the target's app
 * bar layout. It then launches the class through ActivityLauncher and resets NavigationState.
 */
package com.ixlerel.dev395873.app722160;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlerel.dev395873.app722160.databinding.DashboardItemBinding;

import java.util.ArrayList;
import java.util.List;

public class Dashboard_000 extends DashboardActivity implements ClassNamesSource, ItemClickListener {

    /**
     * Static, so every instance shares one helper; only isParentReachable refers to it.
     */
    private static AndromoActivity.ThemeHelper sharedHelper = new AndromoActivity.ThemeHelper();
    private static final boolean rootDashboard = true;

    /**
     * Created lazily by getItemBindingUtils and shared by all instances through this static field.
     */
    private static DefaultItemBindingUtils itemBindingUtils;

    private boolean initialized = true;
    private boolean paused = false;

    @Override
    protected boolean isRootDashboard() {
        return rootDashboard;
    }

    @Override
    protected boolean isHiddenActivity() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // rootDashboard is true, so this returns false and the && short-circuits before
        // matchesStyle runs.
        return !isRootDashboard() && sharedHelper.matchesStyle(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    @Override
    protected int getBackgroundImageDrawableId() {
        return 0;
    }

    @Override
    protected boolean getBackgroundImageEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Dashboard_000_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected boolean isShareActionEnabled() {
        return false;
    }

    @Override
    protected float getDecorationSize() {
        return 4.0F;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    public String[] getParentClassNamesArray() {
        final Resources res = this.getResources();
        return res.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected DashboardAdapter createAdapter() {
        // Passes this activity for both leading constructor arguments, along with the fixed string
        // "16:9".
        return new DashboardAdapter(this, this, "16:9");
    }

    @Override
    public String[] getClassNamesArray(Context context) {
        return context.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar title and the analytics title come from the same string resource.
        setToolbarTitle(R.string.Dashboard_000_activity_title);
    }

    public void onItemClick(final View view, final int position, final long itemId, final ViewDataBinding binding) {
        final Resources res = this.getResources();
        final String[] classNames = res.getStringArray(R.array.activity_000_classes);
        // The position indexes the string array directly, so item i launches the i-th class name;
        // positions at or past its length do nothing.
        if (position < classNames.length) {
            final String clazz;
            if (sharedElementsEnabled) {
                final CardView cardView;
                final ImageView imageView;
                final TextView titleView;
                final String className = classNames[position];
                // App bar layout used by the target activity decides the shared element names
                final int appBarLayout = DisplayUtils.resolveResourceId(DisplayUtils.forActivityClass(this, className), R.attr.app_bar_layout);
                boolean collapsing = false;
                boolean noImage = false;
                // Any other layout leaves both flags false, which is treated the same as a
                // standard bar with an image when the shared element names are chosen below.
                switch (appBarLayout) {
                    case R.layout.collapsing_app_bar_with_image:
                        collapsing = true;
                        noImage = false;
                        break;
                    case R.layout.collapsing_app_bar_no_image:
                        collapsing = true;
                        noImage = true;
                        break;
                    case R.layout.standard_app_bar_no_image:
                        collapsing = false;
                        noImage = true;
                        break;
                }
                cardView = ((DashboardItemBinding) binding).card;
                if (cardView != null) {
                    // Names carry the item id so each card's views get distinct names; e.g. id 7
                    // gives item_root_7, item_image_7 and item_title_7.
                    ViewCompat.setTransitionName(cardView, "item_root_".concat(String.valueOf(itemId)));
                }
                imageView = ((DashboardItemBinding) binding).image;
                if (imageView != null) {
                    ViewCompat.setTransitionName(imageView, "item_image_".concat(String.valueOf(itemId)));
                }
                titleView = ((DashboardItemBinding) binding).title;
                if (titleView != null) {
                    ViewCompat.setTransitionName(titleView, "item_title_".concat(String.valueOf(itemId)));
                }
                final View statusBackground = this.findViewById(android.R.id.statusBarBackground);
                final View navBarBackground = this.findViewById(android.R.id.navigationBarBackground);
                final List<Pair<View, String>> sharedElements = new ArrayList<>(8);
                if (imageView != null) {
                    // The image maps to the app bar itself when it is only a flat color or the
                    // target shows no image; otherwise it maps to the target's image.
                    sharedElements.add(Pair.create(imageView, (imageView.getDrawable() instanceof ColorDrawable || noImage) ? "app_bar_layout" : "activity_image"));
                }
                if (titleView != null) {
                    // The title goes to the collapsing toolbar for collapsing layouts and to the
                    // plain toolbar otherwise.
                    sharedElements.add(Pair.create(titleView, (collapsing) ? "collapsing_toolbar" : "toolbar"));
                }
                sharedElements.add(Pair.create(statusBackground, "android:status:background"));
                sharedElements.add(Pair.create(navBarBackground, "android:navigation:background"));
                sharedElements.add(Pair.create(toolbar, "toolbar"));
                clazz = classNames[position];
                final Pair[] sharedElementsArray = new Pair[sharedElements.size()];
                sharedElements.toArray(sharedElementsArray);
            } else {
                clazz = classNames[position];
            }
            // Both branches reach this call with the same class name; NavigationState is reset
            // only after launch returns, and only for an in-range position.
            ActivityLauncher.launch(this, clazz);
            NavigationState.counter = 0;
            NavigationState.active = false;
        }
    }

    @Override
    public void onItemClick(View view, ItemViewHolder vh) {
        // Adapter callback form: takes the position, stable id and binding from the holder and
        // delegates to the method above.
        onItemClick(view, vh.getAdapterPosition(), vh.getItemId(), vh.binding);
    }

    public DashboardItemBinding getBinding(ViewDataBinding dataBinding) {
        // Class.cast throws ClassCastException for any binding that is not a DashboardItemBinding.
        return DashboardItemBinding.class.cast(dataBinding);
    }

    public Class<DashboardItemBinding> getItemBindingClass() {
        return DashboardItemBinding.class;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) {
            itemBindingUtils = new DefaultItemBindingUtils();
        }
        return itemBindingUtils;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, Dashboard_000.class);
        // CLEAR_TOP brings an existing instance of this activity in the task forward and finishes
        // the activities above it, instead of stacking a second dashboard.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.material_dashboard_vertical_main);
    }

    /**
     * Walks depth-first. It clears each background drawable's callback and recurses into every
     * child. Only after that does it remove a group's children, so the loop still sees them during
     * the recursion.
     */
    private void unbindDrawables(View view) {
        if (view == null) return;
        if(view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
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
    protected boolean getShowAdsOnDashboard() {
        return true;
    }
}
