/*
 * Tests the launcher dashboard under Robolectric. launch resolves the manifest's launcher Intent
 * and runs that activity to visible. The tests check the toolbar title, one card per title with a
 * 16:9 image and the banner, and that a card tap starts its class and resets NavigationState. They
 * also check that the delayed ad load runs once.
 */
package com.ixlerel.dev395873.app722160;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adnetwork.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Opens the screen that the manifest marks as the launcher, as the home screen does. */
    static Dashboard_000 launch() throws Exception {
        final Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(clazz, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the launcher activity is not a Dashboard_000.
        return (Dashboard_000) activity;
    }

    @Test
    public void startsWithTitleCardsAndBanner() throws Exception {
        final Dashboard_000 dashboard = launch();
        final String[] titles = dashboard.getResources().getStringArray(R.array.activity_000_titles);
        assertEquals(dashboard.getString(R.string.Dashboard_000_activity_title), dashboard.toolbar.getTitle());
        final RecyclerView list = dashboard.recyclerView;
        // getChildCount counts only attached children, so this holds only while every card fits on
        // the default test screen.
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            final View card = list.getChildAt(i);
            assertEquals(titles[i], ((TextView) card.findViewById(R.id.title)).getText().toString());
            // Each card's image is checked against its own width, within 1 pixel for rounding.
            final View image = card.findViewById(R.id.image);
            // the 16:9 placeholder sets the image's height from its width
            assertEquals(image.getWidth() * 9 / 16, image.getHeight(), 1);
        }
        // The banner is expected as the first child of contentAdLayout.
        final LinearLayout ads = (LinearLayout) dashboard.findViewById(R.id.contentAdLayout);
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void tappingCardStartsItsScreenAndPositionsPastListDoNothing() throws Exception {
        final Dashboard_000 dashboard = launch();
        final String[] classes = dashboard.getResources().getStringArray(R.array.activity_000_classes);
        // Sets non-default values first, so the later asserts show that the tap reset them to 0
        // and false.
        NavigationState.counter = 3;
        NavigationState.active = true;
        // The third card (index 2) is expected to start the third entry of activity_000_classes.
        dashboard.recyclerView.getChildAt(2).performClick();
        final Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(classes[2], started.getComponent().getClassName());
        assertEquals(0, NavigationState.counter);
        assertEquals(false, NavigationState.active);

        // Passes classes.length for both position arguments, one past the last index, which must
        // start nothing.
        dashboard.onItemClick(null, classes.length, classes.length, null);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    /** Counts the calls that the base screen makes once the ad network is ready. */
    public static class CountingDashboard extends Dashboard_000 {
        /**
         * Starts at 0 and goes up by one per callback.
         */
        int delayedAdLoads;

        @Override
        public void onDelayedAdLoad() {
            delayedAdLoads++;
        }
    }

    @Test
    public void delayedAdLoadFollowsTheAdNetworkReady() {
        final CountingDashboard dashboard = Robolectric.buildActivity(CountingDashboard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one call after setup and idling, not one per lifecycle step.
        assertEquals(1, dashboard.delayedAdLoads);
    }
}
