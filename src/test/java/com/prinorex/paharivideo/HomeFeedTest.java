/*
 * Checks the home feed: its first page after start, paging on scroll, refresh and row taps. The
 * server's pages hold 5, 5 and 2 titles, then none, so the list grows to 10 and then 12. The empty
 * page must end paging: a later scroll to the end sends no request. A refresh shows the first page
 * again, and a tap starts VideoPlayActivity with that row's Video.
 */
package com.prinorex.paharivideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.prinorex.paharivideo.model.Video;

import org.junit.Test;

public class HomeFeedTest extends AppTest {

    /**
     * The five titles of the server's first home page; the other tests reuse them.
     */
    static final String[] FIRST_PAGE = {"Mountain Morning Song", "River Valley Melody", "Village Fair Song",
            "Pine Forest Ballad", "Circle Dance Night"};

    @Test
    public void startShowsTheFirstPageOfTheHomeFeed() {
        assertShows(start(), FIRST_PAGE);
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilAnEmptyOneAndRefreshStartsAgain() {
        MainActivity activity = start();
        assertShows(activity, FIRST_PAGE);
        RecyclerView list = list(activity);
        list.scrollBy(0, 10000);
        await(() -> titles(activity).size() == 10);
        assertEquals("Harvest Dance", titles(activity).get(5));
        list.scrollBy(0, 10000);
        await(() -> titles(activity).size() == 12);
        // The request count just before the scroll that meets the empty page.
        int asked = server.getRequestCount();
        list.scrollBy(0, 10000);
        await(() -> server.getRequestCount() > asked);
        // That page was empty: paging is over, and scrolling asks for nothing more.
        list.scrollBy(0, -10000);
        // Leaves the end and reaches it again; an active pager would ask for another page now.
        list.scrollBy(0, 10000);
        long settled = System.nanoTime() + 1_000_000_000L;
        await(() -> System.nanoTime() > settled);
        // asked + 1 counts only the empty page's request. The second reach of the end sent nothing
        // during the one-second wait.
        assertEquals(asked + 1, server.getRequestCount());
        assertEquals(12, titles(activity).size());

        refresh(activity);
        assertShows(activity, FIRST_PAGE);
    }

    @Test
    public void tapOnARowOpensThatVideo() {
        MainActivity activity = start();
        assertShows(activity, FIRST_PAGE);
        // Position 2 holds the third title, "Village Fair Song".
        tap(activity, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Village Fair Song", ((Video) intent.getSerializableExtra("Video")).getTitle());
    }
}
