/*
 * Drives the YouTube feed screen end to end against the YouTubeStub server that FeedServiceTest's
 * helpers start and stop. The screen is opened by clicking its dashboard card. The service intent
 * it starts is run by hand, and the list is checked for the stub's titles in order. A pull down,
 * triggered through the refresh listener, must ask for the first page again. A drag up on the
 * bottom swipe layout must ask for the next page. Clicking a row must start a view intent for that
 * video's watch page.
 */
package com.ixlerel.dev395873.app722160;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import youtubestub.YouTubeStub;

/** The YouTube feed screen against the local YouTube stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeScreenTest {

    private YouTubeStub stub;

    @Before
    public void setUp() throws Exception {
        // The shared helper also sets youtube.api.base, so the service's requests reach the stub.
        stub = FeedServiceTest.startStandIn();
    }

    @After
    public void tearDown() {
        FeedServiceTest.stopStandIn(stub);
    }

    @Test
    public void opensLoadsListsRefreshesAndPlays() throws Exception {
        // opened from its dashboard card
        final Dashboard_000 dashboard = DashboardTest.launch();
        // The fourth dashboard card opens this YouTube screen.
        dashboard.recyclerView.getChildAt(3).performClick();
        // The activity is built from the very intent the dashboard started.
        final Youtube_1588635154_c5d0de3e8b activity = Robolectric.buildActivity(
                Youtube_1588635154_c5d0de3e8b.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        // The screen starts YouTubeService on creation, but Robolectric does not run it, so the
        // test runs the service itself.
        final Intent load = shadowOf(activity).getNextStartedService();
        Robolectric.buildIntentService(YouTubeService.class, load).create().handleIntent();
        // Advancing the main looper by one second also runs work posted with a delay, so the list
        // can fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.Youtube_1588635154_c5d0de3e8b_youtube_feed_url), load.getStringExtra("URL"));

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        final List<String> titles = new ArrayList<>();
        // Titles are read from the laid-out rows in order, so the check covers both content and
        // order.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(asList("Summer dresses for girls", "Easy braids for school", "Boys' shirts and trousers", "Party dresses"), titles);

        // Pulling down calls the refresh listener (at the end of an animation, which does not run
        // here), and that reloads the first page.
        final Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, hence setAccessible.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_container))).onRefresh();
        // The default is true, so this passes only if the refresh sends NEXT_PAGE explicitly
        // false.
        assertFalse(shadowOf(activity).getNextStartedService().getBooleanExtra("NEXT_PAGE", true));

        // Pulling up at the bottom asks for the next page.
        final BottomSwipeRefreshLayout bottom = (BottomSwipeRefreshLayout) activity.findViewById(R.id.bottom_swipe_container);
        // All three events share one down time, as parts of one gesture.
        final long t = SystemClock.uptimeMillis();
        // The finger goes down at y 600, moves up to y 100 and lifts, a 500 px upward drag.
        bottom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        bottom.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        bottom.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
        // refreshing set on the layout shows the gesture was taken as a bottom pull.
        assertTrue(bottom.refreshing);
        // The default is false, so this passes only if NEXT_PAGE is sent as true.
        assertTrue(shadowOf(activity).getNextStartedService().getBooleanExtra("NEXT_PAGE", false));

        list.getChildAt(0).performClick();
        final Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The first row holds the newest video, kidsVid0005, and the click opens its watch page.
        assertEquals("https://www.youtube.com/watch?v=kidsVid0005", view.getDataString());
    }
}
