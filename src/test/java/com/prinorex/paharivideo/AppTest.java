/*
 * Base of every app test. One MockWebServer is started once per JVM, and StubApiServer answers its
 * requests. Helpers start MainActivity, run the paused main looper until a condition holds, and
 * read the list's titles by binding each adapter position. They also choose menu items by id and
 * tap rows with made-up touch events. Retrofit delivers answers on the main looper, so each check
 * waits through await. Anything a test changes, such as the dispatcher or the keywords, is reset
 * by the helpers or the @Before.
 */
package com.prinorex.paharivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import server.StubApiServer;

/**
 * Runs the app under Robolectric against one stand-in API server for the whole test run, since
 * ApiClient keeps one Retrofit. The screen fits three rows, so a page does not ask for more by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h300dp")
public abstract class AppTest {

    static MockWebServer server;
    static StubApiServer stub;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubApiServer.start();
            // Kept in a field so that refreshWithErrorAnswer can put it back.
            stub = new StubApiServer();
            server.setDispatcher(stub);
        }
    }

    @Before
    public void clearKeywords() {
        // Both are static on MainActivity, so a keyword from an earlier test could otherwise reach
        // this one.
        MainActivity.filterKeyword = "";
        MainActivity.searchKeyword = "";
    }

    static MainActivity start() {
        // setup runs the activity through create, start and resume, so the requests sent from
        // onCreate are already on their way when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper, where the server's answers arrive, until done holds or 10 s pass.
     */
    static void await(BooleanSupplier done) {
        // 10_000_000_000 ns is 10 s. When time runs out, the method returns quietly, and the
        // caller's assertion reports the failure.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // Advances the looper's clock by 10 ms and runs the tasks that became due. The real 10
            // ms park then gives OkHttp's threads time to post the next answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(10_000_000);
        }
    }

    static void refresh(MainActivity activity) {
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
    }

    /**
     * A pull to refresh that the server answers with an error status and no body; waits a second.
     */
    static void refreshWithErrorAnswer(MainActivity activity) {
        // While this is set, every request gets status 500, including any other request the app
        // makes meanwhile.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        try {
            refresh(activity);
            // Nothing on screen marks the failed answer's arrival, so the wait is on time alone.
            long settled = System.nanoTime() + 1_000_000_000L;
            await(() -> System.nanoTime() > settled);
        } finally {
            // In finally, so the normal server comes back even if refresh throws.
            server.setDispatcher(stub);
        }
    }

    static RecyclerView list(Activity activity) {
        // The SuperRecyclerView wraps a plain RecyclerView, which holds the adapter and the layout
        // manager.
        return ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list(activity).getAdapter();
        // Reads the adapter, not the views on screen, so rows scrolled out of sight still count. A
        // null adapter gives an empty list. Each position gets a fresh holder of view type 0.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list(activity), 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView).getText().toString());
        }
        return titles;
    }

    static void assertShows(Activity activity, String... expected) {
        List<String> want = Arrays.asList(expected);
        // Asserts again after waiting, so a timeout fails with the expected and actual lists side
        // by side.
        await(() -> want.equals(titles(activity)));
        assertEquals(want, titles(activity));
    }

    static void choose(Activity activity, int menuItem) {
        // Category entries appear only after their answer rebuilds the menu, so the wait comes
        // first. performIdentifierAction returns false for an id that nothing handled.
        await(() -> shadowOf(activity).getOptionsMenu() != null && shadowOf(activity).getOptionsMenu().findItem(menuItem) != null);
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(menuItem, 0));
    }

    /**
     * A touch on the row's view, down then up, as a finger's tap.
     */
    static void tap(Activity activity, int position) {
        // Waits until the row is laid out, since it has no view before that.
        await(() -> list(activity).getLayoutManager().findViewByPosition(position) != null);
        View row = list(activity).getLayoutManager().findViewByPosition(position);
        // Down and up share one timestamp, so the press never lasts long enough to count as a long
        // press. The +1 offsets put the point just inside the row's top-left corner.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The events pass through the list's item touch listeners, which is where
            // SupreRecyclerTouchListener recognises the tap.
            list(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getX() + 1, row.getY() + 1, 0));
        }
    }
}
