/*
 * Checks that menu choices change the feed. Fixed entries 2001, 2002 and 2009 each show their own
 * list, and the category entries 2 and 32 from the categories answer show theirs. Search (2004)
 * shows titles containing the word typed in the keyword field, and Back restores the earlier feed.
 * Filter (-2) narrows the feed already on screen to rows with the keyword. In each case the text
 * is typed before choosing, since MainActivity reads the field when the item is chosen.
 */
package com.prinorex.paharivideo;

import android.widget.EditText;

import org.junit.Test;

public class MenuTest extends AppTest {

    @Test
    public void eachMenuEntryShowsItsFeed() {
        MainActivity activity = start();
        choose(activity, 2001);
        assertShows(activity, "Mountain Morning Song", "Village Fair Song", "Circle Dance Night",
                "Green Harvest Festival", "Temple Fair Morning");
        choose(activity, 2002);
        assertShows(activity, "Temple Fair Morning", "River Valley Melody", "Circle Dance Night",
                "Green Harvest Festival", "Flower Festival Dance");
        choose(activity, 2009);
        assertShows(activity, "Flower Festival Dance", "Snow Peak Song", "Temple Fair Morning",
                "Spring Flower Song", "Green Harvest Festival");
        // Ids 2 and 32 are not fixed entries. They exist only once the categories answer has
        // rebuilt the menu, which choose waits for.
        choose(activity, 2);
        assertShows(activity, "Circle Dance Night", "Harvest Dance", "Wedding Dance Song");
        choose(activity, 32);
        assertShows(activity, "Spring Flower Song", "Flower Festival Dance");
    }

    @Test
    public void searchShowsTitlesHoldingTheWordAndBackReturnsToTheFeedBefore() {
        MainActivity activity = start();
        assertShows(activity, HomeFeedTest.FIRST_PAGE);
        ((EditText) activity.findViewById(R.id.keyword)).setText("dance");
        choose(activity, 2004);
        // The lowercase "dance" matches titles spelled "Dance".
        assertShows(activity, "Circle Dance Night", "Harvest Dance", "Wedding Dance Song", "Flower Festival Dance");
        // Pops the back-stack entry that Search added, which brings back the home feed.
        activity.onBackPressed();
        assertShows(activity, HomeFeedTest.FIRST_PAGE);
    }

    @Test
    public void filterNarrowsTheFeedOnScreen() {
        MainActivity activity = start();
        choose(activity, 1);
        assertShows(activity, "Mountain Morning Song", "River Valley Melody", "Village Fair Song",
                "Pine Forest Ballad", "Snow Peak Song");
        ((EditText) activity.findViewById(R.id.keyword)).setText("Song");
        choose(activity, -2);
        // Of the five rows of category 1, only the three holding "Song" remain.
        assertShows(activity, "Mountain Morning Song", "Village Fair Song", "Snow Peak Song");
    }
}
