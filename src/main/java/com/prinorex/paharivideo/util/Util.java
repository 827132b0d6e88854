/*
 * Groups static helpers around one private SharedPreferences file named by SHARED_PREFS, plus a
 * font loader. The app-open counter is the shared piece: saveSetting raises it by one each time it
 * stores server settings, and the rate-dialog and local-ad checks test it for divisibility.
 * Readers supply a default when a key is absent, so they can be called before any save. Writes use
 * apply, which updates the in-memory values at once and writes to disk in the background.
 */
package com.prinorex.paharivideo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.prinorex.paharivideo.R;
import com.prinorex.paharivideo.model.Setting;

public class Util {

    /**
     * Every helper opens this file in MODE_PRIVATE, so renaming it loses all stored values.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String USER_ID = "userid";
    public static final String YOUTUBE_API_KEY = "youtubeApi";
    /**
     * Read with a default of 1 but incremented from a default of 0, so both paths see 1 after the
     * first settings save.
     */
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String IS_APP_RATED = "isAppRated";
    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String ADS_VISIBILITY = "adsVisibility";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";

    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";

    /**
     * Loads fonts/<type> from the app assets, where type is one of the file-name constants above.
     * A new Typeface is created on every call, with nothing cached.
     */
    public static Typeface getTypeface(Context context, String type) {
        return Typeface.
                createFromAsset(context.getAssets(),
                        "fonts/" + type);
    }

    public static void saveUserId(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(USER_ID, userId);
        preferencesEditor.apply();
    }

    /**
     * Returns an empty string when no id has been saved yet.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_ID, "");
    }

    public static int getAppOpenCount(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(APP_OPEN_COUNT, 1);
    }

    /**
     * Falls back to the bundled apiKey string resource until saveSetting stores a server key. If
     * the server key is null, putString removes the entry and this fallback applies again.
     */
    public static String getYoutubeApiKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    /**
     * True on every third open while the app is not rated: counts 3, 6 and 9 qualify, and the
     * default of 1 before any save never does. Once saveAppRatedToTrue runs, this always returns
     * false.
     */
    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean isAppRated = sharedPreferences.getBoolean(IS_APP_RATED, false);
        int openCount = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
        return !isAppRated && openCount % 3 == 0;
    }

    public static boolean shouldShowLocalAdsDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int frequency = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        // Guards against a zero frequency, which is the default when no setting was saved; the
        // modulo below would throw ArithmeticException on it.
        if (frequency == 0) {
            return false;
        }
        int openCount = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
        // With a frequency of 4, opens 4, 8 and 12 show the ad dialog.
        return openCount % frequency == 0;
    }

    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }

    /**
     * Each call also advances the open counter, so calling it twice in one launch counts two
     * opens.
     */
    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());
        // The server sends visibility as a number: any positive value enables ads, and zero or a
        // negative value disables them.
        if (setting.isAds_visibility() > 0) {
            editor.putBoolean(ADS_VISIBILITY, true);
        } else {
            editor.putBoolean(ADS_VISIBILITY, false);
        }
        // Read before apply so the increment starts from the stored value. With no prior value,
        // the default of 0 makes the first stored count 1.
        int count = sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        editor.putInt(APP_OPEN_COUNT, count + 1);
        editor.apply();
    }
}
