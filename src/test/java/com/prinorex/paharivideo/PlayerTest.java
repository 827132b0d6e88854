/*
 * Checks the player's history and favourite requests, using a new device per test so that each
 * test gets a new user. Opening a video means tapping a row and then building VideoPlayActivity
 * from the Intent that the tap started. History lists the opened videos newest first. Favourites
 * lists a marked video, and a row there still opens after an error answer to a refresh. Once the
 * video is unmarked, a refresh leaves favourites empty.
 */
package com.prinorex.paharivideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.widget.Button;

import com.prinorex.paharivideo.model.Video;
import com.prinorex.paharivideo.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PlayerTest extends AppTest {

    /**
     * A device of its own for each test, so that the server gives it a user with no history yet.
     */
    @Before
    public void newDevice() {
        // System.nanoTime makes each test's ANDROID_ID different from the one before.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device " + System.nanoTime());
    }

    static MainActivity startWithUser() {
        MainActivity activity = start();
        assertShows(activity, HomeFeedTest.FIRST_PAGE);
        // The id is stored only after the getUserId answer. Waiting here means the later history
        // and favourite requests carry it.
        await(() -> !Util.getUserId(activity).isEmpty());
        return activity;
    }

    static VideoPlayActivity open(MainActivity activity, int position) {
        tap(activity, position);
        // Robolectric records the started Intent without launching it, so the player is built from
        // that Intent here.
        return Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void openedVideosAreListedUnderHistoryNewestFirst() {
        MainActivity activity = startWithUser();
        open(activity, 2);
        open(activity, 0);
        choose(activity, 2003);
        // Position 0 was opened last, so "Mountain Morning Song" comes first.
        assertShows(activity, "Mountain Morning Song", "Village Fair Song");
    }

    @Test
    public void aMarkedVideoIsListedUnderFavouritesAndOpensUntilUnmarked() {
        MainActivity activity = startWithUser();
        VideoPlayActivity player = open(activity, 2);
        Button favourite = (Button) player.findViewById(R.id.favourite);
        favourite.performClick();
        // The label changes only when the answer arrives, so it doubles as the sign that the video
        // is marked.
        await(() -> favourite.getText().equals(player.getString(R.string.remove_favourite)));
        choose(activity, -1);
        assertShows(activity, "Village Fair Song");
        refreshWithErrorAnswer(activity);
        tap(activity, 0);
        assertEquals("Village Fair Song", ((Video) shadowOf(activity).getNextStartedActivity().getSerializableExtra("Video")).getTitle());

        favourite.performClick();
        await(() -> favourite.getText().equals(player.getString(R.string.add_favourite)));
        refresh(activity);
        // No titles expected: once the video is unmarked, the favourites feed is empty.
        assertShows(activity);
    }
}
