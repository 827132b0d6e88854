/*
 * Checks that a 500 answer to a refresh leaves the first page on screen and that its rows still
 * open their videos. It also checks that paging then goes on: scrolling appends the second page,
 * with "Harvest Dance" at position 5.
 */
package com.prinorex.paharivideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.prinorex.paharivideo.model.Video;

import org.junit.Test;

public class ErrorAnswerTest extends AppTest {

    @Test
    public void afterAnErrorAnswerToARefreshTheRowsOnScreenStillOpenTheirVideosAndPagingGoesOnAfterThem() {
        MainActivity activity = start();
        assertShows(activity, HomeFeedTest.FIRST_PAGE);
        refreshWithErrorAnswer(activity);
        assertShows(activity, HomeFeedTest.FIRST_PAGE);
        tap(activity, 1);
        assertEquals("River Valley Melody", ((Video) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Video")).getTitle());
        // 10000 px is far past a three-row screen, so this scroll reaches the end of the list.
        list(activity).scrollBy(0, 10000);
        await(() -> titles(activity).size() == 10);
        assertEquals("Harvest Dance", titles(activity).get(5));
    }
}
