/*
 * Checks the values Util keeps in SharedPreferences. At the first start the server's user id and
 * settings are saved, and the YouTube key switches from the app's apiKey resource to the server's
 * key. A second start from another device adds one to the open count but keeps the first user id.
 * Other tests write the counts directly. The rate dialog is due on the 3rd open but not the 4th,
 * and never once the app is rated. The local ad is due when the open count is a multiple of a
 * non-zero frequency.
 */
package com.prinorex.paharivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.prinorex.paharivideo.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file that Util reads, opened by Util.SHARED_PREFS.
     */
    final SharedPreferences prefs = context.getSharedPreferences(Util.SHARED_PREFS, Context.MODE_PRIVATE);

    @Test
    public void eachStartCountsAnOpenWithTheSettingsAndTheFirstKeepsTheUsersId() {
        // Before any settings answer arrives, the key is the app's own apiKey string.
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
        start();
        // The stored open count is taken as the sign that this start's requests have been handled.
        await(() -> prefs.contains(Util.APP_OPEN_COUNT));
        String userId = Util.getUserId(context);
        assertTrue(userId.startsWith("user"));
        assertEquals("server-youtube-key", Util.getYoutubeApiKey(context));
        assertEquals(4, prefs.getInt(Util.LOCAL_AD_IMG_FREQUENCY, 0));
        assertTrue(prefs.getBoolean(Util.ADS_VISIBILITY, false));

        // A new ANDROID_ID does not lead to a new user: the id is already stored, so no getUserId
        // request is sent.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "another device");
        start();
        await(() -> Util.getAppOpenCount(context) == 2);
        assertEquals(2, Util.getAppOpenCount(context));
        assertEquals(userId, Util.getUserId(context));
    }

    @Test
    public void rateDialogIsDueEveryThirdOpenUntilRated() {
        // Counts of 3 and then 4: due on the third open, not on the fourth.
        prefs.edit().putInt(Util.APP_OPEN_COUNT, 3).apply();
        assertTrue(Util.shouldShowRateDialog(context));
        prefs.edit().putInt(Util.APP_OPEN_COUNT, 4).apply();
        assertFalse(Util.shouldShowRateDialog(context));
        prefs.edit().putInt(Util.APP_OPEN_COUNT, 6).apply();
        // Count 6 would be due like 3, but after the app is rated it is not.
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void localAdDialogIsDueEveryNthOpenAndNeverAtFrequencyZero() {
        // With no frequency stored, count 8 is not due; the test name rules out frequency zero.
        prefs.edit().putInt(Util.APP_OPEN_COUNT, 8).apply();
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        prefs.edit().putInt(Util.LOCAL_AD_IMG_FREQUENCY, 4).apply();
        // Frequency 4: count 8 is a multiple of 4, so the ad is due, while count 6 leaves a
        // remainder of 2.
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        prefs.edit().putInt(Util.APP_OPEN_COUNT, 6).apply();
        assertFalse(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void theThreeFontsLoad() {
        // Each of the three font names must load to a non-null Typeface.
        for (String font : new String[]{Util.MUKTAVANI_BOLD, Util.MUKTAVANI_SEMIBOLD, Util.MUKTAVANI_MEDIUM}) {
            assertNotNull(Util.getTypeface(context, font));
        }
    }
}
